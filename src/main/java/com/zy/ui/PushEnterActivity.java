/*
 * Shows the title and message extras of a push message; its one button opens MainActivity and
 * closes this screen.
 */
package com.zy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Landing screen of a push message: shows its title and text (extras "title", "message") and goes
 * on to the main tabs.
 */
public class PushEnterActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_push_enter);

		((TextView) findViewById(R.id.txtTitle)).setText(R.string.title_baidu_push_enter);
		ImageButton btnBack = (ImageButton) findViewById(R.id.btnTitleBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new PushEnterBackClickListener(this));

		Intent intent = getIntent();
		((TextView) findViewById(R.id.tvPushTitle)).setText(intent.getStringExtra("title"));
		((TextView) findViewById(R.id.tvPushMessage)).setText(intent.getStringExtra("message"));
		// Only this button uses the activity as click listener; the back button has its own
		// listener.
		findViewById(R.id.btnIntentToMain).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes this screen from the back stack, so Back from the main tabs does not
		// return to it.
		finish();
	}
}
