/*
 * Shows a small wrap-content pop-up with two options, inflated from a layout, and forwards a tap
 * on either option to the listener given to the constructor. A tap never dismisses the pop-up by
 * itself, so the listener has to call dismiss. Being focusable and outside-touchable with a
 * background drawable set is what lets an outside touch close it.
 */
package com.example.xylogistics.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.xylogistics.R;

/**
 * 仓库类型下拉框: 共享仓 or 商行仓. A tap reports the choice; the caller decides whether to
 * dismiss. A touch outside the pop-up dismisses it.
 */
public class AreaPopupWindowDialog extends PopupWindow {

    /**
     * May be null; both click handlers check it, so with no listener the two options do nothing.
     */
    private OnItemClickListener listener;

    public AreaPopupWindowDialog(Context context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
        // The layout is inflated with no parent, so its root's own layout params are dropped and
        // the WRAP_CONTENT sizes set below decide the pop-up's size.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_area_floor_kind, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The background is transparent, so only the layout's own drawing shows and no default
        // frame appears.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        view.findViewById(R.id.area_popup_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AreaPopupWindowDialog.this.listener != null) {
                    AreaPopupWindowDialog.this.listener.shareAction();
                }
            }
        });
        view.findViewById(R.id.area_popup_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AreaPopupWindowDialog.this.listener != null) {
                    AreaPopupWindowDialog.this.listener.shopAction();
                }
            }
        });
    }

    public interface OnItemClickListener {
        /** 共享仓 */
        void shareAction();

        /** 商行仓 */
        void shopAction();
    }
}
