/*
 * Collects an account and password for binding and passes them to the parent fragment, which
 * performs the bind. Clicks on the bind button are checked for empty trimmed input and then
 * forwarded through AnhuitongBindListener.submitBind; the register link opens a registration
 * activity.
 */
package com.zy.zy6618.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zy.utils.CommonUtils;
import com.zy.ui.R;

public class PersonPayUnsetPwdFragment extends Fragment implements View.OnClickListener {

	private EditText accountInput;
	private EditText pwdInput;

	/**
	 * Taken from the parent fragment; if there is none, the cast of null succeeds and this stays
	 * null.
	 */
	private AnhuitongBindListener bindListener;
	
	public interface AnhuitongBindListener
	{
		public void submitBind(String username,String password);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override  
	public void onAttach(final Activity activity) {
	    super.onAttach(activity);
	    try {
	        this.bindListener = (AnhuitongBindListener) getParentFragment();
	    } catch (ClassCastException e) {
	        // The rethrown message names the activity, though the cast is applied to the parent
	        // fragment.
	        throw new ClassCastException(activity.toString() + " must OnBindAnhuitongListener");
	    }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_person_pay_unset_pwd, container, false);

		return view;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 绑定并设置按钮监听器
		Button obtn_Bind = (Button) getActivity().findViewById(R.id.btnBind);
		// Views are looked up through the activity, so the inflated layout must already be
		// attached to the activity's hierarchy when this runs.
		obtn_Bind.setOnClickListener(this);

		// 保存输入框的指针
		accountInput = (EditText) getActivity().findViewById(R.id.etEnterUser);
		pwdInput = (EditText) getActivity().findViewById(R.id.etEnterPwd);
		
		// 设置注册按钮的监听器
		getActivity().findViewById(R.id.tvRegister).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) 
		{
			case R.id.btnBind:
				// Both fields are trimmed before the empty check and again when submitted, so
				// input of only spaces is rejected.
				if(accountInput.getText().toString().trim().equals(""))
					CommonUtils.showToast(getActivity(), getString(R.string.Person_pay_anhuitong_account_error));
				else if(pwdInput.getText().toString().trim().equals(""))
					CommonUtils.showToast(getActivity(), getString(R.string.Person_pay_anhuitong_pwd_error));
				else
					bindListener.submitBind(accountInput.getText().toString().trim(), pwdInput.getText().toString().trim());
				break;
			case R.id.tvRegister:
				// Opened with request code 102; this fragment does not override onActivityResult,
				// so any result is left to the default handling.
				startActivityForResult(new Intent(getActivity(), PersonRegisterAnhuitongActivity.class), 102);
				break;
		}
	}
}
