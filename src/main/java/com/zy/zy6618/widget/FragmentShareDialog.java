/*
 * Shows a titleless share dialog whose four strings live in the arguments set by newInstance. Each
 * tap on one of six targets builds a message from those arguments, acts on that target and then
 * dismisses the dialog. SMS and e-mail go to whatever app answers a SENDTO intent, and copy puts
 * the content on the clipboard. Weixin, Weixin circle and QQ only report a message, which goes to
 * the host activity when it implements ShareCallback and to a toast otherwise.
 */
package com.zy.zy6618.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zy.ui.R;

/**
 * Share sheet: SMS, e-mail and copy-link go through Android's own intents and clipboard. WeChat
 * and QQ are apps that are not here: those targets report through ShareCallback that they are
 * unsupported.
 */
public class FragmentShareDialog extends DialogFragment implements View.OnClickListener {

	/** Implemented by the host activity to show the dialog's messages. */
	public interface ShareCallback {
		void onShareMessage(String message);
	}

	/**
	 * onClick reads the strings back from the arguments rather than from fields, so the keys here
	 * must match the keys it reads.
	 */
	public static FragmentShareDialog newInstance(String title, String text, String imageUrl, String content) {
		FragmentShareDialog dialog = new FragmentShareDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("text", text);
		args.putString("imageUrl", imageUrl);
		args.putString("content", content);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme 0 keeps the default dialog theme; only the title bar is dropped.
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share_dialog, container, false);
		// Each of these ids must exist in fragment_share_dialog, or findViewById gives null and
		// setting the listener throws.
		int[] targets = { R.id.layoutWeixin, R.id.layoutWeixinCircle, R.id.layoutQQ, R.id.layoutSms, R.id.layoutEmail, R.id.layoutCopy };
		for (int id : targets) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		Bundle args = getArguments();
		String title = args.getString("title");
		String content = args.getString("content");
		// The text and the content are joined by one space and trimmed: text "Sale" with content
		// "abc" gives "Sale abc", and an empty text gives just "abc".
		String message = (args.getString("text") + " " + content).trim();
		switch (v.getId()) {
		case R.id.layoutSms:
			Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			sms.putExtra("sms_body", message);
			startActivity(sms);
			break;
		case R.id.layoutEmail:
			Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
			// When the title is empty, the subject falls back to the bare text rather than to the
			// joined message.
			email.putExtra(Intent.EXTRA_SUBJECT, title.length() > 0 ? title : args.getString("text"));
			email.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(email);
			break;
		case R.id.layoutCopy:
			ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			// Only the content is copied, labelled with the title, not the joined message that SMS
			// and e-mail send.
			clipboard.setPrimaryClip(ClipData.newPlainText(title, content));
			report(getString(R.string.share_copy_ok));
			break;
		default:
			report(getString(R.string.share_unSupport_copy));
			break;
		}
		// Every branch ends here, so any tap closes the dialog, whether or not the target is
		// supported.
		dismiss();
	}

	private void report(String message) {
		// A host activity that implements ShareCallback takes over showing the message; any other
		// host gets a short toast.
		if (getActivity() instanceof ShareCallback) {
			((ShareCallback) getActivity()).onShareMessage(message);
		} else {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}
}
