/*
 * Records which close reason the spinner currently shows, so the confirm step can read it later.
 */
package com.zy.zy6618.person;

import android.view.View;
import android.widget.AdapterView;

class MallOrderCloseSpinnerListener implements AdapterView.OnItemSelectedListener
{
    final MallOrderCloseActivity activity;

    MallOrderCloseSpinnerListener(MallOrderCloseActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // 记录原因选择
        activity.selectedCause =position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
