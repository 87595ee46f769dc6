package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.xylogistics.R;
import com.example.xylogistics.timepicker.LoopView;

import java.util.List;

/**
 * 底部滚轮选择框: one wheel over the given texts. 确定 reports the text under the wheel's
 * centre line and closes; 取消 closes without a report.
 */
public class WheelViewDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private List<String> items;
    private LoopView loopView;
    private int selectPosition = 0;
    private OnWheelViewClickListener listener;

    public WheelViewDialog(Context context, List<String> items) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wheel_view);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);

        findViewById(R.id.picker_cancel).setOnClickListener(this);
        findViewById(R.id.picker_submit).setOnClickListener(this);
        loopView = (LoopView) findViewById(R.id.wheel_loop);
        loopView.setNotLoop();
        loopView.setArrayList(items);
        loopView.setInitPosition(selectPosition);
    }

    public void setOnWheelViewClickListener(OnWheelViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Turns the wheel to the given text; a text not in the list leaves the wheel where it is.
     * Callers call it right after show(), before the wheel is first laid out.
     */
    public void setSelectItem(String value) {
        int index = items.indexOf(value);
        if (index < 0) {
            return;
        }
        selectPosition = index;
        if (loopView != null) {
            loopView.setInitPosition(index);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picker_submit && listener != null && !items.isEmpty()) {
            listener.wheelViewSelect(items.get(loopView.getSelectedItem()));
        }
        dismiss();
    }

    public interface OnWheelViewClickListener {
        void wheelViewSelect(String value);
    }
}
