package com.zy.zy6618.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zy.ui.R;

/**
 * Dialog with a title, a message and OK/cancel buttons. Each create call builds a new instance
 * with its own views.
 */
public class ConfirmQueryDialog extends Dialog
{
    
    public ConfirmQueryDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    /**
     * Must run before any setter, because the setters read views that stay null until then.
     */
    public static ConfirmQueryDialog create(Context context)
    {
        ConfirmQueryDialog dialog = new ConfirmQueryDialog(context, R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_query_info, null);
        dialog.cancelButton = (Button)view.findViewById(R.id.btnCancle);
        dialog.okButton = (Button)view.findViewById(R.id.btnOk);
        dialog.titleView = (TextView)view.findViewById(R.id.tvTitle);
        dialog.infoView = (TextView)view.findViewById(R.id.tvInfo);
        dialog.setContentView(view);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

    /**
     * Returns this dialog.
     */
    public ConfirmQueryDialog setOkListener(android.view.View.OnClickListener listener)
    {
        okButton.setOnClickListener(listener);
        return this;
    }

    public ConfirmQueryDialog setCancelListener(android.view.View.OnClickListener listener)
    {
        cancelButton.setOnClickListener(listener);
        return this;
    }
    
    public ConfirmQueryDialog setTitleText(String str)
    {
        titleView.setText(str);
        return this;
    }
    
    public ConfirmQueryDialog setInfoText(String str)
    {
        infoView.setText(str);
        return this;
    }

    private Button cancelButton;
    private Button okButton;
    private TextView titleView;
    private TextView infoView;
}
