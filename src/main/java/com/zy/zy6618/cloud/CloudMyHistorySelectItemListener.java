/*
 * Applies a choice from the time filter popup. When the choice differs from the current index, the
 * label is updated, the visible fragment reloads with the index as text, and every pager fragment
 * receives the same value. The popup is closed either way.
 */
package com.zy.zy6618.cloud;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.List;

class CloudMyHistorySelectItemListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final CloudMyHistroyActivity activity;
    /**
     * These are the popup entries, each a HashMap whose name is shown in the label, indexed by the
     * clicked position.
     */
    private final List items;

    CloudMyHistorySelectItemListener(CloudMyHistroyActivity cloudmyhistroyactivity, List list)
    {
        activity = cloudmyhistroyactivity;
        items = list;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if (i != activity.filterIndex)
        {
            activity.filterIndex = i;
            // After the label, the visible fragment is found at selectedTab - 1 because tabs count
            // from 1, so tab 2 reloads fragments.get(1).
            activity.popText.setText((CharSequence)((HashMap)items.get(i)).get("name"));
            ((CloudMyHistroyFragment)activity.fragments.get(activity.selectedTab - 1)).reloadWithTime(String.valueOf(activity.filterIndex));
            // Every fragment gets the index, not just the visible one, so all hold the same filter
            // value.
            for (int j = 0; j < activity.fragments.size(); j++)
                activity.pagerAdapter.setFragmentTime(j, String.valueOf(activity.filterIndex));

        }
        activity.filterPopup.dismiss();
    }
}
