package com.zy.zy6618.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zy.ui.R;

/**
 * Dialog with a title, a message and OK/cancel buttons. Its views are static, so each create call
 * replaces them for every instance.
 */
public class ConfirmQueryDialog extends Dialog
{
    
    public ConfirmQueryDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    /**
     * Must run before any setter, because the setters read static views that stay null until then.
     */
    public static ConfirmQueryDialog create(Context context)
    {
        dialog = new ConfirmQueryDialog(context, R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_query_info, null);
        cancelButton = (Button)view.findViewById(R.id.btnCancle);
        okButton = (Button)view.findViewById(R.id.btnOk);
        titleView = (TextView)view.findViewById(R.id.tvTitle);
        infoView = (TextView)view.findViewById(R.id.tvInfo);
        dialog.setContentView(view);
        dialog.getWindow().getAttributes().gravity = 17;
        return dialog;
    }

    /**
     * Returns the dialog from the latest create call, which may not be this one.
     */
    public ConfirmQueryDialog setOkListener(android.view.View.OnClickListener onclicklistener)
    {
        okButton.setOnClickListener(onclicklistener);
        return dialog;
    }

    public ConfirmQueryDialog setCancelListener(android.view.View.OnClickListener onclicklistener)
    {
        cancelButton.setOnClickListener(onclicklistener);
        return dialog;
    }
    
    public ConfirmQueryDialog setTitleText(String str)
    {
        titleView.setText(str);
        return dialog;
    }
    
    public ConfirmQueryDialog setInfoText(String str)
    {
        infoView.setText(str);
        return dialog;
    }

    private static Button cancelButton;
    private static Button okButton;
    private static TextView titleView;
    private static TextView infoView;
    private static ConfirmQueryDialog dialog = null;
}
