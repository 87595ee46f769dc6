/*
 * Collects up to three photo thumbnails and, unless putState is 1, a required remark, then hands
 * both to a callback. The dialog does not capture photos itself: tapping the add tile calls
 * takePhone, and thumbnails enter only through addPicView. picViewList is the shared state that
 * drives the add tile's visibility and the confirm check. Cancel and outside touches clear that
 * list, while confirm passes it on without clearing.
 */
package com.example.xylogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.lateralspreads.ShowBitmapPicActivity;

import java.util.ArrayList;
import java.util.List;

public class BottomGoodsTakePhotoDialog extends Dialog {

    private Context mContext;
    private LinearLayout ll_container_pic;
    private LinearLayout ll_add_pic;
    private LinearLayout ll_remark;
    private EditText et_remark;
    private TextView tv_cancel;
    private TextView tv_sure;

    /**
     * Holds the thumbnail views that addPicView inserted into ll_container_pic. Its size enforces
     * the three-photo limit on the add tile.
     */
    private List<View> picViewList;
    private OnDialogTakePhotoClickListener listener;
    private int putState;//1时不需要填写备注
    /**
     * When putState is 1 this stays "", so surePicture receives an empty remark.
     */
    String remark = "";

    public BottomGoodsTakePhotoDialog(@NonNull Context context, int putState) {
        super(context, R.style.dialog);
        mContext = context;
        this.putState = putState;
        picViewList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_goods_take_photo, null);
        setContentView(view);
        //获取当前Activity所在的窗体
        Window dialogWindow = getWindow();
        //获取屏幕尺寸
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        //获取对话框当前的参数值
        ViewGroup.LayoutParams p = view.getLayoutParams();
        // Full screen width, combined with BOTTOM gravity below, makes the dialog a bottom sheet.
        p.width = (int) (dm.widthPixels); //宽度为屏幕宽度
        view.setLayoutParams(p);
        //设置显示位置
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置动画
        dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        //设置点击外部可取消
        setCanceledOnTouchOutside(true);
        // initView must come before initEvent, which attaches listeners to the views it finds.
        // initData and fitScreen have empty bodies.
        initView(view);
        initData();
        fitScreen();
        initEvent();

    }

    private void initView(View view) {
        ll_container_pic = (LinearLayout) view.findViewById(R.id.ll_container_pic);
        ll_add_pic = (LinearLayout) view.findViewById(R.id.ll_add_pic);
        ll_remark = (LinearLayout) view.findViewById(R.id.ll_remark);
        et_remark = (EditText) view.findViewById(R.id.et_remark);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        // putState sets both whether the remark box shows and which background the confirm button
        // uses.
        if (putState == 1) {
            ll_remark.setVisibility(View.GONE);
            tv_sure.setBackgroundColor(Color.parseColor("#2E81F2"));//蓝色
        } else {
            ll_remark.setVisibility(View.VISIBLE);
            tv_sure.setBackgroundColor(Color.parseColor("#DD5959"));//红色
        }
    }

    private void initData() {
    }

    private void initEvent() {
        ll_add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.takePhone();
                }
            }
        });

        // Cancel removes every recorded thumbnail from the container, empties the list and
        // restores the add tile. Showing the same instance again therefore starts with no photos.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    for (int i = 0; i < picViewList.size(); i++) {
                        View view = picViewList.get(i);
                        ll_container_pic.removeView(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                picViewList.clear();
                ll_add_pic.setVisibility(View.VISIBLE);
                dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo check comes first, and the remark is read and required only when
                // putState is not 1. TextUtils.isEmpty tests length only, so a remark of spaces
                // passes.
                if (picViewList.size() == 0) {
                    Toast.makeText(mContext, "请上传图片", Toast.LENGTH_SHORT).show();
                    return;
                } else if (putState != 1) {
                    remark = et_remark.getText().toString();
                    if (TextUtils.isEmpty(remark)) {
                        Toast.makeText(mContext, "请填写备注", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (listener != null) {
                    // The dialog's own list is passed directly and is not cleared after confirm.
                    // The thumbnails remain in place if this instance is shown again.
                    listener.surePicture(picViewList, remark);
                }
                dismiss();
            }
        });

    }


    private void fitScreen() {
    }

    /**
     * A touch outside the window discards thumbnails the same way Cancel does. The event then goes
     * to Dialog.onTouchEvent, where setCanceledOnTouchOutside(true) cancels the dialog.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取坐标位置是否在dialog之外
        if (isOutOfBounds(getContext(), event)) {
            try {
                for (int i = 0; i < picViewList.size(); i++) {
                    View view = picViewList.get(i);
                    ll_container_pic.removeView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            picViewList.clear();
            ll_add_pic.setVisibility(View.VISIBLE);
        }

        return super.onTouchEvent(event);
    }

    /**
     * The event's coordinates are relative to the dialog window, and a point counts as outside
     * only beyond the scaled window touch slop. With a decor width of 1080 and a slop of 24, x =
     * 1104 is still inside and x = 1105 is outside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    public void addPicView(Bitmap bitmap, Uri path) {

        RoundedBitmapDrawable roundedDrawable =
                RoundedBitmapDrawableFactory.create(mContext.getResources(), bitmap);
        //对于bitmap想给其的边框弄成圆角的
        roundedDrawable.setCornerRadius(10);

        //添加图片View
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_layout_dialog, null);
        // Each call inflates a new item view, so every thumbnail has its own delete button and
        // click handler bound to it.
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        iv_pic.setImageDrawable(roundedDrawable);
        LinearLayout ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete removes the view from both the container and the list. It then rechecks
                // the count, so the add tile reappears once fewer than three remain.
                ll_container_pic.removeView(view);
                picViewList.remove(view);
                if (picViewList.size() >= 3) {
                    ll_add_pic.setVisibility(View.GONE);
                } else {
                    ll_add_pic.setVisibility(View.VISIBLE);
                }
            }
        });

        // The Uri is stored on the image's tag so that its click handler reads back this
        // thumbnail's own path.
        iv_pic.setTag(path);
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri picUri = (Uri) v.getTag();
                ArrayList<Uri> imagary = new ArrayList<>();
                imagary.add(picUri);
                // The list always holds the single tapped Uri, so the viewer opens with one image.
                // The cast requires mContext to be an Activity.
                if (imagary.size() > 0) {
                    ShowBitmapPicActivity.navigateTo((Activity) mContext,imagary);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Index 0 places the newest thumbnail at the start of the container, ahead of the earlier
        // ones.
        ll_container_pic.addView(view, 0);
        picViewList.add(view);

        // The third call makes the size 3 and hides the add tile. addPicView itself does not
        // refuse a fourth bitmap.
        if (picViewList.size() >= 3) {
            ll_add_pic.setVisibility(View.GONE);
        } else {
            ll_add_pic.setVisibility(View.VISIBLE);
        }
    }

    public void setOnItemClickListener(OnDialogTakePhotoClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogTakePhotoClickListener {
        /**
         * Called on every tap of the add tile, while the dialog stays open.
         */
        void takePhone();

        void surePicture(List<View> picViews, String remark);
    }


}
