/*
 * Shows a centered, full-width prompt listing orders from the supplied list and reports the user's
 * choice through OnDialogClickListener: tapping a row sends that order's id, while the two buttons
 * send sure(true) or sure(false). onCreate inflates the layout, then initView builds the adapter,
 * initData attaches the row handler and initEvent attaches the button handlers. That order matters
 * because initData uses the adapter that initView creates. Every path that reaches the listener
 * also dismisses the dialog; with no listener set, taps leave it open.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.adapter.BaseAdapter2;
import com.example.xylogistics.adapter.SameSaleOrderAdapter;
import com.example.xylogistics.bean.SameSaleOrderBean;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.List;

public class SameSaleOrderTipDialog extends Dialog {

    private Context mContext;
    private OnDialogClickListener listener;
    private TextView tv_cancel, tv_sure, tv_tip;
    private RecyclerView recycleView;
    private SameSaleOrderAdapter sameAdapter;
    /**
     * Held by reference and handed to the adapter as is. It must be non-null because initData
     * reads its size, and row positions index into it to fetch ids.
     */
    private List<SameSaleOrderBean> mList;
    private LinearLayout ll_container;

    public SameSaleOrderTipDialog(@NonNull Context context,List<SameSaleOrderBean> list,OnDialogClickListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.listener=listener;
        this.mList=list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_same_sale_order_layout, null);
        setContentView(view);
        // Read only after setContentView, which gives the inflated root its layout params;
        // stretching them to the display width makes the dialog span the screen.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        // Touches outside do not close it, so the outcome normally comes from a row or a button.
        setCanceledOnTouchOutside(false);

        initView(view);
        initData();
        initEvent();
    }

    private void initView(View view) {
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_sure = view.findViewById(R.id.tv_sure);
        recycleView = view.findViewById(R.id.recycleView);
        ll_container = view.findViewById(R.id.ll_container);
        tv_tip = view.findViewById(R.id.tv_tip);

       recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        sameAdapter = new SameSaleOrderAdapter(mContext, mList, R.layout.item_same_sale_order);
        recycleView.setAdapter(sameAdapter);


        String tip=tv_tip.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(tip);
        ForegroundColorSpan purpleSpan = new ForegroundColorSpan(Color.parseColor("#3388FF"));
        // Colors the tip from its full-width colon to the end. The layout text must contain that
        // colon, since indexOf returns -1 otherwise and setSpan rejects a negative start.
        builder.setSpan(purpleSpan,tip.indexOf("："),tip.length() ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tip.setText(builder);
    }

    private void initData() {
        // With more than three orders, the list view is given fixed dimensions 240 by 104 through
        // ViewCalculateUtil; with three or fewer it keeps the size from the layout.
        if(mList.size()>3){
            ViewCalculateUtil.setViewLinearLayoutParam(recycleView, 240,104, false);
        }
        sameAdapter.setOnItemClickListener(new BaseAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (listener != null) {
                    listener.onclickItem(mList.get(position).getId());
                    dismiss();
                }
            }
        });
    }

    private void initEvent() {
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.sure(true);
                    dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.sure(false);
                    dismiss();
                }
            }
        });
    }

    /**
     * Replaces the constructor's listener. The handlers read the field at tap time, so a call
     * before or after showing both take effect.
     */
    public void setOnItemClickListener(OnDialogClickListener listener){
        this.listener=listener;
    }



    public interface OnDialogClickListener{
        void onclickItem(String id);
        void sure(boolean b);
    }
}
