/*
 * Bottom sheet that edits the per-unit quantities of one product entry across four unit lists (ps,
 * zs, dh, cl), each shown in a three-column grid. Edits go into each unit's dialogSelectNum as a
 * draft. Tapping tv_sure copies the drafts into selectNun, applies any pending all-refund flag to
 * the entity, notifies the listener and dismisses. Cancel, back and touches outside the window
 * instead restore the drafts from selectNun and clear the pending flag, so only confirmed values
 * survive. The tv_all_return toggle switches the drafts between zero and each unit's product_qty.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.adapter.DialogDecreaseProductAdapter;
import com.example.xylogistics.bean.DriverOrderBean;
import com.example.xylogistics.util.UIUtils;
import com.example.xylogistics.util.ViewCalculateUtil;
import com.example.xylogistics.views.FoucsGridLayoutManager;

import java.util.List;

/**
 * 订单规格数量列表
 */

public class BottomGoodsUnitsDialog extends Dialog {
    private LinearLayout ll_exchange;
    private LinearLayout ll_give;
    /**
     * Optional receiver; null is allowed, and every call site checks it before notifying.
     */
    private OnDialogProductClickListener listener;

    private Context mContext;
    /**
     * Entity shared with the caller; all four unit lists are changed in place, so the caller sees
     * confirmed values without any return value. Each list must be non-null, since size() is
     * called on all of them.
     */
    private DriverOrderBean.ProductEntity productEntity;

    private TextView tv_all_return;
    private LinearLayout ll_container;
    private RecyclerView recycle_send, recycle_give, recycle_exchange, recycle_display;

    private TextView tv_send;

    private LinearLayout ll_display;
    private TextView tv_cancel, tv_sure;
    /**
     * Three states: null means the toggle has not been used since the last reset, so confirm
     * leaves the entity's all-refund flag alone; true or false is written to the entity on
     * confirm.
     */
    private Boolean pendingAllRefund;


