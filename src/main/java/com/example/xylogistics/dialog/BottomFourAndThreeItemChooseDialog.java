/*
 * Shows a full-width choice sheet at the bottom of the screen. It lists one to four strings from
 * the given list and passes the tapped string to a callback. onCreate inflates the layout, sizes
 * and places the window, then runs initView, initData and initEvent in that order. The list's size
 * decides which rows stay visible and which indexes onClick may read.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.example.xylogistics.R;

import java.util.List;

public class BottomFourAndThreeItemChooseDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView tv_item1;
    private TextView tv_item2;
    private TextView tv_item3;
    private TextView tv_item4;
    private TextView tv_cancel;
    private View view_last_line;
    private View view_last_line2;
    private OnDialogClickListener listener;
    private List<String> itemList;


    /**
     * Nothing is drawn here, so the list must hold its final contents before the dialog is first
     * shown. The listener may be null and set later.
     */
    public BottomFourAndThreeItemChooseDialog(@NonNull Context context, List<String> itemList,OnDialogClickListener listener) {
        super(context, R.style.dialog);
        mContext = context;
        this.itemList = itemList;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_four_choose, null);
        setContentView(view);
        //获取当前Activity所在的窗体
        Window dialogWindow = getWindow();
        //获取屏幕尺寸
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        //获取对话框当前的参数值
        ViewGroup.LayoutParams p = view.getLayoutParams();
        // Sets the root to the screen width in pixels, and BOTTOM gravity then lays the dialog
        // along the bottom edge as a sheet.
        p.width = (int) (dm.widthPixels); //宽度为屏幕宽度
        view.setLayoutParams(p);
        //设置显示位置
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置动画
        dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        //设置点击外部可取消
        setCanceledOnTouchOutside(true);
        // initData and initEvent use the TextViews that initView looks up, so running either of
        // them first would throw a NullPointerException.
        initView(view);
        initData();
        initEvent();

    }

    private void initView(View view) {
        tv_item1 = (TextView) view.findViewById(R.id.tv_item1);
        tv_item2 = (TextView) view.findViewById(R.id.tv_item2);
        tv_item3 = (TextView) view.findViewById(R.id.tv_item3);
        tv_item4 = (TextView) view.findViewById(R.id.tv_item4);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        view_last_line = (View) view.findViewById(R.id.view_last_line);
        view_last_line2 = (View) view.findViewById(R.id.view_last_line2);
    }

    private void initData() {
        // Each branch fills rows from the top, hides the unused trailing rows with their divider
        // lines, and gives the last filled row its own text color. For example, a three-item list
        // hides tv_item4 and view_last_line.
        if (itemList!=null&&itemList.size() == 4) {
            tv_item1.setText(itemList.get(0));
            tv_item2.setText(itemList.get(1));
            tv_item3.setText(itemList.get(2));
            tv_item4.setText(itemList.get(3));
            tv_item4.setTextColor(Color.parseColor("#000000"));
        }else if (itemList!=null&&itemList.size() == 3) {
            tv_item1.setText(itemList.get(0));
            tv_item2.setText(itemList.get(1));
            tv_item3.setText(itemList.get(2));
            tv_item3.setTextColor(Color.parseColor("#000000"));
            tv_item4.setVisibility(View.GONE);
            view_last_line.setVisibility(View.GONE);
        }else if (itemList!=null&&itemList.size()==2) {
            tv_item1.setText(itemList.get(0));
            tv_item2.setText(itemList.get(1));
            tv_item2.setTextColor(Color.parseColor("#000000"));
            tv_item3.setVisibility(View.GONE);
            view_last_line2.setVisibility(View.GONE);
            tv_item4.setVisibility(View.GONE);
            view_last_line.setVisibility(View.GONE);
        }else if (itemList!=null&&itemList.size()==1) {
            tv_item1.setText(itemList.get(0));
            tv_item2.setVisibility(View.GONE);
            tv_item3.setVisibility(View.GONE);
            view_last_line2.setVisibility(View.GONE);
            tv_item4.setVisibility(View.GONE);
            view_last_line.setVisibility(View.GONE);
        } else {
            // A null list, an empty list or one with more than four items closes the dialog
            // instead of showing it. initEvent still runs afterwards in onCreate.
            dismiss();
        }
    }


    private void initEvent() {
        tv_item1.setOnClickListener(this);
        tv_item2.setOnClickListener(this);
        tv_item3.setOnClickListener(this);
        tv_item4.setOnClickListener(this);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Row n reads list index n-1, so tv_item3 passes itemList.get(2). Rows past the list size
        // were set GONE in initData and cannot be tapped. The dialog closes whether or not a
        // listener is set.
        switch (v.getId()) {
            case R.id.tv_item1:
                if (listener != null) {
                    listener.sure(itemList.get(0));
                }
                dismiss();
                break;
            case R.id.tv_item2:
                if (listener != null) {
                    listener.sure(itemList.get(1));
                }
                dismiss();
                break;
            case R.id.tv_item3:
                if (listener != null) {
                    listener.sure(itemList.get(2));
                }
                dismiss();
                break;
            case R.id.tv_item4:
                if (listener != null) {
                    listener.sure(itemList.get(3));
                }
                dismiss();
                break;
        }
    }

    /**
     * This replaces the listener given to the constructor. onClick reads the field on every tap,
     * so the new listener applies from the next tap.
     */
    public void setOnItemClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogClickListener {
        void sure(String serviceType);
    }


}
