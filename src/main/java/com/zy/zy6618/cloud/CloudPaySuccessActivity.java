/*
 * Confirmation screen shown after a cloud-buy payment. It reads time, stage, name, num and id from
 * the launching Intent and writes them into the text views. Tapping the record opens its detail
 * with id and stage, the history button opens the purchase history, and the list button returns
 * RESULT_OK to the caller. Each of these actions, and the back button, finishes this screen.
 */
package com.zy.zy6618.cloud;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zy.utils.CommonUtils;
import com.zy.ui.R;

import org.apache.http.message.BasicNameValuePair;

public class CloudPaySuccessActivity extends Activity implements View.OnClickListener {

	private String cloudId;
	private String time;
	private String stage;
	private String name;
	private String num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_pay_success);
		// Extras are read before bindViews, which copies them into the views.
		time = this.getIntent().getStringExtra("time");
		stage = this.getIntent().getStringExtra("stage");
		name = this.getIntent().getStringExtra("name");
		num = this.getIntent().getStringExtra("num");
		cloudId = this.getIntent().getStringExtra("id");

		bindViews();
	}

	@SuppressWarnings("deprecation")
	private void bindViews() {
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(getString(R.string.title_cloud_pay_success));
		(findViewById(R.id.btnTitleBack)).setVisibility(View.VISIBLE);
		(findViewById(R.id.btnTitleBack)).setOnClickListener(this);
		findViewById(R.id.btnHistroy).setOnClickListener(this);
		findViewById(R.id.btnList).setOnClickListener(this);

		((TextView) findViewById(R.id.tvTime)).setText(time);
		((TextView) findViewById(R.id.tvName)).setText(String.format(
				getString(R.string.cloud_win_title), stage, name));
		((TextView) findViewById(R.id.tvNum)).setText(Html
				.fromHtml("<font color='#e84c3d'>" + num + "</font>"
						+ getString(R.string.cloud_pay_success_num)));
		// Makes the whole record block open the detail screen for this id and stage.
		findViewById(R.id.layoutBuyCloudDetial).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleBack:
			finish();
			break;
		case R.id.layoutBuyCloudDetial:
			CommonUtils.startActivityWithParams(CloudPaySuccessActivity.this,
					CloudMyHistroyDetailActivity.class, new BasicNameValuePair[] {
							new BasicNameValuePair("id", cloudId),
							new BasicNameValuePair("stage", stage) });
			finish();
			break;
		case R.id.btnHistroy:
			CommonUtils.startActivity(CloudPaySuccessActivity.this,
					CloudMyHistroyActivity.class);
			finish();
			break;
		case R.id.btnList:
			// Only this path sets RESULT_OK; the other exits leave the default RESULT_CANCELED.
			this.setResult(RESULT_OK);
			finish();
			break;
		}
	}
}
