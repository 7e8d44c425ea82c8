/*
 * Shows a title and body text taken from the launching Intent's "title" and "content" extras, with
 * the title bar's back button made visible and wired to FeatureDisplayBackClickListener.
 */
package com.zy.zy6618.seller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zy.ui.R;

public class FeatureDisplayActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_feature);

		// Both texts come straight from the extras, with no request or parsing.
		Intent intent = getIntent();
		String featureTitle = intent.getStringExtra("title");
		String featureIntro = intent.getStringExtra("content");

		((TextView)findViewById(R.id.txtTitle)).setText(featureTitle);
		ImageButton btnTitleBack = (ImageButton)findViewById(R.id.btnTitleBack);
		btnTitleBack.setVisibility(View.VISIBLE);
		btnTitleBack.setOnClickListener(new FeatureDisplayBackClickListener(this));

		((TextView)findViewById(R.id.txtContent)).setText(featureIntro);
	}
}
