/*
 * A full-width bottom sheet that records a payment. It shows the total, the amount already
 * received and the outstanding amount, and takes a cash amount, an online amount and a remark. The
 * first constructor works out the outstanding amount itself; the second takes it as given. Confirm
 * requires at least one amount and rejects entries that exceed the outstanding amount, then calls
 * the listener with confirm true without dismissing. Cancel reports confirm false with empty
 * strings and dismisses, while the close icon only dismisses.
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

public class PaymentConfirmDialog extends Dialog {

    private Context mContext;

    private OnCloseListener listener;
    private boolean isBalance;
    private ListView listView_pay;
    private PaymentAdapter paymentAdapter;
    private EditText et_cash, et_remark, et_cash_online;
    private ArrayList<HashMap<String, Object>> arrayList;
    private String pay_id = "";    //支付方式id
    private boolean isShowPay = false;    //是否显示了支付方式列表
    private TextView tv_totalPrice, tv_have_received_money, tv_balanceTotal, tv_cancel, tv_sure, tv_pay_type;
    private ImageView iv_close;
    private String totalMoney;    //总金额
    private String haveReceivedMoney;    //已收金额
    private String balanceTotal;    //未收款金额


    /**
     * This constructor derives balanceTotal as totalMoney minus haveReceivedMoney.
     */
    public PaymentConfirmDialog(Context context, int theme, String totalMoney, String haveReceivedMoney, ArrayList<HashMap<String, Object>> arrayList, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.listener = listener;
        this.arrayList = arrayList;
        this.totalMoney = totalMoney;
        this.haveReceivedMoney = haveReceivedMoney;
        // For example, totalMoney "100.50" and haveReceivedMoney "30" give "70.50". Because new
        // BigDecimal is used, non-numeric input throws NumberFormatException while the dialog is
        // being built.
        this.balanceTotal = new BigDecimal(totalMoney).subtract(new BigDecimal(haveReceivedMoney)).toPlainString();
    }

    /**
     * This constructor uses the fixed R.style.dialog theme, does not check balanceTotal against
     * the other two amounts, and leaves arrayList null.
     */
    public PaymentConfirmDialog(Context context, String totalMoney, String haveReceivedMoney, String balanceTotal, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.listener = listener;
        this.balanceTotal = balanceTotal;
        this.totalMoney = totalMoney;
        this.haveReceivedMoney = haveReceivedMoney;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_payment_confirm);
        this.setCanceledOnTouchOutside(false);
        // The later call wins, so an outside tap cancels the dialog without any listener call.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The ActionSheetDialogAnimation style supplies the enter and exit animations for the
        // bottom sheet.
        dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(mContext);
        dialogWindow.setAttributes(lp);
        initView();
    }

    // 初始化界面控件
    private void initView() {
        tv_have_received_money = (TextView) findViewById(R.id.tv_have_received_money);//已收金额
        tv_totalPrice = (TextView) findViewById(R.id.tv_totalPrice);
        tv_balanceTotal = (TextView) findViewById(R.id.tv_balanceTotal);
        et_remark = (EditText) findViewById(R.id.et_remark);//备注
        tv_sure = (TextView) findViewById(R.id.tv_sure);//确定收款
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);//取消收款
        et_cash = (EditText) findViewById(R.id.et_cash);//此次收款
        listView_pay = (ListView) findViewById(R.id.listView_pay);//支付方式列表
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        et_cash_online = (EditText) findViewById(R.id.et_cash_online);// 此次收款

        // The amounts are shown exactly as the caller passed them, with "元" appended and no
        // reformatting.
        tv_totalPrice.setText(totalMoney + "元");
        tv_have_received_money.setText(haveReceivedMoney + "元");
        tv_balanceTotal.setText(balanceTotal + "元");

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cash_online = et_cash_online.getText().toString();
                String cash = et_cash.getText().toString();
                // If both amount fields are empty, only the toast is shown and the listener is not
                // called.
                if (TextUtils.isEmpty(cash_online) && TextUtils.isEmpty(cash)) {
                    Toast.makeText(getContext(), "必须输入收款金额", Toast.LENGTH_LONG).show();
                } else {
                    if (!TextUtils.isEmpty(cash_online) && !TextUtils.isEmpty(cash)) {
                        // When both fields are filled, their sum is checked against the
                        // outstanding amount; for example, 50 + 30 = 80 is greater than 70.50, so
                        // it is rejected. A sum exactly equal to the balance passes, because only
                        // compareTo > 0 fails.
                        if (BigDecimal.valueOf(Double.parseDouble(cash_online)).add(BigDecimal.valueOf(Double.parseDouble(cash))).compareTo(BigDecimal.valueOf(Double.parseDouble(balanceTotal))) > 0) {
                            Toast.makeText(getContext(), "所收金额已大于剩余应收金额，请重新输入", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else {
                        // When only one field is filled, that value alone is compared with the
                        // outstanding amount using plain doubles, and equality passes.
                        if (!TextUtils.isEmpty(cash_online) && Double.parseDouble(cash_online) > Double.parseDouble(balanceTotal)) {
                            Toast.makeText(getContext(), "所收金额已大于剩余应收金额，请重新输入", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (!TextUtils.isEmpty(cash) && Double.parseDouble(cash) > Double.parseDouble(balanceTotal)) {
                            Toast.makeText(getContext(), "所收金额已大于剩余应收金额，请重新输入", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // Confirm does not dismiss, so the dialog stays open unless the listener
                    // closes it. The cash and cash_online arguments are passed in the same order
                    // as the interface declares them.
                    if (listener != null) {
                        listener.onClick(PaymentConfirmDialog.this, true, cash, cash_online, et_remark.getText().toString());
                    }
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon dismisses without notifying the listener, unlike cancel.
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Cancel always passes empty strings, whatever has been typed into the fields.
                    listener.onClick(PaymentConfirmDialog.this, false, "", "", "");
                }
                dismiss();
            }
        });

        //EditText输入的小数点后两位并且不超过设置的最大值
        EditInputFilter editInputFilter = new EditInputFilter();
        editInputFilter.setMaxValue(999999.99);
        editInputFilter.setOnOutMaxValueListener(new EditInputFilter.OnOutMaxValueListener() {
            @Override
            public void outMaxValue(double v) {
            }
        });
        // One filter instance is shared by both amount fields, so both follow the same 999999.99
        // limit.
        et_cash.setFilters(new InputFilter[]{editInputFilter});
        et_cash_online.setFilters(new InputFilter[]{editInputFilter});
    }

    public interface OnCloseListener {
        /**
         * Either cash or cash_online may be an empty string on confirm, but never both, because of
         * the check in the confirm handler.
         */
        void onClick(Dialog dialog, boolean confirm, String cash, String cash_online, String remark);
    }
}
