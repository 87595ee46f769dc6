/*
 * Shows a full-width sheet at the bottom of the screen with a total and the remaining balance. It
 * collects cash and online amounts plus a remark and reports them to an OnCloseListener. onCreate
 * sets up the window and calls initView, which binds the views and attaches every click handler
 * and input filter in one pass. Confirm checks the amounts against balanceTotal. Cancel and the
 * close icon both dismiss, but only cancel notifies the listener.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.adapter.PaymentAdapter;
import com.example.xylogistics.util.EditInputFilter;
import com.example.xylogistics.util.ScreenUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class PaymentHistoryConfirmDialog extends Dialog
{
	
	private Context mContext;
	private OnCloseListener listener;
	private TextView tv_totalPrice, tv_balanceTotal,
			tv_sure, tv_cancel, tv_pay_type;
	private String totalMoney, pay_id="";
	private boolean isShowPay = false ;
	private EditText et_remark, et_cash,et_cash_online;
	private ImageView iv_close;
	private ListView listView_pay;
	private ArrayList<HashMap<String,Object>> arrayList;
	private PaymentAdapter paymentAdapter ;
	private String haveReceivedMoney ,balanceTotal;
	private boolean isBalance;
	/**
	 * balanceTotal must parse as a number whenever confirm is pressed with an amount entered,
	 * because every confirm check compares against it.
	 */
	public PaymentHistoryConfirmDialog( Context context, String AmountReceivable,
			String balanceTotal, OnCloseListener listener)
	{
		super(context, R.style.dialog);
		this.mContext = context;
		this.listener = listener;
		this.balanceTotal = balanceTotal;
		totalMoney = AmountReceivable;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_payment_history_confirm);
		this.setCanceledOnTouchOutside(false);
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = ScreenUtils.getScreenWidth(mContext);
		dialogWindow.setAttributes(lp);
		initView();

	}
	
	private void initView()
	{
		tv_totalPrice = (TextView) findViewById(R.id.tv_totalPrice);
		tv_balanceTotal = (TextView) findViewById(R.id.tv_balanceTotal);
		et_remark = (EditText) findViewById(R.id.et_remark);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		et_cash = (EditText) findViewById(R.id.et_cash);
		listView_pay = (ListView) findViewById(R.id.listView_pay);
		tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		et_cash_online = (EditText)findViewById(R.id.et_cash_online);
		tv_totalPrice.setText(totalMoney+"\u5143");
		tv_balanceTotal.setText(balanceTotal+"\u5143");
		tv_sure.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				String et_cash_online1 = et_cash_online.getText().toString();
				String et_cash1 = et_cash.getText().toString();
				
				// At least one amount field must be filled. With both empty, a toast is shown and
				// the listener is not called.
				if (TextUtils.isEmpty(et_cash_online1) && TextUtils.isEmpty(et_cash1))
				{
					Toast.makeText(getContext(), "\u5fc5\u987b\u8f93\u5165\u6536\u6b3e\u91d1\u989d", Toast.LENGTH_LONG).show();
					
				}
				else
				{
					// When both fields are filled, their sum is compared through BigDecimal, so
					// cash 0.1 plus online 0.2 against a balance of 0.3 passes. Plain double
					// addition would give 0.30000000000000004 and reject it. With one field
					// filled, only that value is compared with the balance.
					if (!TextUtils.isEmpty(et_cash_online1) && !TextUtils.isEmpty(et_cash1) )
					{
						//现金+在线收款金额大于余额
						if (BigDecimal.valueOf(Double.parseDouble(et_cash_online1)).add(BigDecimal.valueOf(Double.parseDouble(et_cash1))).compareTo(BigDecimal.valueOf(Double.parseDouble(balanceTotal))) > 0 ){
							Toast.makeText(getContext(), "\u6240\u6536\u91d1\u989d\u5df2\u5927\u4e8e\u5269\u4f59\u5e94\u6536\u91d1\u989d\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_LONG).show();
							return;
						}
					}
					else
					{
						//余额小于网上
						if (!TextUtils.isEmpty(et_cash_online1) &&
								Double.parseDouble(et_cash_online1) > Double.parseDouble(balanceTotal) ){
							Toast.makeText(getContext(), "\u6240\u6536\u91d1\u989d\u5df2\u5927\u4e8e\u5269\u4f59\u5e94\u6536\u91d1\u989d\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_LONG).show();
							return;
						}
						//余额小于现金
						if ( !TextUtils.isEmpty(et_cash1) &&
								Double.parseDouble(et_cash1) > Double.parseDouble(balanceTotal) ){
							Toast.makeText(getContext(), "\u6240\u6536\u91d1\u989d\u5df2\u5927\u4e8e\u5269\u4f59\u5e94\u6536\u91d1\u989d\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_LONG).show();
							return;
						}
					}
					// Confirm passes the raw field strings, so one of them may be empty. The
					// dialog stays open, and the listener decides when to dismiss it.
					if (listener != null)
					{
						listener.onClick(PaymentHistoryConfirmDialog.this, true,
								et_cash1,
								et_cash_online1,
								et_remark.getText().toString());
					}
				}
			}
		});
		// The close icon dismisses without calling the listener.
		iv_close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss() ;
			}
		});

		tv_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cancel reports isConfirm false with empty strings before dismissing.
				if (listener != null)
				{
					listener.onClick(PaymentHistoryConfirmDialog.this, false, "", "",
							"");
				}
				dismiss();
			}
		});
		// One filter, capping input at 999999.99, is shared by both amount fields.
		EditInputFilter editInputFilter = new EditInputFilter();
		editInputFilter.setMaxValue(999999.99);
		editInputFilter.setOnOutMaxValueListener(new EditInputFilter.OnOutMaxValueListener() {
			@Override
			public void outMaxValue(double money) {

			}
		});
		et_cash.setFilters(new InputFilter[]{editInputFilter});
		et_cash_online.setFilters(new InputFilter[]{editInputFilter});
	}


	/**
	 * On confirm, the cash text arrives in the urgentType slot and the online text in freight.
	 */
	public interface OnCloseListener
	{
		public void onClick(Dialog dialog, boolean isConfirm,
				String urgentType, String freight, String remark);
	}
}