    /**
     * Uses the R.style.dialog theme; no views exist until onCreate builds them.
     */
    public BottomGoodsUnitsDialog(@NonNull Context context, DriverOrderBean.ProductEntity productEntity) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.productEntity = productEntity;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with a null parent leaves the root without layout params until setContentView
        // attaches it. Only then does getLayoutParams return params, and their width is forced to
        // the display width so the bottom-anchored sheet spans the screen.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_goods_units_list, null);
        setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        setCanceledOnTouchOutside(true);
        // Order matters: initData and fitScreen use the view fields that initView fills, so
        // initView must run first.
        initView(view);
        initData();
        fitScreen();
        initEvent();
    }

    private void initView(View view) {
        tv_all_return = view.findViewById(R.id.tv_all_return);
        ll_container = view.findViewById(R.id.ll_container);
        recycle_send = view.findViewById(R.id.recycle_send);
        recycle_give = view.findViewById(R.id.recycle_give);
        recycle_exchange = view.findViewById(R.id.recycle_exchange);
        recycle_display = view.findViewById(R.id.recycle_display);
        tv_send = view.findViewById(R.id.tv_send);
        ll_give = view.findViewById(R.id.ll_give);
        ll_exchange = view.findViewById(R.id.ll_exchange);
        ll_display = view.findViewById(R.id.ll_display);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_sure = view.findViewById(R.id.tv_sure);
    }

    private void initData() {
        // Each adapter gets the entity's own list, so the later loops that change dialogSelectNum
        // only need notifyDataSetChanged to redraw.
        DialogDecreaseProductAdapter sendAdapter = new DialogDecreaseProductAdapter(mContext, productEntity.getResult_units_ps());
        recycle_send.setLayoutManager(new FoucsGridLayoutManager(mContext, 3));
        recycle_send.setAdapter(sendAdapter);

        DialogDecreaseProductAdapter giveAdapter = new DialogDecreaseProductAdapter(mContext, productEntity.getResult_units_zs());
        recycle_give.setLayoutManager(new FoucsGridLayoutManager(mContext, 3));
        recycle_give.setAdapter(giveAdapter);

        DialogDecreaseProductAdapter exchangeAdapter = new DialogDecreaseProductAdapter(mContext, productEntity.getResult_units_dh());
        recycle_exchange.setLayoutManager(new FoucsGridLayoutManager(mContext, 3));
        recycle_exchange.setAdapter(exchangeAdapter);

        DialogDecreaseProductAdapter displayAdapter = new DialogDecreaseProductAdapter(mContext, productEntity.getResult_units_cl());
        recycle_display.setLayoutManager(new FoucsGridLayoutManager(mContext, 3));
        recycle_display.setAdapter(displayAdapter);

        // A section is shown only when its list is non-empty. The send section hides its title and
        // grid separately, while the other three hide a single wrapper layout.
        if (productEntity.getResult_units_ps().size() > 0) {
            tv_send.setVisibility(View.VISIBLE);
            recycle_send.setVisibility(View.VISIBLE);
        } else {
            tv_send.setVisibility(View.GONE);
            recycle_send.setVisibility(View.GONE);
        }
        if (productEntity.getResult_units_zs().size() > 0) {
            ll_give.setVisibility(View.VISIBLE);
        } else {
            ll_give.setVisibility(View.GONE);
        }
        if (productEntity.getResult_units_cl().size() > 0) {
            ll_display.setVisibility(View.VISIBLE);
        } else {
            ll_display.setVisibility(View.GONE);
        }
        if (productEntity.getResult_units_dh().size() > 0) {
            ll_exchange.setVisibility(View.VISIBLE);
        } else {
            ll_exchange.setVisibility(View.GONE);
        }


        // The branch is chosen by the current label. From "全退", every draft becomes 0 and the
        // label becomes "恢复". From any other label, each draft goes back to product_qty and the
        // label returns to "全退". For example, a unit with product_qty 5 and draft 2 goes to 0,
        // then to 5, not back to 2. Only drafts change here; selectNun waits for confirm.
        tv_all_return.setOnClickListener(view -> {
            if ("全退".equals(tv_all_return.getText().toString())) {
                // The all-refund flag is kept here and only set on the shared entity on
                // confirm.
                pendingAllRefund = true;
                tv_all_return.setText("恢复");
                if (productEntity.getResult_units_ps().size() > 0) {
                    for (int i = 0; i < productEntity.getResult_units_ps().size(); i++) {
                        DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_ps().get(i);
                        result_unitsEntity.setDialogSelectNum(0);
                    }
                    sendAdapter.notifyDataSetChanged();
                }
                if (productEntity.getResult_units_zs().size() > 0) {
                    for (int i = 0; i < productEntity.getResult_units_zs().size(); i++) {
                        DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_zs().get(i);
                        result_unitsEntity.setDialogSelectNum(0);
                    }
                    giveAdapter.notifyDataSetChanged();
                }
                if (productEntity.getResult_units_dh().size() > 0) {
                    for (int i = 0; i < productEntity.getResult_units_dh().size(); i++) {
                        DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_dh().get(i);
                        result_unitsEntity.setDialogSelectNum(0);
                    }
                    exchangeAdapter.notifyDataSetChanged();
                }
                if (productEntity.getResult_units_cl().size() > 0) {
                    for (int i = 0; i < productEntity.getResult_units_cl().size(); i++) {
                        DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_cl().get(i);
                        result_unitsEntity.setDialogSelectNum(0);
                    }
                    displayAdapter.notifyDataSetChanged();
                }
                // The listener is notified here as well as on confirm, although only drafts have
                // changed at this point.
                if (listener != null) {
                    listener.notifyDataChange();
                }
            } else {
                pendingAllRefund = false;
                tv_all_return.setText("全退");
                if (productEntity.getResult_units_ps().size() > 0) {
                    for (int i = 0; i < productEntity.getResult_units_ps().size(); i++) {
                        DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_ps().get(i);
                        result_unitsEntity.setDialogSelectNum(result_unitsEntity.getProduct_qty());
                    }
                    sendAdapter.notifyDataSetChanged();
                }
                if (productEntity.getResult_units_zs().size() > 0) {
                    for (int i = 0; i < productEntity.getResult_units_zs().size(); i++) {
                        DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_zs().get(i);
                        result_unitsEntity.setDialogSelectNum(result_unitsEntity.getProduct_qty());
                    }
                    giveAdapter.notifyDataSetChanged();
                }
                if (productEntity.getResult_units_dh().size() > 0) {
                    for (int i = 0; i < productEntity.getResult_units_dh().size(); i++) {
                        DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_dh().get(i);
                        result_unitsEntity.setDialogSelectNum(result_unitsEntity.getProduct_qty());
                    }
                    exchangeAdapter.notifyDataSetChanged();
                }
                if (productEntity.getResult_units_cl().size() > 0) {
                    for (int i = 0; i < productEntity.getResult_units_cl().size(); i++) {
                        DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_cl().get(i);
                        result_unitsEntity.setDialogSelectNum(result_unitsEntity.getProduct_qty());
                    }
                    displayAdapter.notifyDataSetChanged();
                }
                if (listener != null) {
                    listener.notifyDataChange();
                }
            }
        });


        // Cancel discards the drafts before closing, so reopening shows the last confirmed
        // quantities.
        tv_cancel.setOnClickListener(view -> {
            resetData();
            dismiss();
        });
        tv_sure.setOnClickListener(view -> {
            // Null means the toggle was untouched, so the entity's existing all-refund value is
            // kept.
            if (pendingAllRefund != null) productEntity.setAllRefund(pendingAllRefund);
            if (productEntity.getResult_units_ps().size() > 0) {
                for (int i = 0; i < productEntity.getResult_units_ps().size(); i++) {
                    DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_ps().get(i);
                    // Commits the draft; selectNun is the value that calculateItemProductPrice and
                    // resetData read.
                    result_unitsEntity.setSelectNun(result_unitsEntity.getDialogSelectNum());
                }
                sendAdapter.notifyDataSetChanged();
            }
            if (productEntity.getResult_units_zs().size() > 0) {
                for (int i = 0; i < productEntity.getResult_units_zs().size(); i++) {
                    DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_zs().get(i);
                    result_unitsEntity.setSelectNun(result_unitsEntity.getDialogSelectNum());
                }
                giveAdapter.notifyDataSetChanged();
            }
            if (productEntity.getResult_units_dh().size() > 0) {
                for (int i = 0; i < productEntity.getResult_units_dh().size(); i++) {
                    DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_dh().get(i);
                    result_unitsEntity.setSelectNun(result_unitsEntity.getDialogSelectNum());
                }
                exchangeAdapter.notifyDataSetChanged();
            }
            if (productEntity.getResult_units_cl().size() > 0) {
                for (int i = 0; i < productEntity.getResult_units_cl().size(); i++) {
                    DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_cl().get(i);
                    result_unitsEntity.setSelectNun(result_unitsEntity.getDialogSelectNum());
                }
                displayAdapter.notifyDataSetChanged();
            }
            // Runs after every list is committed and before dismiss.
            if (listener != null) {
                listener.notifyDataChange();
            }
            dismiss();
        });

    }

    /**
     * Undoes every draft made since the last confirm: each dialogSelectNum is copied back from
     * selectNun and the pending flag is cleared. Lists that are empty are skipped.
     */
    private void resetData() {
        pendingAllRefund = null;
        if (productEntity.getResult_units_ps().size() > 0) {
            for (int i = 0; i < productEntity.getResult_units_ps().size(); i++) {
                DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_ps().get(i);
                result_unitsEntity.setDialogSelectNum(result_unitsEntity.getSelectNun());
            }
        }
        if (productEntity.getResult_units_zs().size() > 0) {
            for (int i = 0; i < productEntity.getResult_units_zs().size(); i++) {
                DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_zs().get(i);
                result_unitsEntity.setDialogSelectNum(result_unitsEntity.getSelectNun());
            }
        }
        if (productEntity.getResult_units_dh().size() > 0) {
            for (int i = 0; i < productEntity.getResult_units_dh().size(); i++) {
                DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_dh().get(i);
                result_unitsEntity.setDialogSelectNum(result_unitsEntity.getSelectNun());
            }
        }
        if (productEntity.getResult_units_cl().size() > 0) {
            for (int i = 0; i < productEntity.getResult_units_cl().size(); i++) {
                DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = productEntity.getResult_units_cl().get(i);
                result_unitsEntity.setDialogSelectNum(result_unitsEntity.getSelectNun());
            }
        }
    }

    private void initEvent() {


    }

    /**
     * The reset runs before super, which cancels and closes the dialog.
     */
    @Override
    public void onBackPressed() {
        resetData();
        super.onBackPressed();
    }

    /**
     * Touches reach here only when no view inside the window handled them. An outside touch resets
     * the drafts first; then super, with cancel-on-touch-outside enabled, closes the dialog.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOutOfBounds(getContext(), event)) {
            resetData();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Coordinates are relative to the dialog window, so a point counts as outside only when it
     * lies beyond the decor view's edges by more than the scaled window touch slop. For example,
     * with a slop of 16 and a decor width of 1080, x = -20 or 1100 is outside, while x = -10 or
     * 1090 is not.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decor = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decor.getWidth() + slop))
                || (y > (decor.getHeight() + slop));
    }

    private void fitScreen() {
        // Gives ll_container a match-parent width and the fixed height
        // UIUtils.GOODS_UNITS_BOTTOM_DIALOG_HEIGHT through ViewCalculateUtil.
        ViewCalculateUtil.setViewLinearLayoutParam(ll_container, ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.GOODS_UNITS_BOTTOM_DIALOG_HEIGHT, 0, 0, 0, 0, false);
    }

    /**
     * Sums selectNun times units_money over the list, so the result reflects confirmed quantities,
     * not drafts. For example, units (2, 3.5) and (1, 10.0) give 17.0, and an empty list gives
     * 0.0. The list must be non-null.
     */
    public double calculateItemProductPrice(List<DriverOrderBean.ProductEntity.Result_unitsEntity> result_unitsEntityList) {
        double tAmount = 0.00;
        for (int i = 0; i < result_unitsEntityList.size(); i++) {
            DriverOrderBean.ProductEntity.Result_unitsEntity result_unitsEntity = result_unitsEntityList.get(i);
            tAmount += result_unitsEntity.getSelectNun() * result_unitsEntity.getUnits_money();
        }
        return tAmount;
    }

    /**
     * Callbacks for the dialog's owner; within this class only notifyDataChange is invoked, after
     * the toggle and after confirm.
     */
    public interface OnDialogProductClickListener {

        void changeProductNum(String type);

        void changeProductPrice(String type);

        void notifyDataChange();

    }

    /**
     * Replaces any earlier listener; passing null stops notifications, since each call is
     * null-checked.
     */
    public void setOnItemClickListener(OnDialogProductClickListener listener) {
        this.listener = listener;
    }
}
