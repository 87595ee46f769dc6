/*
 * Asks for a price in an EditText limited by an EditInputFilter, and reports either the entered
 * text or a cancel through OnCloseListener. Submit with an empty field shows a prompt. Otherwise
 * the text goes to the listener, which receives the dialog and must dismiss it, since submit does
 * not close it. Cancel notifies the listener and closes.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.util.EditInputFilter;

/**
 * 修改价格
 */
public class ModifyPriceDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private EditText et_price;
    private TextView cancel;
    private TextView submit;
    private OnCloseListener listener;

    /**
     * Only the three-argument constructor sets a listener. With the others, submit and cancel
     * reach no callback, and cancel just closes the dialog.
     */
    public ModifyPriceDialog(Context context) {
        super(context);
        mContext = context;
    }

    public ModifyPriceDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public ModifyPriceDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
    }

    protected ModifyPriceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_price);
        // A tap outside does not close the dialog, so it ends through the buttons or the back key.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        et_price = findViewById(R.id.et_price);
        cancel = findViewById(R.id.cancel);
        submit = findViewById(R.id.submit);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
        EditInputFilter editInputFilter = new EditInputFilter();
        // When input would go over this limit, the callback below replaces the whole field with
        // the limit itself, written as "999999.999".
        editInputFilter.setMaxValue(999999.999);
        editInputFilter.setOnOutMaxValueListener(new EditInputFilter.OnOutMaxValueListener() {
            @Override
            public void outMaxValue(double maxValue) {
                et_price.setText(maxValue + "");
            }
        });
        // setFilters replaces any filters declared on the field, leaving this one as its only
        // input filter.
        et_price.setFilters(new InputFilter[]{editInputFilter});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // The text is passed on unparsed; only emptiness is checked here.
                String price = et_price.getText().toString();
                if (TextUtils.isEmpty(price)) {
                    Toast.makeText(mContext, "请输入价格", Toast.LENGTH_SHORT).show();
                } else {
                    if (listener != null) {
                        // The dialog stays open after this call. The listener gets it as the first
                        // argument and has to dismiss it.
                        listener.onClick(this, true, price);
                    }
                }
                break;
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, false, "");
                }
                this.dismiss();
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String content);
    }
}
