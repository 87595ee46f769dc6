/*
 * Shows one returned product's order name, batch, production date and note in a sheet pinned to
 * the bottom of the screen, filled from the bean passed to the constructor. onCreate inflates and
 * sizes the layout, then calls initView, which copies the bean's fields into the views and wires
 * three taps. The confirm button closes the sheet, the order name opens the order detail screen
 * for that product's order id, and the note shows its full text in a toast.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.CargoReturnDetailBean;
import com.example.xylogistics.home.StoresTheOrderDetailsActivity;

public class BottomReturnOrderInfoDialog extends Dialog {

    private Context mContext;
    /**
     * Supplies every value shown and the order id passed on. It is read only in initView and its
     * click handlers, so it must be non-null by the time the dialog is first shown.
     */
    private CargoReturnDetailBean.ResultBean.ProductBean productBean;
    private TextView tv_sale_order;
    private TextView tv_batch;
    private TextView tv_date;
    private TextView tv_remark;
    private TextView tv_sure;

    public BottomReturnOrderInfoDialog(@NonNull Context context,
                                       CargoReturnDetailBean.ResultBean.ProductBean productBean) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.productBean = productBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_return_order_info, null);
        setContentView(contentView);
        // Setting the root view to the display width in pixels lets the bottom sheet span edge to
        // edge instead of wrapping its content.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        Window window = this.getWindow();
        //设置弹窗位于屏幕底部
        window.setGravity(Gravity.BOTTOM);
        //设置弹窗动画
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        // Besides the confirm button, a tap outside the sheet also closes it.
        setCanceledOnTouchOutside(true);
        initView(contentView);

    }

    private void initView(View contentView) {
        tv_sale_order = contentView.findViewById(R.id.tv_sale_order);
        tv_batch = contentView.findViewById(R.id.tv_batch);
        tv_date = contentView.findViewById(R.id.tv_date);
        tv_remark = contentView.findViewById(R.id.tv_remark);
        tv_sure = contentView.findViewById(R.id.tv_sure);
        tv_sale_order.setText(productBean.getOrderName());
        // setFlags replaces all paint flags with the underline flag alone, which clears
        // anti-aliasing, so the next line turns it back on.
        tv_sale_order.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_sale_order.getPaint().setAntiAlias(true);
        tv_batch.setText(productBean.getBatchNumber());
        tv_date.setText(productBean.getProductDate());
        tv_remark.setText(productBean.getProductNote());
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //到达销售订单
        tv_sale_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order id travels under the key "orderId", and the detail screen must read
                // that same key.
                Bundle bundle = new Bundle();
                //传递订单id
                bundle.putString("orderId", productBean.getOrderId());

                Intent intent = new Intent(mContext, StoresTheOrderDetailsActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                dismiss();

            }
        });
        //备注
        tv_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示备注详情
                if (!TextUtils.isEmpty(productBean.getProductNote())){
                    // The toast is created with no text and filled in by setText afterwards.
                    Toast mToast = Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
                    mToast.setText(productBean.getProductNote());
                    mToast.show();
                }

            }
        });
    }
}
