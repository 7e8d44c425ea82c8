/*
 * Centered dialog with a single pay password field and OK and cancel buttons, inflated from
 * dialog_enter_pay_pwd. create constructs it and keeps the dialog and its views in static fields.
 * The setters wire click listeners onto those buttons and return the stored dialog. The entered
 * text is read through the public static payPwdEditText.
 */
package com.zy.zy6618.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zy.ui.R;

public class PayPasswordDialog extends Dialog
{
    public static EditText payPwdEditText;
    private static Button cancelButton;
    private static Button okButton;
    private static PayPasswordDialog dialog = null;
    
    public PayPasswordDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    public static PayPasswordDialog create(Context context)
    {
        // A later create overwrites these statics, so listeners set through an older instance land
        // on the newest dialog's buttons.
        dialog = new PayPasswordDialog(context, R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_enter_pay_pwd, null);
        payPwdEditText = (EditText)view.findViewById(R.id.etPayPwd);
        cancelButton = (Button)view.findViewById(R.id.btnCancle);
        okButton = (Button)view.findViewById(R.id.btnOk);
        dialog.setContentView(view);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

    public PayPasswordDialog setOkListener(android.view.View.OnClickListener listener)
    {
        okButton.setOnClickListener(listener);
        return dialog;
    }

    public PayPasswordDialog setCancelListener(android.view.View.OnClickListener listener)
    {
        cancelButton.setOnClickListener(listener);
        return dialog;
    }
}
