/*
 * Bottom action sheet listing a store number and another number, each shown exactly as given to
 * the constructor. Tapping a number hands that string to the optional OnItemClickListener and then
 * dismisses; the cancel entry only dismisses. The listener is set through setOnItemClickListener
 * and read at tap time, so without one a tap just closes the sheet.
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
import android.view.Window;
import android.widget.TextView;

import com.example.xylogistics.R;

public class ShowPhoneDialog extends Dialog {

    private Context mContext;
    private OnItemClickListener mListener;
    private TextView tv_store_phone,tv_other_phone,tv_cancel;
    private String storePhone,otherPhone;

    public ShowPhoneDialog(@NonNull Context context,String storePhone,String otherPhone) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.storePhone=storePhone;
        this.otherPhone=otherPhone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.bottom_phone_dialog, null);
        setContentView(view);
        // Valid only after setContentView, which supplies the root's layout params. Widening them
        // to the display width lets the sheet span the screen, and the window gravity pins it to
        // the bottom.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);

        initView(view);
        initEvent();
    }

    private void initView(View view) {
        tv_store_phone = view.findViewById(R.id.tv_store_phone);
        tv_other_phone = view.findViewById(R.id.tv_other_phone);
        tv_cancel = view.findViewById(R.id.tv_cancel);

        // Shows the constructor values unchanged; the same strings are later passed to the
        // callbacks, so the listener receives exactly the text displayed.
        tv_store_phone.setText(storePhone);
        tv_other_phone.setText(otherPhone);
    }

    private void initEvent() {
        //① 取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_store_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.callStorePhone(storePhone);
                }
                // Dismisses whether or not a listener handled the tap.
                dismiss();
            }
        });
        tv_other_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.callOtherPhone(otherPhone);
                }
                dismiss();
            }
        });
    }

    /**
     * 自定义按钮点击回调接口
     */
    public interface OnItemClickListener {
        /**
         * ①拨打门店电话
         */
        void callStorePhone(String storePhone);
        /**
         * ②拨打其他电话
         */
        void callOtherPhone(String otherPhone);
    }
    /**
     * May be called before or after show, since the click handlers check mListener only when
     * tapped.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
