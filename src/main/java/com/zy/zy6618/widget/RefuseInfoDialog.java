/*
 * Centered dialog with a title, one text field and OK and cancel buttons, inflated from
 * dialog_enter_refuse_info. create builds the dialog and stores it and its views in static fields.
 * setOkListener, setCancelListener, setTitleText and setInputHint act on those views and return
 * the stored dialog for chaining. The typed text is read from the public static inputEditText.
 */
package com.zy.zy6618.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zy.ui.R;

public class RefuseInfoDialog extends Dialog
{
    /**
     * This field is separate from InputTextDialog's field of the same name; each class keeps its
     * own.
     */
    public static EditText inputEditText;
    private static Button cancelButton;
    private static Button okButton;
    private static RefuseInfoDialog dialog = null;
    private static TextView titleView = null;
    
    public RefuseInfoDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    public static RefuseInfoDialog create(Context context)
    {
        // Each call overwrites every static here, so all setters and inputEditText point at the
        // newest dialog, even when called on an older one.
        dialog = new RefuseInfoDialog(context, R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_enter_refuse_info, null);
        inputEditText = (EditText)view.findViewById(R.id.et1);
        cancelButton = (Button)view.findViewById(R.id.btnCancle);
        titleView = (TextView)view.findViewById(R.id.txtEnterTitle);
        okButton = (Button)view.findViewById(R.id.btnOk);
        dialog.setContentView(view);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

    public RefuseInfoDialog setOkListener(android.view.View.OnClickListener listener)
    {
        okButton.setOnClickListener(listener);
        return dialog;
    }

    public RefuseInfoDialog setCancelListener(android.view.View.OnClickListener listener)
    {
        cancelButton.setOnClickListener(listener);
        return dialog;
    }
    
    public RefuseInfoDialog setTitleText(String str)
    {
        titleView.setText(str);
        return dialog;
    }
    
    public RefuseInfoDialog setInputHint(String str)
    {
        inputEditText.setHint(str);
        return dialog;
    }
}
