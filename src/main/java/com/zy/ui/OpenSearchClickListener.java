/*
 * Starts the search screen without waiting for a result and passes type as the int 0, so the
 * receiver must read it as an int extra.
 */
package com.zy.ui;

import android.content.Intent;
import android.view.View;

class OpenSearchClickListener implements View.OnClickListener {
    final HomeActivity activity;

    OpenSearchClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(this.activity, SearchActivity.class);
        it.putExtra("type", 0);
        this.activity.startActivity(it);
    }
}
