/*
 * Bottom sheet that lists the extra quantities attached to a product. For each back-data entry,
 * one of four rows is chosen by the entry's isFree code, made visible and filled with the entry's
 * unit-conversion sale text. onCreate inflates the view, binds it, fills the data and then wires
 * the clicks in that order, because initData and initEvent use the fields that initView sets. The
 * back button reports true to the listener and closes the sheet, while the confirm button only
 * closes it.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.BackDataBean;
import com.example.xylogistics.bean.ProductBean;

import java.util.List;

/**
 * @describe: 添加产品提示信息
 */

public class BottomAddNewProductTipMessageDialog extends Dialog {

    private LinearLayout ll_ps;
    private LinearLayout ll_zs;
    private LinearLayout ll_cl;
    private LinearLayout ll_dh;
    private TextView tv_ps;
    private TextView tv_cl;
    private TextView tv_zs;
    private TextView tv_dh;
    private TextView tv_back;
    private TextView tv_sure;

    private OnProductTipClickListener listener;

    private Context mContext;
    private ProductBean productBean;
    /**
     * Any other value, including null, keeps the back button visible.
     */
    private String isBack;//为"2"时隐藏返回按钮

    public BottomAddNewProductTipMessageDialog(@NonNull Context context, ProductBean data, String isBack, OnProductTipClickListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.listener = listener;
        this.productBean = data;
        this.isBack = isBack;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_product_new_tip_message, null);
        setContentView(contentView);

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The content view is stretched to the display width in pixels, and it is anchored at the
        // bottom with the action-sheet animation so it slides in like a sheet.
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        initView(contentView);

        initData();

        initEvent();

    }

    private void initView(View contentView) {
        tv_back = (TextView) contentView.findViewById(R.id.tv_back);
        tv_ps = (TextView) contentView.findViewById(R.id.tv_ps);
        tv_zs = (TextView) contentView.findViewById(R.id.tv_zs);
        tv_cl = (TextView) contentView.findViewById(R.id.tv_cl);
        tv_dh = (TextView) contentView.findViewById(R.id.tv_dh);
        tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);

        ll_ps = (LinearLayout) contentView.findViewById(R.id.ll_ps);
        ll_zs = (LinearLayout) contentView.findViewById(R.id.ll_zs);
        ll_cl = (LinearLayout) contentView.findViewById(R.id.ll_cl);
        ll_dh = (LinearLayout) contentView.findViewById(R.id.ll_dh);
    }

    private void initData() {
        List<BackDataBean> backData = productBean.getBackData();
        // The product's back-data list must be non-null. Codes other than "0", "1", "3" and "4"
        // show nothing. If two entries share a code, the later entry's text overwrites the earlier
        // one in the same row.
        for (int i = 0; i < backData.size(); i++) {
            BackDataBean backDataBean = backData.get(i);
            String isFree = backDataBean.getIsFree();
            if ("0".equals(isFree)) {
                ll_ps.setVisibility(View.VISIBLE);
                tv_ps.setText(backDataBean.getUomChangeSale());
            } else if ("1".equals(isFree)) {
                ll_zs.setVisibility(View.VISIBLE);
                tv_zs.setText(backDataBean.getUomChangeSale());
            } else if ("3".equals(isFree)) {
                ll_cl.setVisibility(View.VISIBLE);
                tv_cl.setText(backDataBean.getUomChangeSale());
            } else if ("4".equals(isFree)) {
                ll_dh.setVisibility(View.VISIBLE);
                tv_dh.setText(backDataBean.getUomChangeSale());
            }
        }

        if ("2".equals(isBack)) {
            tv_back.setVisibility(View.GONE);
        }
    }


    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the back tap does nothing at all, not even closing the sheet.
                if (listener != null) {
                    listener.onSureSelect(true);
                    dismiss();
                }
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming never notifies the listener; it only closes the sheet.
                dismiss();
            }
        });
    }

    /**
     * Replaces the listener given to the constructor, so it must be called before the back button
     * is tapped to take effect.
     */
    public void setOnItemClickListener(OnProductTipClickListener listener) {
        this.listener = listener;
    }

    public interface OnProductTipClickListener {
        void onSureSelect(boolean isSelect);
    }

}
