/*
 * Shows the personal page to a visitor who is not signed in, with a login button and entries for
 * about, settings, feedback, contact and sharing. Login opens the login activity for a result, and
 * a successful return is passed to the host activity through LoginResultListener. Any activity
 * hosting this fragment must therefore implement that interface.
 */
package com.zy.zy6618.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zy.utils.AnimUtils;
import com.zy.utils.CommonUtils;
import com.zy.ui.R;
import com.zy.zy6618.widget.FragmentShareDialog;

// 未登录的界面
public class PersonNoLoginFragment extends Fragment implements View.OnClickListener {
	private FragmentShareDialog shareDialog; // 分享对话框

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_person_no_login, null); // 生成指定的界面对象
		((TextView) view.findViewById(R.id.txtTitle)).setText(getResources().getString(R.string.title_person_no_login)); // 设置该界面的标题
		view.findViewById(R.id.btnLogin).setOnClickListener(this); // 登录
		view.findViewById(R.id.layoutAboutUs).setOnClickListener(this); // 关于我们
		view.findViewById(R.id.layoutSystemSetting).setOnClickListener(this); // 系统设置
		view.findViewById(R.id.layoutFeedBack).setOnClickListener(this); // 意见反馈
		view.findViewById(R.id.layoutContactUs).setOnClickListener(this); // 联系我们
		view.findViewById(R.id.layoutShareWithFriends).setOnClickListener(this); // 与朋友分享
		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnLogin:
			Intent intent = new Intent(); // 进入登录界面
			intent.setClass(getActivity(), PersonLoginActivity.class);
			AnimUtils.setPendingTransition(R.anim.slide_right_in, R.anim.anim_keep);
			// onActivityResult matches request code 1 to recognise the login reply.
			startActivityForResult(intent, 1);
			break;
		case R.id.layoutAboutUs: // 关于我们
			CommonUtils.openActivity(getActivity(), AboutActivity.class);
			break;
		case R.id.layoutContactUs: // 联系我们
			CommonUtils.openActivity(getActivity(), ContactUsActivity.class);
			break;
		case R.id.layoutFeedBack: // 意见反馈
			CommonUtils.openActivity(getActivity(), PersonMyFeedBackActivity.class);
			break;
		case R.id.layoutShareWithFriends: // 与朋友分享
			// The share dialog is created on the first tap and reused on later taps.
			if (shareDialog == null) { // 初使化分享对话框
				shareDialog = FragmentShareDialog.newInstance("", getString(R.string.Share_SoftwareInforHint1), "",
						getString(R.string.Share_SoftwareInforHint2));
			}
			shareDialog.show(getChildFragmentManager(), "shareDialog"); // 显示分享对话框
			break;
		case R.id.layoutSystemSetting: // 系统设置
			CommonUtils.openActivity(getActivity(), PersonMySystemSetting.class);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The cast throws ClassCastException if the host does not implement LoginResultListener.
		// Other request codes and non-OK results are ignored here.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			((LoginResultListener) getActivity()).onLoginSucceeded(); // 通知父级容器登录成功
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The hosting activity implements this and is called only after login returns RESULT_OK.
	 */
	public interface LoginResultListener {
		public void onLoginSucceeded();
	}
}
