/*
 * Builds the contact screen. It sets the title, shows the back button, and attaches separate
 * listeners, each given this activity, to the join line, the service line and the web button.
 */
package com.zy.zy6618.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zy.ui.R;

public class ContactUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		initViews();
	}
	
	private void initViews() {
		((TextView)findViewById(R.id.txtTitle)).setText(R.string.title_person_contact_us);
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		findViewById(R.id.btnTitleBack).setOnClickListener(new ContactUsFinishListener(this));
		((TextView)findViewById(R.id.btnTelJoin)).setOnClickListener(new ContactUsJoinClickListener(this));
		((TextView)findViewById(R.id.btnTelService)).setOnClickListener(new ContactUsServiceClickListener(this));
		((TextView)findViewById(R.id.btnWeb)).setOnClickListener(new ContactUsLinkListener(this));
	}
}
