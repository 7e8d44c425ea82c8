/*
 * Opens DisplayImageActivity at the tapped picture, passing its position as "pos" and the whole
 * image list as "data".
 */
package com.zy.zy6618.local;

import android.content.Intent;
import android.view.View;

import com.zy.ui.DisplayImageActivity;
import com.zy.ui.R;

import java.util.ArrayList;

class ProductImageClickListener implements View.OnClickListener {
    final ZeroProductDetailActivity activity;

    private final ArrayList imageList;

    ProductImageClickListener(ZeroProductDetailActivity activity, ArrayList imageList) {
        this.activity = activity;
        this.imageList = imageList;
    }

    public void onClick(View view) {
        // The tag_image_pos tag must hold an integer string such as "2", or Integer.valueOf
        // throws.
        int i = Integer.valueOf(view.getTag(R.id.tag_image_pos).toString());
        Intent intent = new Intent(activity, DisplayImageActivity.class);
        intent.putExtra("pos", i);
        intent.putExtra("data", this.imageList);
        activity.startActivity(intent);
    }
}
