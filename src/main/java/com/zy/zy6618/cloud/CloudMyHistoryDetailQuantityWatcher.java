package com.zy.zy6618.cloud;

import android.text.Editable;
import android.text.TextWatcher;

import com.zy.utils.AppUtils;

class CloudMyHistoryDetailQuantityWatcher
    implements TextWatcher
{
    final CloudMyHistroyDetailActivity activity;

    CloudMyHistoryDetailQuantityWatcher(CloudMyHistroyDetailActivity activity)
    {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable)
    {
        // Clamp the typed quantity to the range 1..remainNums
        int i = AppUtils.toIntSafe(activity.buyNumsInput.getText().toString().trim());
        // Zero is replaced by 1 when any remain, and the cursor is moved to the end because setText resets it.
        if (i == 0 && activity.remainNums > 0)
        {
            activity.buyNums = 1;
            activity.buyNumsInput.setText(String.valueOf(activity.buyNums));
            activity.buyNumsInput.setSelection(activity.buyNumsInput.getText().length());
        } else
        if (i > activity.remainNums)
        {
            activity.buyNums = activity.remainNums;
            activity.buyNumsInput.setText(String.valueOf(activity.buyNums));
            activity.buyNumsInput.setSelection(activity.buyNumsInput.getText().length());
        } else
        {
            activity.buyNums = i;
        }
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
