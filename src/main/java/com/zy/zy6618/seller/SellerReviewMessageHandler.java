/*
 * Handles review load results for a review fragment on the main thread, doing nothing unless the
 * fragment is still added, so a late reply does not touch its views. Otherwise the loading layout
 * and both list indicators are cleared; what 1 shows the content layout and passes the trimmed
 * text to parseReviews, and what 2 shows the error layout.
 */
package com.zy.zy6618.seller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class SellerReviewMessageHandler extends Handler
{
    final SellerReviewFragment fragment;

    SellerReviewMessageHandler(SellerReviewFragment f)
    {
        fragment = f;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (fragment.isAdded())
        {
            fragment.loadingLayout.setVisibility(View.GONE);
            fragment.reviewListView.setRefreshing(false);
            fragment.reviewListView.setLoadingMore(false);

            Bundle data = msg.getData();
            String result = data.getString("data").trim();

            switch (msg.what)
            {
                case 1:
                    // 成功
                    fragment.contentLayout.setVisibility(View.VISIBLE);
                    fragment.parseReviews(result);
                    break;
                case 2:
                    // 错误
                    fragment.errorLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
