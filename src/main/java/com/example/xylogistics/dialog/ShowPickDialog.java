/*
 * Bottom action sheet with three entries: choosePhoto calls the listener's choosePhone, takePhoto
 * calls pickPhone, and dismmPhoto closes the sheet. Unlike the cancel entry, the two action
 * entries do not dismiss, so the listener must close the sheet itself if it should go away.
 * Without a listener those two entries do nothing.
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

public class ShowPickDialog extends Dialog {

    private Context mContext;
    private OnItemClickListener mListener;
    private TextView choosePhoto,takePhoto,dismmPhoto;

    public ShowPickDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.bottom_dialog, null);
        setContentView(view);
        // Read after setContentView so the inflated root has layout params; setting their width to
        // the display width makes the sheet full width.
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
        choosePhoto = view.findViewById(R.id.choosePhoto);
        takePhoto = view.findViewById(R.id.takePhoto);
        // These ids must exist in bottom_dialog, or initEvent fails when it attaches handlers to a
        // null view.
        dismmPhoto = view.findViewById(R.id.dismmPhoto);
    }

    /**
     * Each handler checks mListener at tap time, so setOnItemClickListener may come before or
     * after show.
     */
    private void initEvent() {
        //① 取消
        dismmPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.choosePhone();
                }
            }
        });
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.pickPhone();
                }
            }
        });
    }

    /**
     * 自定义按钮点击回调接口
     */
    public interface OnItemClickListener {
        /**
         * ①处理选择图片逻辑
         */
        void choosePhone();
        /**
         * ②处理拍照逻辑
         */
        void pickPhone();
    }
    /**
     * Replaces any earlier listener; passing null turns the two action entries into no-ops.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
