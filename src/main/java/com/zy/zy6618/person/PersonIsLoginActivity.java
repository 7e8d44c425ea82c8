/*
 * Hosts the personal-center screen and places either PersonHasLoginFragment or
 * PersonNoLoginFragment in fragment_container, based on GlobalConfig.loggedIn. It checks again on
 * each resume after a pause and switches to the logged-in view when the login fragment reports
 * success.
 */
package com.zy.zy6618.person;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.baidu.mobstat.StatService;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.zy6618.widget.FragmentShareDialog;
import com.zy.utils.CommonUtils;

//我的中心页面
public class PersonIsLoginActivity extends FragmentActivity implements
		PersonNoLoginFragment.LoginResultListener, FragmentShareDialog.ShareCallback {

	/**
	 * False after onPause, so onResume picks a fragment only on a return and not right after
	 * onCreate has already chosen one.
	 */
	private boolean active;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		active = true;
		setContentView(R.layout.activity_person_islogin);
		// GlobalConfig.loggedIn decides which fragment to show.
		if (GlobalConfig.loggedIn) {
			showHasLoginFragment();
		} else {
			showNoLoginFragment();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!active) {
			if (!GlobalConfig.loggedIn) {
				showNoLoginFragment();
			} else {
				showHasLoginFragment();
			}
		}
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		active = false;
		StatService.onPause(this);
	}

	private void showHasLoginFragment() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// A fragment already held under this tag is reused, so repeated swaps do not create new
		// instances.
		PersonHasLoginFragment fragment = (PersonHasLoginFragment) getSupportFragmentManager().findFragmentByTag(
				"user");
		if (fragment == null) {
			fragment = new PersonHasLoginFragment();
		}

		ft.replace(R.id.fragment_container, fragment, "user");
		// Lets the commit go through even after state is saved, for example when a login callback
		// arrives late; the change may then be lost on restore.
		ft.commitAllowingStateLoss();
	}

	private void showNoLoginFragment() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		PersonNoLoginFragment fragment = (PersonNoLoginFragment) getSupportFragmentManager()
				.findFragmentByTag("noLogin");
		if (fragment == null) {
			fragment = new PersonNoLoginFragment();
		}

		ft.replace(R.id.fragment_container, fragment, "noLogin");
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onLoginSucceeded() {
		showHasLoginFragment();
	}

	@Override
	public void onShareMessage(String message) {
		CommonUtils.showMessage(this, message);
	}
}
