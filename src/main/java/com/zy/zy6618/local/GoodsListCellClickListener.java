/*
 * Handles a tap on a seller cell: it shows that cell's progress bar in place of its image and asks
 * the activity to load more goods for the tapped seller.
 */
package com.zy.zy6618.local;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

class GoodsListCellClickListener implements View.OnClickListener {
    final GoodsListActivity.SellerAdapter cell;

    private final ImageView imageView;

    private final ProgressBar progressBar;

    GoodsListCellClickListener(GoodsListActivity.SellerAdapter cell, ImageView imageView, ProgressBar progressBar) {
        this.cell = cell;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    public void onClick(View view) {
        // The tag must be an integer string such as "3", or Integer.valueOf throws.
        this.cell.activity.currentSellerIndex = Integer.valueOf(view.getTag().toString());
        this.imageView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
        // Both views are kept on the activity so GoodsListHandler can undo the swap if loading
        // fails.
        this.cell.activity.progressBar = this.progressBar;
        this.cell.activity.emptyImage = this.imageView;
        this.cell.activity.loadMoreSellerGoods();
    }
}
