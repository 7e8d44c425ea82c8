/*
 * Plain mutable holder for one selectable entry: its value, id, position index and the TextView
 * that shows it, each with a getter and setter and no checks.
 */
package com.zy.zy6618.widget;

import android.widget.TextView;

public class SelectableItem
{

    public SelectableItem()
    {
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public TextView getTextView()
    {
        return textView;
    }

    public void setTextView(TextView textView)
    {
        this.textView = textView;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    String value;
    String id;
    TextView textView;
    /**
     * index is 0 until setIndex is called; the other fields start null.
     */
    int index;
}
