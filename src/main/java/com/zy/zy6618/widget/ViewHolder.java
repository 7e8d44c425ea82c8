/*
 * List-row helper that inflates a layout once, tags the root view with its holder, and caches
 * child lookups by id, so adapters can reuse both across recycled rows.
 */
package com.zy.zy6618.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder
{

    private ViewHolder(Context context, ViewGroup parent, int layoutId)
    {
        views = new SparseArray();
        rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        rootView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId)
    {
        // A recycled convertView must carry a ViewHolder tag from an earlier obtain; layoutId is
        // not checked in that case.
        if(convertView == null)
            return new ViewHolder(context, parent, layoutId);
        else
            return (ViewHolder)convertView.getTag();
    }

    public View findView(int id)
    {
        View v = (View)views.get(id);
        // A missing id stores null, so it is searched again on the next call.
        if(v == null)
        {
            v = rootView.findViewById(id);
            views.put(id, v);
        }
        return v;
    }

    public View getRootView()
    {
        return rootView;
    }

    private final SparseArray views;
    private View rootView;
}
