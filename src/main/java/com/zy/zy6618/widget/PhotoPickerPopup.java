/*
 * Bottom popup offering three buttons: take photo, choose a local picture, and cancel. The
 * caller's single listener serves both picture buttons, so it has to tell them apart by the
 * clicked view. Cancel, or a release above the pop_layout area, dismisses the popup through the
 * two helper listeners.
 */
package com.zy.zy6618.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zy.ui.R;

public class PhotoPickerPopup extends PopupWindow
{
	View contentView;

	public PhotoPickerPopup(Activity activity,
			android.view.View.OnClickListener listener) {
		super(activity);
		LayoutInflater layoutinflater = (LayoutInflater) activity
				.getSystemService("layout_inflater");
		contentView = layoutinflater.inflate(R.layout.pop_chose_pic, null);
		takePhotoButton = (Button) contentView.findViewById(R.id.btnTakePhoto);
		chooseFromLocalButton = (Button) contentView
				.findViewById(R.id.btnChooseFromLocal);
		cancelButton = (Button) contentView.findViewById(R.id.btnCancle);
		cancelButton.setOnClickListener(new PopupCancelListener(this));
		chooseFromLocalButton.setOnClickListener(listener);
		takePhotoButton.setOnClickListener(listener);
		setContentView(contentView);
		// -1 and -2 are the MATCH_PARENT and WRAP_CONTENT sizes: full width, and content height.
		setWidth(-1);
		setHeight(-2);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// 0x90000000 is an ARGB color: black with alpha 0x90.
		setBackgroundDrawable(new ColorDrawable(0x90000000));
		contentView.setOnTouchListener(new PopupOutsideTouchListener(this));
	}

	private Button takePhotoButton;
	private Button chooseFromLocalButton;
	private Button cancelButton;

}
