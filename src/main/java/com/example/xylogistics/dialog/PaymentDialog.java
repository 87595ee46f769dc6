/*
 * Shows a full-width payment sheet at the bottom of the screen. It collects a cash amount, an
 * online amount, a remark and an optional rounding-off amount, checks them against the remaining
 * balance and passes them to an OnCloseListener. Callers construct it and may call setSmallMoney
 * before it is shown. onCreate then builds the views in initView and wires clicks in initEvent.
 * The string smallSwitch is shared state, with "1" meaning rounding is on and "2" meaning off.
 * initView, the radio group and onClick all read or write it, and its final value goes back to the
 * listener on confirm.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.util.EditInputFilter;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentDialog extends Dialog implements
		View.OnClickListener {

	private Context mContext;
	private OnCloseListener listener;
	private TextView tv_totalMoney, tv_balance,tv_sure, tv_cancel, tv_pay_type;
	/**
	 * pay_id stays empty and is only echoed back on cancel.
	 */
	private String totalMoney, pay_id = "",smallSwitch = "2",balance;
	private boolean isPay = false, isBalance;
	private EditText et_remark, et_cash,et_online_cash,et_smallPrice;
    private LinearLayout ll_close,ll_cash,ll_small_change,ll_small_price;
    private RadioGroup radioGroup;
	private ArrayList<HashMap<String, Object>> arrayList;
	/**
	 * Set by setSmallMoney. An empty or zero smallMoney is what allows the rounding controls to
	 * appear, and maxSmall caps the rounding amount.
	 */
	private String smallMoney,maxSmall;
	/**
	 * Holds the fractional part of balance, parsed in initView or setTv_balanceTotal. It stays 0
	 * when balance has no decimal point.
	 */
	double small = 0;

	public PaymentDialog(Context context, int theme,
			boolean isBalance, String AmountReceivable,  String balance, OnCloseListener listener) {
		super(context, theme);
		this.mContext = context;
		this.listener = listener;
		totalMoney = AmountReceivable;
		this.isBalance = isBalance;
		this.balance = balance;
	}

	public PaymentDialog(Context context, int theme,
			boolean isBalance,String AmountReceivable, String balance,
			ArrayList<HashMap<String, Object>> arrayList, OnCloseListener listener) {
		super(context, theme);
		this.mContext = context;
		this.listener = listener;
		this.arrayList = arrayList;
		totalMoney = AmountReceivable;
		this.isBalance = isBalance;
		this.balance = balance;
	}
	/**
	 * Call this before the dialog is first shown, because initView reads these values once when
	 * onCreate runs. A later call does not redo that view setup, but onClick and the rounding
	 * watcher still read the new values.
	 */
	public void setSmallMoney(String toZero,String preferentialCash,String maxSmallMoney) {
		smallSwitch = toZero;
		smallMoney = preferentialCash;
		maxSmall = maxSmallMoney;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_payment);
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
		initData();
		initEvent();
	}

	private void initEvent() {
		tv_sure.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		ll_close.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
             // Keeps smallSwitch in step with the radio choice so onClick sees the latest
             // selection. The rounding price row is shown only while rounding is on.
             switch (checkedId) {
				 case R.id.rb_yes:
					 ll_small_price.setVisibility(View.VISIBLE);
					 smallSwitch = "1";
					 break;
				 case R.id.rb_no:
					 ll_small_price.setVisibility(View.GONE);
					 smallSwitch = "2";
					 break;
				 default:
					 break;
			 }
			}
		});
	}
 /**
  * Recomputes the default rounding amount: it fills et_smallPrice with the smaller of the
  * balance's fractional part and maxSmall. For example, balance "128.35" with maxSmall "0.5" gives
  * 0.35, while maxSmall "0.2" gives 0.2. initView must have run first, since this writes to
  * et_smallPrice.
  */
 public void setTv_balanceTotal(){
	 double smallMoney = 0;
	 if (!TextUtils.isEmpty(maxSmall)){
		 smallMoney = Double.parseDouble(maxSmall);
	 }
	 if (!TextUtils.isEmpty(balance)){
		 // A balance without a decimal point leaves the field untouched.
		 if (balance.contains(".")){
			 try {
				 String[] split = balance.split("\\.");
				 if (split.length>1){
					 // Prefixing "0." turns the digits after the point back into a fraction, so
					 // "128.35" yields 0.35.
					 small = Double.parseDouble("0."+split[1]);
				 }
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
			 if (smallMoney >= small){
				 // A balance such as "128.00" gives a fraction of 0, which is written as "0"
				 // rather than "0.0".
				 if (small == 0){
					 et_smallPrice.setText("0");
				 }else{
					 et_smallPrice.setText(""+small);
				 }
			 }else{
				 et_smallPrice.setText(""+smallMoney);
			 }
		 }
	 }
 }
	private void initData() {
	}

	private void initView() {
		ll_cash = (LinearLayout) findViewById(R.id.ll_cash);
		ll_close = (LinearLayout) findViewById(R.id.ll_close);
		tv_totalMoney = (TextView) findViewById(R.id.tv_totalMoney);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		et_remark = (EditText) findViewById(R.id.et_remark);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		et_cash = (EditText) findViewById(R.id.et_cash);
		tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
		et_online_cash = (EditText) findViewById(R.id.et_online_cash);
		ll_small_change = (LinearLayout) findViewById(R.id.ll_small_change);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		ll_small_price = (LinearLayout) findViewById(R.id.ll_small_price);
		et_smallPrice = (EditText) findViewById(R.id.et_smallPrice);
		tv_totalMoney.setText(totalMoney);
		tv_balance.setText(mContext.getResources().getString(R.string.rmb)+balance);
		et_cash.setHint("0.00");
		et_cash.setSelection(et_cash.getText().toString().length());

		// 默认光标
		tv_balance.setFocusableInTouchMode(true);
		tv_balance.setFocusable(true);
		tv_balance.requestFocus();
		// Rounding is offered only when no preferential amount is set. Otherwise both rounding
		// rows are hidden, and onClick forces smallSwitch to "2".
		if (TextUtils.isEmpty(smallMoney) || Double.parseDouble(smallMoney) == 0) {
			// If rounding was passed in as on, it is reset to off and the radio is set to "no", so
			// the user must opt in again. initEvent has not yet attached its listener, which is
			// why smallSwitch is set here by hand.
			if ("1".equals(smallSwitch)){
				smallSwitch = "2";
				radioGroup.check(R.id.rb_no);
				ll_small_change.setVisibility(View.VISIBLE);
				ll_small_price.setVisibility(View.GONE);
				double smallMoney = 0;
				if (!TextUtils.isEmpty(maxSmall)){
					smallMoney = Double.parseDouble(maxSmall);
					// The rounding field gets an input filter only when maxSmall is given.
					EditInputFilter editInputFilter = new EditInputFilter();
					editInputFilter.setMaxValue(999999.999);
					et_smallPrice.setFilters(new InputFilter[]{editInputFilter});
				}
				// Same prefill as setTv_balanceTotal: the smaller of the balance's fractional part
				// and maxSmall.
				if (!TextUtils.isEmpty(balance)){
					if (balance.contains(".")){
						try {
							String[] split = balance.split("\\.");
							if (split.length>1){
								small = Double.parseDouble("0."+split[1]);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (smallMoney >= small){
							if (small == 0){
								et_smallPrice.setText("0");
							}else{
								et_smallPrice.setText(""+small);
							}
						}else{
							et_smallPrice.setText(""+smallMoney);
						}
					}

				}
			}else{
				ll_small_change.setVisibility(View.GONE);
				ll_small_price.setVisibility(View.GONE);
			}
		}else{
			ll_small_change.setVisibility(View.GONE);
			ll_small_price.setVisibility(View.GONE);
		}
		// One filter instance, capping input at 999999.999, is shared by both amount fields.
		EditInputFilter editInputFilter = new EditInputFilter();
		editInputFilter.setMaxValue(999999.999);
		editInputFilter.setOnOutMaxValueListener(new EditInputFilter.OnOutMaxValueListener() {
			@Override
			public void outMaxValue(double money) {

			}
		});
		et_cash.setFilters(new InputFilter[]{editInputFilter});
		// Tapping moves the cursor to the end, so typing appends to an existing amount.
		et_cash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(et_cash.getText().toString())){
					et_cash.setSelection(et_cash.getText().toString().length());
				}
			}
		});
		// The "0.00" hint is cleared on any focus change, whether gained or lost, and it is never
		// restored.
		et_cash.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					if (!TextUtils.isEmpty(et_cash.getText().toString())){
						et_cash.setSelection(et_cash.getText().toString().length());
					}
				}
			   et_cash.setHint("");
			}
		});
		et_online_cash.setFilters(new InputFilter[]{editInputFilter});
		et_online_cash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(et_online_cash.getText().toString())){
					et_online_cash.setSelection(et_online_cash.getText().toString().length());
				}
			}
		});
		et_online_cash.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					if (!TextUtils.isEmpty(et_online_cash.getText().toString())){
						et_online_cash.setSelection(et_online_cash.getText().toString().length());
					}
				}
				et_online_cash.setHint("");
			}
		});
		et_smallPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(final Editable s) {
				// A check that is already pending still runs after the field is cleared. Because s
				// is the live field text, it sees the empty value and does nothing.
				if (!TextUtils.isEmpty(s.toString())){
					// The handler is shared across the application, and removing by token only
					// drops runnables posted with that token. postAtTime here posts with this
					// watcher as the token, so each keystroke replaces the pending check.
					BaseApplication.mMainHandler.removeCallbacksAndMessages(this);
					BaseApplication.mMainHandler.postAtTime(new Runnable() {
						@Override
						public void run() {
							if (!TextUtils.isEmpty(s.toString())){
								// One second after the last keystroke, the typed amount is clamped
								// to maxSmall. For example, typing 0.8 with maxSmall "0.5"
								// rewrites the field to 0.5. The setText schedules one more check,
								// which finds the value in range and stops. A zero or empty
								// maxSmall means there is no cap.
								double editSmallPrice = Double.parseDouble(s.toString());
								double smallMoney = 0;
								if (!TextUtils.isEmpty(maxSmall)){
									smallMoney = Double.parseDouble(maxSmall);
								}
								if (smallMoney != 0){
									if (editSmallPrice > smallMoney){
										editSmallPrice = smallMoney;
										et_smallPrice.setText(""+editSmallPrice);
										et_smallPrice.setSelection(et_smallPrice.getText().toString().length());
									}
								}
							}
						}
					},this, SystemClock.uptimeMillis() + 1000);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel reports isConfirm false, with pay_id in the first string slot and empty strings
		// for the rest, then dismisses. ll_close dismisses without notifying the listener.
		case R.id.tv_cancel:
			if (listener != null) {
				listener.onClick(this, false, pay_id, "", "","","");
			}
			dismiss();
			break;
			case R.id.ll_close:
				dismiss();
				break;
		// Confirm never dismisses the dialog. The listener receives the dialog and has to dismiss
		// it once it accepts the amounts.
		case R.id.tv_sure:
			String currentMoneyStr = et_cash.getText().toString();
			String onlineMoneyStr = et_online_cash.getText().toString();
			if (TextUtils.isEmpty(currentMoneyStr) && TextUtils.isEmpty(onlineMoneyStr)) {
				Toast.makeText(mContext, "\u8bf7\u8f93\u5165\u6536\u6b3e\u91d1\u989d", Toast.LENGTH_LONG).show();
				return;
			}
			// smallPrice stays "0" unless rounding is on, so it always parses and can be added to
			// the total below.
			String smallPrice = "0";
			if (TextUtils.isEmpty(this.smallMoney) || Double.parseDouble(this.smallMoney) == 0) {
				if ("1".equals(smallSwitch)) {
					smallPrice = et_smallPrice.getText().toString();
					if (TextUtils.isEmpty(smallPrice) || Double.parseDouble(smallPrice) == 0){
						Toast.makeText(mContext, "\u8bf7\u8f93\u5165\u62b9\u96f6\u91d1\u989d", Toast.LENGTH_LONG).show();
						return;
					}
					double maxSmallMoney = TextUtils.isEmpty(maxSmall) ? 0 : Double.parseDouble(maxSmall);
					// An over-limit rounding value is clamped in the field and the confirm is
					// aborted. The user must press confirm again to accept the clamped value.
					if (maxSmallMoney != 0 && Double.parseDouble(smallPrice) > maxSmallMoney){
						et_smallPrice.setText(""+maxSmallMoney);
						et_smallPrice.setSelection(et_smallPrice.getText().toString().length());
						return;
					}
				}
			} else {
				// When a preferential amount is set, rounding is forced off, so the listener
				// receives "2" in that case.
				smallSwitch = "2";
			}
			//当沒定义值时，默认为0
			double currentMoney = 0;
			double onlineMoney = 0;
			if (!TextUtils.isEmpty(currentMoneyStr)) {
				currentMoney = Double.parseDouble(currentMoneyStr);
			}
			if (!TextUtils.isEmpty(onlineMoneyStr)) {
				onlineMoney = Double.parseDouble(onlineMoneyStr);
			}
			//总收款金额
			double total = MathUtils.add(currentMoney, onlineMoney);
			//抹零金额
			if (!TextUtils.isEmpty(smallPrice)){
				// Rounding counts toward the total. For example, cash 100 plus online 20 plus
				// rounding 0.35 gives 120.35, which is then checked against balance.
				total = MathUtils.add(total,Double.parseDouble(smallPrice));
			}
			//现金不可超过余额
			if (currentMoney > Double.parseDouble(balance)) {
				Toast.makeText(mContext, "\u6536\u6b3e\u4e0d\u53ef\u8d85\u8fc7\u5269\u4f59\u6536\u6b3e\u91d1\u989d", Toast.LENGTH_LONG).show();
				return;
			}
			//网上支付不能超过余额
			if (onlineMoney > Double.parseDouble(balance)) {
				Toast.makeText(mContext, "\u6536\u6b3e\u4e0d\u53ef\u8d85\u8fc7\u5269\u4f59\u6536\u6b3e\u91d1\u989d", Toast.LENGTH_LONG).show();
				return;
			}
			//总收款金额：抹掉+在线+现金（已付） 也不能超过
			if (total > Double.parseDouble(balance)) {
				Toast.makeText(mContext, "\u603b\u6536\u6b3e\u4e0d\u53ef\u8d85\u8fc7\u5269\u4f59\u6536\u6b3e\u91d1\u989d", Toast.LENGTH_LONG).show();
				return;
			}

			// This rejects a zero total, for example when both amount fields hold 0 and rounding
			// is off.
			if (total<=0) {
				Toast.makeText(mContext, "\u603b\u6536\u6b3e\u91d1\u989d\u9700\u5927\u4e8e0", Toast.LENGTH_LONG).show();
				return;
			}
			if (listener != null) {
				// Amounts are passed back as double strings, so an input of "100" arrives as
				// "100.0". Cash goes in the urgentType slot and online in the freight slot.
				listener.onClick(this, true, currentMoney + "",onlineMoney+"", et_remark.getText().toString(),smallPrice,smallSwitch);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * One callback covers both outcomes, and isConfirm separates cancel (false) from confirm
	 * (true).
	 */
	public interface OnCloseListener {
		public void onClick(Dialog dialog, boolean isConfirm,
							String urgentType, String freight, String remark, String smallPrice, String smallSwitch);
	}
}
