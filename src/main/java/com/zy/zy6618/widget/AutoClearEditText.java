/*
 * An EditText that shows a clear icon as its right compound drawable and empties itself when that
 * icon is tapped. The icon shows only while the field has focus and holds text. Focus changes and
 * text changes both recompute the icon's visibility, and the hasFocus field lets text changes
 * leave an unfocused field's icon hidden.
 */
package com.zy.zy6618.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zy.ui.R;

public class AutoClearEditText extends EditText implements TextWatcher,
		View.OnFocusChangeListener {
	private Drawable clearDrawable;
	private boolean hasFocus;

	public AutoClearEditText(Context context) {
		this(context, null);
	}

	public AutoClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public AutoClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		if (isInEditMode()) return;
		
		// A right drawable set in the layout is kept as the icon; otherwise the default selector
		// is used.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(
					R.drawable.auto_clear_selector);
		}

		// setCompoundDrawables draws with the drawable's own bounds, so they must be set before
		// the icon is first shown.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
				clearDrawable.getIntrinsicHeight());

		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {
				// The hit area is the right drawable's band. With a width of 400, total right
				// padding of 60 and right padding of 10, an x between 340 and 390 clears the text,
				// and onTextChanged then hides the icon.
				boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
						&& (event.getX() < ((getWidth() - getPaddingRight())));
				if (touchable) {
					this.setText("");
				}
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (hasFocus) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
