/*
 * When the contact link is tapped, opens the shop web address through a VIEW intent, in whichever
 * app handles http links.
 */
package com.zy.zy6618.person;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ContactUsLinkListener implements View.OnClickListener {

    final ContactUsActivity activity;

    ContactUsLinkListener(ContactUsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("http://www.shop.example");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        this.activity.startActivity(it);
    }
}
