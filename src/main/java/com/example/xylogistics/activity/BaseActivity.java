/*
 * Base activity for the app's screens, holding shared state and helpers. Activities passed to
 * addActivity are kept in one static set, so that finishAllActivity or exit can close them all,
 * and onDestroy takes each one out again. Subclasses get status bar tinting, a four-tab bottom bar
 * that swaps screens, a blocking loading dialog, toasts and confirm dialogs. A logout confirm
 * clears stored login data and deletes the JPush alias and tags. The update flow saves its
 * arguments in fields, because a storage permission request can delay the download until
 * onRequestPermissionsResult, which needs those values to build the UpdateManager.
 */
package com.example.xylogistics.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.Jpush.TagAliasOperatorHelper;
import com.example.xylogistics.R;
import com.example.xylogistics.dialog.APPUpdateDialog;
import com.example.xylogistics.dialog.CommomDialog;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.dialog.LoadingDialogWhole;
import com.example.xylogistics.dialog.TowCommomDialog;
import com.example.xylogistics.home.AreaActivity;
import com.example.xylogistics.home.HomeSalesmanV3Activity;
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.home.StoresTheOrder;
import com.example.xylogistics.my.MyActivity;
import com.example.xylogistics.permission.MPermissionUtils;
import com.example.xylogistics.updateapp.UpdateManager;
import com.example.xylogistics.util.ExampleUtil;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class BaseActivity extends Activity {
    // 已打开的 Activity 集合
    private static HashSet<Activity> hashSet = new HashSet<>();
    private static BaseActivity instance = new BaseActivity();
    /**
     * Set to this in onCreate, so it is null before super.onCreate has run in a subclass.
     */
    protected Context mContext;

    /**
     * Static, so it can be called before or without an instance; a duplicate add leaves the set
     * unchanged.
     */
    public static void addActivity(Activity activity) {
        try {
            hashSet.add(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removing an activity that was never added, or was already removed, does nothing.
     */
    public void removeActivity(Activity act) {
        if (hashSet != null) {
            hashSet.remove(act);
        }
    }

    //结束所有的Activty
    public void finishAllActivity() {
        try {
            for (Activity activity : hashSet) {
                if (activity != null) {
                    activity.finish();
                }
            }
            ;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing below API 23 (M), so on older devices the window keeps its theme colors.
     */
    public void setStatusBarColor(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(statusColor);
            // Dark or light icons are chosen by exact int equality with two color resources, so
            // any other color, even a near match, gets dark status bar icons. Setting 0 also
            // clears any other system UI flags on the decor view.
            if (statusColor == getResources().getColor(R.color.bg_main_titleBar)) {
                //设置状态栏字体的颜色为浅色
                window.getDecorView().setSystemUiVisibility(0);

            } else  if (statusColor == getResources().getColor(R.color.bg_main_me_bar)) {
                //设置状态栏字体的颜色为浅色
                window.getDecorView().setSystemUiVisibility(0);

            } else {
                //设置状态栏字体的颜色为深色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

            //取消 contentView 第一个子 View 的 fitsSystemWindows
            ViewGroup mContentView =
                    (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
            // The first child exists only after setContentView, so this must be called after the
            // layout is set; otherwise the inset change is skipped.
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                //注意不是设置 ContentView 的 FitsSystemWindows, 而是 ContentView 的第一个子 View
                ViewCompat.setFitsSystemWindows(mChildView, false);
                ViewCompat.requestApplyInsets(mChildView);
            }

        }
    }

    /**
     * System.exit(0) sits in finally, so the process ends even if finishing an activity throws.
     */
    public void exit() {
        try {
            for (Activity activity : hashSet) {
                if (activity != null) {
                    activity.finish();
                }
            }
            ;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // When the launcher starts this activity while the app's task already has other activities
        // under it, the new copy finishes at once, so the user returns to the existing task
        // instead of getting a second start screen on top.
        if (!isTaskRoot()) {
           Intent intent = getIntent();
           String intentAction = intent.getAction();
           if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
            }
        }

    }

    /**
     * The argument is the class of the calling screen. Its tab is highlighted with #00A2FF and the
     * others with #B5C7D5; a class matching none of the four leaves the icons and colors as the
     * layout sets them. The content view must contain all twelve ids, or findViewById returns null
     * and the first setter throws.
     */
    public void initbntview(final Class Activity) {
        final ImageView btnTab_module = (ImageView) findViewById(R.id.btnTab_module);
        final ImageView btnTab_order = (ImageView) findViewById(R.id.btnTab_order);
        final ImageView btnTab_data = (ImageView) findViewById(R.id.btnTab_data);
        final ImageView btnTab_acc = (ImageView) findViewById(R.id.btnTab_acc);
        final TextView tv_tab_pager = (TextView) findViewById(R.id.tv_tab_pager);
        final TextView tv_tab_order = (TextView) findViewById(R.id.tv_tab_order);
        final TextView tv_tab_data = (TextView) findViewById(R.id.tv_tab_data);
        final TextView tv_tab_me = (TextView) findViewById(R.id.tv_tab_me);
        LinearLayout ll_home_pager = (LinearLayout) findViewById(R.id.ll_home_pager);
        LinearLayout ll_home_order = (LinearLayout) findViewById(R.id.ll_home_order);
        LinearLayout ll_home_data = (LinearLayout) findViewById(R.id.ll_home_data);
        LinearLayout ll_home_me = (LinearLayout) findViewById(R.id.ll_home_me);
        // One Intent is shared by all four listeners; each click overwrites its target class with
        // setClass before starting it.
        final Intent it = new Intent();
        if (Activity == HomeSalesmanV3Activity.class) {
            btnTab_module.setImageResource(R.drawable.icon_home_pager_select);
            btnTab_order.setImageResource(R.drawable.icon_home_order);
            btnTab_data.setImageResource(R.drawable.icon_home_data);
            btnTab_acc.setImageResource(R.drawable.icon_home_me);
            tv_tab_pager.setTextColor(Color.parseColor("#00A2FF"));
            tv_tab_order.setTextColor(Color.parseColor("#B5C7D5"));
            tv_tab_data.setTextColor(Color.parseColor("#B5C7D5"));
            tv_tab_me.setTextColor(Color.parseColor("#B5C7D5"));
        } else if (Activity == StoresTheOrder.class) {
            btnTab_module.setImageResource(R.drawable.icon_home_pager);
            btnTab_order.setImageResource(R.drawable.icon_home_order_select);
            btnTab_data.setImageResource(R.drawable.icon_home_data);
            btnTab_acc.setImageResource(R.drawable.icon_home_me);
            tv_tab_pager.setTextColor(Color.parseColor("#B5C7D5"));
            tv_tab_order.setTextColor(Color.parseColor("#00A2FF"));
            tv_tab_data.setTextColor(Color.parseColor("#B5C7D5"));
            tv_tab_me.setTextColor(Color.parseColor("#B5C7D5"));
        } else if (Activity == AreaActivity.class) {
            btnTab_module.setImageResource(R.drawable.icon_home_pager);
            btnTab_order.setImageResource(R.drawable.icon_home_order);
            btnTab_data.setImageResource(R.drawable.icon_home_data_select);
            btnTab_acc.setImageResource(R.drawable.icon_home_me);
            tv_tab_pager.setTextColor(Color.parseColor("#B5C7D5"));
            tv_tab_order.setTextColor(Color.parseColor("#B5C7D5"));
            tv_tab_data.setTextColor(Color.parseColor("#00A2FF"));
            tv_tab_me.setTextColor(Color.parseColor("#B5C7D5"));
        } else if (Activity == MyActivity.class) {
            btnTab_module.setImageResource(R.drawable.icon_home_pager);
            btnTab_order.setImageResource(R.drawable.icon_home_order);
            btnTab_data.setImageResource(R.drawable.icon_home_data);
            btnTab_acc.setImageResource(R.drawable.icon_home_me_select);
            tv_tab_pager.setTextColor(Color.parseColor("#B5C7D5"));
            tv_tab_order.setTextColor(Color.parseColor("#B5C7D5"));
            tv_tab_data.setTextColor(Color.parseColor("#B5C7D5"));
            tv_tab_me.setTextColor(Color.parseColor("#00A2FF"));
        }
        // Clicking the tab of the current screen does nothing. Any other tab updates the
        // highlight, starts that screen and finishes this one, so switching tabs replaces the
        // screen instead of stacking it.
        ll_home_pager.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (Activity != HomeSalesmanV3Activity.class) {
                    btnTab_module.setImageResource(R.drawable.icon_home_pager_select);
                    btnTab_order.setImageResource(R.drawable.icon_home_order);
                    btnTab_data.setImageResource(R.drawable.icon_home_data);
                    btnTab_acc.setImageResource(R.drawable.icon_home_me);
                    tv_tab_pager.setTextColor(Color.parseColor("#00A2FF"));
                    tv_tab_order.setTextColor(Color.parseColor("#B5C7D5"));
                    tv_tab_data.setTextColor(Color.parseColor("#B5C7D5"));
                    tv_tab_me.setTextColor(Color.parseColor("#B5C7D5"));
                    it.setClass(getApplicationContext(), HomeSalesmanV3Activity.class);
                    startActivity(it);
                    finish();
                }
            }
        });

        ll_home_order.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (Activity != StoresTheOrder.class) {
                    btnTab_module.setImageResource(R.drawable.icon_home_pager);
                    btnTab_order.setImageResource(R.drawable.icon_home_order_select);
                    btnTab_data.setImageResource(R.drawable.icon_home_data);
                    btnTab_acc.setImageResource(R.drawable.icon_home_me);
                    tv_tab_pager.setTextColor(Color.parseColor("#B5C7D5"));
                    tv_tab_order.setTextColor(Color.parseColor("#00A2FF"));
                    tv_tab_data.setTextColor(Color.parseColor("#B5C7D5"));
                    tv_tab_me.setTextColor(Color.parseColor("#B5C7D5"));
                    it.setClass(getApplicationContext(), StoresTheOrder.class);
                    startActivity(it);
                    finish();
                }
            }
        });
        ll_home_data.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (Activity != AreaActivity.class) {
                    btnTab_module.setImageResource(R.drawable.icon_home_pager);
                    btnTab_order.setImageResource(R.drawable.icon_home_order);
                    btnTab_data.setImageResource(R.drawable.icon_home_data_select);
                    btnTab_acc.setImageResource(R.drawable.icon_home_me);
                    tv_tab_pager.setTextColor(Color.parseColor("#B5C7D5"));
                    tv_tab_order.setTextColor(Color.parseColor("#B5C7D5"));
                    tv_tab_data.setTextColor(Color.parseColor("#00A2FF"));
                    tv_tab_me.setTextColor(Color.parseColor("#B5C7D5"));
                    it.setClass(getApplicationContext(), AreaActivity.class);
                    startActivity(it);
                    finish();
                }
            }
        });
        ll_home_me.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (Activity != MyActivity.class) {
                    btnTab_module.setImageResource(R.drawable.icon_home_pager);
                    btnTab_order.setImageResource(R.drawable.icon_home_order);
                    btnTab_data.setImageResource(R.drawable.icon_home_data);
                    btnTab_acc.setImageResource(R.drawable.icon_home_me_select);
                    tv_tab_pager.setTextColor(Color.parseColor("#B5C7D5"));
                    tv_tab_order.setTextColor(Color.parseColor("#B5C7D5"));
                    tv_tab_data.setTextColor(Color.parseColor("#B5C7D5"));
                    tv_tab_me.setTextColor(Color.parseColor("#00A2FF"));
                    it.setClass(getApplicationContext(), MyActivity.class);
                    startActivity(it);
                    finish();
                }
            }
        });

    }


    /**
     * Holds at most one loading dialog per activity; both show overloads and dismissLoadingDialog
     * work through this reference.
     */
    protected LoadingDialogWhole loadingDialogWhole;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed on destroy so the dialog window does not outlive its activity.
        if (loadingDialogWhole != null) {
            loadingDialogWhole.dismiss();
        }
        removeActivity(this);
    }

    /**
     * 显示加载对话框
     */
    protected void showLoadingDialog(String msg) {
        // A new dialog is built only when none is showing, so a second call while one is visible
        // keeps the first message: showLoadingDialog("A") then showLoadingDialog("B") still shows
        // A.
        if (loadingDialogWhole == null || !loadingDialogWhole.isShowing()) {
            loadingDialogWhole = new LoadingDialogWhole(this, R.style.CustomDialog, msg);
            // 设置是否可以按下退回键取消
            loadingDialogWhole.setCancelable(false);
            // Returning true consumes every key, including back, so only code can close this
            // dialog.
            loadingDialogWhole.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            // 点击加载框以外的区域
            loadingDialogWhole.setCanceledOnTouchOutside(false);
            loadingDialogWhole.show();
        }

    }
    /**
     * Unlike the one-argument overload, this always replaces the reference; a dialog already
     * showing is dismissed first.
     */
    protected void showLoadingDialog(String msg, boolean isShowTip) {
        dismissLoadingDialog();
        loadingDialogWhole = new LoadingDialogWhole(this, R.style.CustomDialog, msg);
        // 设置是否可以按下退回键取消
        loadingDialogWhole.setCancelable(false);
        loadingDialogWhole.setTipShow(isShowTip);
        // As in the one-argument overload, every key press is swallowed while the dialog is up.
        loadingDialogWhole.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        // 点击加载框以外的区域
        loadingDialogWhole.setCanceledOnTouchOutside(false);
        loadingDialogWhole.show();
    }
    /**
     * 取消加载对话框
     */
    protected void dismissLoadingDialog() {
        // Safe to call when no dialog was ever shown, and a second call after dismissal has no
        // effect.
        if (loadingDialogWhole != null && loadingDialogWhole.isShowing()) {
            loadingDialogWhole.dismiss();
        }
    }

    /**
     * One Toast is reused for the activity's lifetime, so rapid calls replace the text instead of
     * queuing several toasts.
     */
    private Toast toast = null;

    /**
     * The flag is passed through to CommomDialog; only the confirm button is handled here, and
     * cancel behaviour is left to the dialog.
     */
    protected void showDialog(String msg, final boolean gone) {
        new CommomDialog(this, gone, R.style.dialog, msg,
                new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();

                        }
                    }
                }).setTitle("提示").show();
    }

    public void showToast(String msg) {
        if (toast != null) {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // Created with empty text and then updated, so the first and later calls follow the
            // same setText path.
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            toast.setText(msg);
            toast.show();
        }
    }

    /**
     * Logout confirm: on confirm, stored user info and token are overwritten with empty strings
     * and "login" is set to true. The JPush alias and tags are then deleted, LoginActivity is
     * started and the process exits. The login screen is started before exit() because exit ends
     * the process.
     */
    protected void twoshowDialog(String msg) {
        new TowCommomDialog(this, R.style.dialog, msg,
                new TowCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            SpUtils.setString(getApplication(), "my_info", "");
                            SpUtils.setBooolean(getApplicationContext(), "login", true);
                            SpUtils.setString(getApplicationContext(), "token", "");
                            // Jpush  删除别名setAlias和tags
                            DeleteTagAliasAction(true);
                            DeleteTagAliasAction(false);
                            UiStartUtil.getInstance().startToActivity(getApplication(), LoginActivity.class, null);
                            exit();
                            finish();
                        } else {
                            dialog.dismiss();
                        }

                    }
                }).setTitle("提示").show();
    }

    /**
     * On confirm, sets result code 10022 for the caller before finishing; cancel only closes the
     * dialog.
     */
    protected void FinishshowDialog(String msg) {
        new FinishCommomDialog(this, R.style.dialog, msg,
                new FinishCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            setResult(10022);
                            finish();
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }

                    }
                }).setTitle("立即返回？").show();
    }

    /**
     * The arguments are copied into fields because, when a permission must be requested first, the
     * download starts later in onRequestPermissionsResult, which has no other access to them.
     */
    public void updateshowDialog(final String msg, final String url, final String version, final Context mcontext) {
        updateMsg = msg;
        updateUrl = url;
        updateVersion = version;
        updateContext = mcontext;
        appUpdateDialog = new APPUpdateDialog(mcontext, R.style.dialog, msg, version,
                new APPUpdateDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {

                        if (confirm) {
                            // Below API 23, permissions are granted at install, so the update
                            // starts without a runtime request.
                            if (Build.VERSION.SDK_INT >= 23) {
                                ArrayList<String> permissions = checkUpdataPermission();
                                if (permissions.size() > 0) {
                                    // Uses request code 10011. The dialog stays open, and
                                    // onRequestPermissionsResult dismisses it only if the
                                    // permission is granted.
                                    requestPermissions(permissions.toArray(new String[permissions.size()]), UPDATE_APP_PERMISSION_REQUEST);
                                } else {

                                    mUpdateManager = new UpdateManager(mcontext, url, msg, version);
                                    // 检查软件更新
                                    mUpdateManager.checkUpdateInfo();
                                    dialog.dismiss();
                                }
                            } else {
                                mUpdateManager = new UpdateManager(mcontext, url, msg, version);
                                // 检查软件更新
                                mUpdateManager.checkUpdateInfo();
                                dialog.dismiss();
                            }
                        } else {
                            // Declining the update exits the whole app, so the user cannot
                            // continue on the old version from this dialog.
                            dialog.dismiss();
                            exit();
                        }

                    }
                });
        // The first back press sends the user to the home screen instead of closing the dialog,
        // and returns true so the dialog stays. Other keys return false and get the default
        // handling.
        appUpdateDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addCategory(Intent.CATEGORY_HOME);
                    startActivity(i);
                    return true;
                }
                return false;
            }
        });
        appUpdateDialog.setTitle("发现新版本");
        appUpdateDialog.show();

    }


    private String updateMsg;
    private String updateUrl;
    private String updateVersion;
    private Context updateContext;
    private APPUpdateDialog appUpdateDialog;

    public static final int UPDATE_APP_PERMISSION_REQUEST = 10011;//升级权限请求码
    /**
     * Filled by getInPutTags during DeleteTagAliasAction; it is null until then or when the stored
     * value is invalid.
     */
    private Set<String> tags = null;// tag标签 上传Tag
    private String alias = null;// 别名 ，此值表示 用户的PartnerID
    /**
     * Starts at -1 and becomes TagAliasOperatorHelper.ACTION_DELETE once a delete request is
     * built.
     */
    private int action = -1;//对tag 和Alias的操作 ,默认填充值为-1 不合法的值

    /**
     * JPush 删除别名或标签
     *
     * @param isAliasAction true 删除别名, false 删除标签
     */
    private void DeleteTagAliasAction(boolean isAliasAction) {
        // Both a valid tag set and a valid alias are required even when only one of them is
        // deleted; if either is missing, the method returns without sending anything.
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = null;

        tags = getInPutTags();
        if (null == tags) {
            return;
        }
        alias = getInPutAlias();
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        // 删除操作
        action = TagAliasOperatorHelper.ACTION_DELETE;
        tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = action;
        // The shared static sequence is incremented before use, so each request passes a new
        // number to handleAction.
        TagAliasOperatorHelper.sequence++;
        if (isAliasAction) {
            //删除别名
            tagAliasBean.alias = alias;
        } else {
            //删除tag标签
            tagAliasBean.tags = tags;
        }
        tagAliasBean.isAliasAction = isAliasAction;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    //获取设置别名
    private String getInPutAlias() {
        // Reads "partnerId" and also writes the alias field as a side effect. An empty or invalid
        // value shows a toast and returns null.
        alias = SpUtils.getString(this, "partnerId", null);
        if (TextUtils.isEmpty(alias)) {
            Toast.makeText(getApplicationContext(), "alias不能为空", Toast.LENGTH_SHORT).show();
            alias = null;
        } else {
            if (!ExampleUtil.isValidTagAndAlias(alias)) {
                Toast.makeText(getApplicationContext(), "alias格式不对", Toast.LENGTH_SHORT).show();
                alias = null;
            }
        }
        return alias;
    }

    //获取设置标签
    private Set<String> getInPutTags() {
        // The stored "userType" is split on commas into a LinkedHashSet, so duplicates collapse
        // and order is kept: "a,b,a" gives {a, b}. Any invalid item shows a toast and returns null
        // for the whole set. A value of "," splits into no items, so it reaches the empty check
        // and also returns null.
        String tag = SpUtils.getString(this, "userType", null);
        // 检查 tag 的有效性
        if (!TextUtils.isEmpty(tag)) {
            // ","隔开的多个 转换成 Set
            String[] sArray = tag.split(",");
            Set<String> tagSet = new LinkedHashSet<String>();
            for (String sTagItme : sArray) {
                if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
                    Toast.makeText(getApplicationContext(), "格式不对", Toast.LENGTH_SHORT).show();
                    return null;
                }
                tagSet.add(sTagItme);
            }
            //检查tag的有效性
            if (tagSet.isEmpty()) {
                Toast.makeText(getApplicationContext(), "tag不能为空", Toast.LENGTH_SHORT).show();
                tagSet = null;
            }
            return tagSet;
        } else {
            Toast.makeText(getApplicationContext(), "tag不能为空", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * 获取权限状态（升级APP）
     */
    public ArrayList<String> checkUpdataPermission() {
        // Returns an empty list below API 23, or when WRITE_EXTERNAL_STORAGE is already granted;
        // otherwise it holds that one permission.
        ArrayList<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return permissions;
    }

    public UpdateManager mUpdateManager;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every result is first forwarded to MPermissionUtils, whatever the request code, before
        // the codes this class handles.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which matches checkUpdataPermission requesting a
        // single permission.
        if (requestCode == UPDATE_APP_PERMISSION_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //升级app
                mUpdateManager = new UpdateManager(updateContext, updateUrl, updateMsg, updateVersion);
                // 检查软件更新
                mUpdateManager.checkUpdateInfo();
                appUpdateDialog.dismiss();
            } else {
                // On denial the update dialog stays open, so the user can confirm again and get a
                // new request.
                showToast("升级需要读写权限,请务必授权使用,否则无法升级");
            }

        } else if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                showToast("该功能需授权权限使用");
            }
        }

    }

    // 隐藏软键盘 如果切换或退出Activity后，输入法键盘还在，则强制隐藏
    public void hideSoftInputWindow() {
        // If the keyboard has been opened, hide below
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Suitable input for getApplyPermission when a screen needs the camera.
     */
    protected String[] APPLY_CAMERA_PERMISSION = new String[]{
            Manifest.permission.CAMERA
    };

    /**
     * 检查权限
     */
    protected boolean checkPermission(String permission) {
        // Returns true when the permission is not granted, so a true result means it still has to
        // be requested.
        return ContextCompat.checkSelfPermission(this,
                permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断应用是否有权限要申请
     */
    protected ArrayList<String> getApplyPermission(String[] permissions) {
        // Returns an empty list below API 23 or for a null array; otherwise it lists each
        // permission not yet granted, in the order given.
        ArrayList<String> toApplyList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissions != null)
                for (String perm : permissions) {
                    if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                        //进入到这里代表没有权限.
                        toApplyList.add(perm);
                    }
                }
        }
        return toApplyList;
    }

    /**
     * 开始提交请求权限
     */
    protected void initPermission(ArrayList<String> toApplyList) {
        // Sends a request with code 123 only when the list is not empty; the result arrives in
        // onRequestPermissionsResult.
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }
    }


}
