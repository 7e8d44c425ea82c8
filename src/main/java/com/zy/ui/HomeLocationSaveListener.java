/*
 * When the dialog button is clicked, stores the activity's current location city under
 * "last_location_city" in its preferences; commit writes synchronously, so the value is saved
 * before onClick returns.
 */
package com.zy.ui;

import android.content.DialogInterface;

class HomeLocationSaveListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    HomeLocationSaveListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.appPrefs.edit().putString("last_location_city", this.activity.locationCity).commit();
    }
}
