/*
 * Shows a service-agreement prompt whose layout text carries two tappable links, each opening
 * WebViewActivity with a title and url extra: the first bracketed title opens the service
 * agreement page and the last opens the privacy policy. Confirming passes the dialog and true to
 * OnCloseListener.onClick without dismissing, leaving dismissal to the listener. Cancelling calls
 * cancel() and then dismisses whether or not a listener exists. Only the constructor taking an
 * OnCloseListener stores one, so dialogs built any other way ignore confirm taps.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.home.WebViewActivity;
import com.example.xylogistics.net.IPAPI;

public class ServiceAgreementDialog extends Dialog{
	private TextView cancel;
	private TextView submit;
	private Context mContext;
	private String positiveName;
	private String negativeName;
	private String title;
	private String content;
	private TextView contentTxt;
	private OnCloseListener listener;
	public ServiceAgreementDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public ServiceAgreementDialog(Context context, int themeResId, String content) {
		super(context, themeResId);
		this.mContext = context;
	}

	public ServiceAgreementDialog(Context context, OnCloseListener listener) {
		super(context, R.style.dialog);
		this.mContext = context;
		this.listener = listener;
	}

	protected ServiceAgreementDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_service_agreement);

		setCanceledOnTouchOutside(false);

		initView();
	}

	private void initView() {
		contentTxt=(TextView)findViewById(R.id.content);
		cancel=(TextView)findViewById(R.id.cancel);
		submit=(TextView)findViewById(R.id.submit);
		// The layout text must contain 《 and 》. The first pair bounds the agreement link and the
		// last pair the policy link, so with a single pair both spans cover the same range. The +1
		// on each end index includes the closing bracket, because setSpan's end is exclusive.
		String str = contentTxt.getText().toString();

		SpannableString spannableString = new SpannableString(str);
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("title", "服务协议");
				bundle.putString("url", IPAPI.YWYFWXY);
				Intent i=new Intent(mContext, WebViewActivity.class);
				i.putExtras(bundle);
				mContext.startActivity(i);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.parseColor("#1677FF"));;
			}
		}, str.indexOf("《"), str.indexOf("》")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("title", "隐私政策");
				bundle.putString("url", IPAPI.PRIVARCYINFO);
				Intent i=new Intent(mContext, WebViewActivity.class);
				i.putExtras(bundle);
				mContext.startActivity(i);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.parseColor("#1677FF"));;
			}
		}, str.lastIndexOf("《"), str.lastIndexOf("》")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		contentTxt.setText(spannableString);
		// Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
		contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
		contentTxt.setHighlightColor(000);// 设置点击后的颜色为透明，否则会一直出现高亮

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onClick(ServiceAgreementDialog.this,
							true);
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.cancel();
				}
				dismiss();
			}
		});
	}

	public interface OnCloseListener {
		void onClick(Dialog dialog, boolean confirm);
		void cancel();
	}

}
