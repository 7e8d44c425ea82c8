/*
 * Centered dialog holding a title, one text field and OK and cancel buttons, inflated from
 * dialog_input_text. create builds the dialog and stores both the dialog and its views in static
 * fields. The setters attach click listeners to those static buttons and return the stored dialog.
 * Callers read the typed text through the public static inputEditText.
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

public class InputTextDialog extends Dialog
{
    public static EditText inputEditText;
    private static Button cancelButton;
    private static Button okButton;
    private static InputTextDialog dialog = null;
    private static TextView titleView = null;
    
    public InputTextDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    public static InputTextDialog create(Context context)
    {
        // Each create call replaces every static reference, so the setters and inputEditText
        // always act on the most recently created dialog, whichever instance they are called on.
        dialog = new InputTextDialog(context, R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_text, null);
        titleView = (TextView)view.findViewById(R.id.txtEnterTitle);
        inputEditText = (EditText)view.findViewById(R.id.etPhone);
        cancelButton = (Button)view.findViewById(R.id.btnCancle);
        okButton = (Button)view.findViewById(R.id.btnOk);
        dialog.setContentView(view);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

    public InputTextDialog setOkListener(android.view.View.OnClickListener listener)
    {
        okButton.setOnClickListener(listener);
        return dialog;
    }

    public InputTextDialog setCancelListener(android.view.View.OnClickListener listener)
    {
        cancelButton.setOnClickListener(listener);
        return dialog;
    }
}
