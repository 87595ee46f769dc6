/*
 * Bottom sheet that shows one product's order details. The sale-order and batch fields are fixed
 * to "-" and the date is left blank, while the remark shows the product's note, or "-" when the
 * note is null or empty. Tapping the remark shows the whole note in a short toast, and tv_sure
 * dismisses the sheet.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.ProductDetailBean;

/**
 * 订单备注信息
 */

public class BottomOrderInfoDialog extends Dialog {
    private Context mContext;
    /**
     * Must be non-null, because initView and the remark click handler call getNote on it.
     */
    private ProductDetailBean.ResultBean.ProductBean productBean;
    private TextView tv_date, tv_sale_order, tv_batch, tv_remark, tv_sure;


    public BottomOrderInfoDialog(@NonNull Context context,ProductDetailBean.ResultBean.ProductBean productBean) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.productBean = productBean;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_order_info, null);
        setContentView(view);
        // setContentView must come first so the view has layout params. The width is then forced
        // to the display width so the bottom-anchored sheet spans the screen.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        setCanceledOnTouchOutside(true);
        initView(view);
    }



    private void initView(View view) {
        tv_sale_order = view.findViewById(R.id.tv_sale_order);
        tv_batch = view.findViewById(R.id.tv_batch);
        tv_date = view.findViewById(R.id.tv_date);
        tv_remark = view.findViewById(R.id.tv_remark);
        tv_sure = view.findViewById(R.id.tv_sure);


        tv_sale_order.setText("-");
        tv_batch.setText("-");
        tv_date.setText("");

        // TextUtils.isEmpty treats both null and "" as empty, so either one gives the "-"
        // placeholder.
        if (TextUtils.isEmpty(productBean.getNote())){
            tv_remark.setText("-");
        }else {
            tv_remark.setText(productBean.getNote());
        }



        tv_sure.setOnClickListener(v -> dismiss());
        // The note is read again at tap time, and an empty note, shown as "-", raises no toast.
        tv_remark.setOnClickListener(view1 -> {
            if (!TextUtils.isEmpty(productBean.getNote())){
                Toast mToast = Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
                mToast.setText(productBean.getNote());
                mToast.show();
            }

        });
    }


}
