/*
 * Shows the login screen, checks the phone number and password locally, posts them with device
 * details to the login endpoint, and on success stores the returned profile and token in
 * preferences, registers push tag and alias, and routes by user type. initUI finds the views and
 * restores the saved account and agreement state; initDate then wires listeners and restores a
 * remembered password. updateBtn changes only the login button's background, so the click handler
 * repeats every check. The fields isuser, isPassword and rememberPassword hold toggle state that
 * the listeners flip and the login handler reads.
 */
package com.example.xylogistics.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.Jpush.TagAliasOperatorHelper;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.LoginInfoBean;
import com.example.xylogistics.info.User;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.KeyStoreUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseActivity {
    //登录页面
    private LinearLayout ll_remember_password;
    /**
     * Checkbox image for "remember password"; it switches between the selected and unselected
     * square icons in step with rememberPassword.
     */
    private ImageView iv_select;
    /**
     * Assigned only when a login is submitted; it builds the request parameter map.
     */
    private Get2Api server;
    /**
     * Captured from the inputs at submit time and read again in the success callback to save the
     * account and phone.
     */
    private String userName;
    private String passWord;
    private EditText account_number;
    private EditText pwd_number;
    private TextView btn_login;
    private TextView uer_xy;
    private TextView ys_xy;
    private ImageView name_x;
    private ImageView password_y;
    private LinearLayout ll_select;
    private ImageView iv_select_agreen;
    /**
     * True once the user has accepted the service agreement and privacy policy; login is refused
     * while false. It is restored from the "agreen" preference in initUI.
     */
    private boolean isuser = false;
    private User user;
    private TextView password;

    /**
     * Request code passed to requestPermissions in permission().
     */
    public static final int SDK_PERMISSION_REQUEST = 127;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A "relogin" extra of "1" closes every tracked activity. It runs before addActivity so
        // that this screen is not closed with them.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    String relogin = bundle.getString("relogin", "");
                    if (!TextUtils.isEmpty(relogin)) {
                        if ("1".equals(relogin)) {
                            finishAllActivity();
                        }
                    }
                }
            }
        }
        addActivity(LoginActivity.this);
        setContentView(R.layout.activity_login);
        setStatusBarColor(LoginActivity.this, getResources().getColor(R.color.white));
        // Resets the "if_xingshou" preference to false each time this screen is created.
        SpUtils.setBooolean(getApplicationContext(), "if_xingshou", false);
        // initUI must run first, because initDate attaches listeners to the views it looks up.
        initUI();
        initDate();
    }

    private void initDate() {
        account_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only when the account field has text, for example after the
                // first typed digit, and hides it when the field is emptied.
                if (s.length() > 0) {
                    name_x.setVisibility(View.VISIBLE);
                } else {
                    name_x.setVisibility(View.GONE);
                }
                // Recolours the login button whenever either field changes, including the
                // programmatic setText calls below.
                updateBtn();
            }
        });
        pwd_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    password_y.setVisibility(View.VISIBLE);
                } else
                    password_y.setVisibility(View.GONE);
                updateBtn();
            }
        });

        name_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account_number.setText("");
            }
        });
        password_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPassword true means the password is shown in plain text; a tap masks it again
                // and switches the icon, and the next tap reveals it.
                if (isPassword) {
                    password_y.setImageResource(R.drawable.password_y);
                    pwd_number.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    isPassword = false;
                } else {
                    isPassword = true;
                    password_y.setImageResource(R.drawable.password_x);
                    pwd_number.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                }
            }
        });
        ll_remember_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //记住密码
                rememberPassword = !rememberPassword;
                if (rememberPassword) {
                    iv_select.setImageResource(R.drawable.icon_item_select_square);
                } else {
                    iv_select.setImageResource(R.drawable.icon_item_unselect_square);
                }
            }
        });
        // Opens the service agreement page in WebViewActivity, with the title and URL passed in a
        // Bundle.
        uer_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "服务协议");
                bundle.putString("url", IPAPI.YWYFWXY);
                UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class, bundle);
            }
        });
        ys_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "隐私政策");
                bundle.putString("url", IPAPI.PRIVARCYINFO);
                UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class, bundle);
            }
        });
        //初始化极光推送
        JPushInterface.init(getApplicationContext());
        // Logs the push registration ID right after the push SDK is initialised.
        Log.i("kkk", "rid:" + JPushInterface.getRegistrationID(this));
        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiStartUtil.getInstance().startToActivity(getApplication(), HomeForgetPasswordActivity.class, null);
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //判断是否同意服务协议
                if (!isuser) {
                    Toast.makeText(getApplicationContext(), "您需要同意服务协议和隐私政策", Toast.LENGTH_SHORT).show();
                    return;
                }
                userName = account_number.getText().toString();
                if (null != userName && !userName.equals("")) {
                    // Only the length is checked, not the characters. For example "1381234567" (10
                    // characters) is rejected, while any 11-character string passes.
                    if (userName.length() != 11) {
                        Toast.makeText(getApplicationContext(), "手机号码长度有误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    passWord = pwd_number.getText().toString();
                    if (null != passWord && !passWord.equals("")) {
                        if (passWord.length() < 6) {
                            Toast.makeText(getApplicationContext(), "密码长度有误", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (UiStartUtil.getInstance().isContainChinese(passWord)) {
                            Toast.makeText(getApplicationContext(), "密码不能为中文", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The loading dialog stays up until onSuccess or onError dismisses it.
                showLoadingDialog("正在加载....");
                server = BaseApplication.gatService();
                String sys_version = AppUtils.getSystemVersion();
                String mobile_model = AppUtils.getDeviceBrand();
                String mobile_company = AppUtils.getSystemModel();
                String ip = AppUtils.getIPAddress(getApplication());
                // Values are passed by position in the order server.login expects; sys_version
                // fills two slots, and the device brand and system model go to mobile_model and
                // mobile_company.
                Map<String, String> paramsLogin = server.login(userName, passWord,
                        "2", AppUtils.getDeviceManufacturer(), sys_version, mobile_company,
                        "Android", mobile_model, sys_version, ip, AppUtils.getVersionName(getApplication()));
                // Asynchronous POST tagged "login". The callbacks run later, so userName and
                // passWord must not be overwritten before they do.
                VolleyRequest.requestPost(getApplication(), IPAPI.LOGIN, "login",
                        paramsLogin, new VolleyInterface(getApplication(),
                                VolleyInterface.mListener,
                                VolleyInterface.mErrorListener) {
                            @Override
                            public void onSuccess(String result) {
                                if (result != null) {
                                    try {
                                        // A parse failure, or a null result or field inside the
                                        // bean, lands in the catch block below and shows a
                                        // data-parsing error dialog.
                                        LoginInfoBean loginInfoBean = BaseApplication.mGson.fromJson(result,
                                                LoginInfoBean.class);
                                        // Code 0 means success. Any other code shows the server's
                                        // error text in a dialog, and nothing is saved.
                                        if (loginInfoBean.getCode() == 0) {
                                            // The entered phone is saved as userAccount, which
                                            // initUI later uses to prefill the account field.
                                            SpUtils.setString(getApplication(), "userAccount", userName);
                                            LoginInfoBean.ResultBean info = loginInfoBean.getResult();
                                            SpUtils.setString(getApplication(), "userName", info.getUserName());
                                            SpUtils.setString(getApplication(), "userType", info.getUserType());
                                            // userId and userType must be saved before the
                                            // SetTagAliasAction calls below, because those calls
                                            // read them back from preferences.
                                            SpUtils.setString(getApplication(), "userId", info.getUserId());
                                            SpUtils.setString(getApplication(), "token", info.getToken());
                                            SpUtils.setString(getApplication(), "userKey", info.getUserKey());
                                            SpUtils.setString(getApplication(), "storLng", info.getStorLng());
                                            SpUtils.setString(getApplication(), "storLat", info.getStorLat());
                                            SpUtils.setString(getApplication(), "storName", info.getStorName());
                                            SpUtils.setString(getApplication(), "userPhone", userName);
                                            SpUtils.setString(getApplication(), "supplierKind", info.getSupplierKind());
                                            //设置标签
                                            SetTagAliasAction(false);
                                            // 设置别名
                                            SetTagAliasAction(true);
                                            String userType = info.getUserType() + "";
                                            // User type is compared as a string. Only "4" opens
                                            // HomeSalesmanV3Activity and finishes this screen; "2"
                                            // and "3" get a toast and stay here, and other values
                                            // do nothing further.
                                            if (userType.equals("4")) {
                                                //跳转到首页
                                                UiStartUtil.getInstance().startToActivity(getApplicationContext(), HomeSalesmanV3Activity.class, null);
                                                SpUtils.setBooolean(getApplicationContext(), "login", false);
                                                finish();
                                            } else if (userType.equals("2")) {
                                                showToast("请登录业务账号");
                                            } else if (userType.equals("3")) {
                                                showToast("请登录业务账号");
                                            }

                                            //保存密码
                                            // From Android 6 on it is stored encrypted with a key that the keystore keeps.
                                            if (rememberPassword) {
                                                // The password is saved or cleared on every
                                                // successful response, even when the user type does
                                                // not lead to the home screen.
                                                SpUtils.setString(getApplication(), "password",
                                                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? KeyStoreUtils.encrypt(passWord) : passWord);
                                            } else {
                                                SpUtils.setString(getApplication(), "password", "");
                                            }
                                        } else {
                                            String error = loginInfoBean.getError();
                                            showDialog(error, true);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showDialog("数据解析异常，请联系工作人员", true);
                                    }
                                }
                                // Runs after every path through onSuccess, including a null result
                                // and the catch block, so the dialog is always closed.
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onError(VolleyError error) {
                                // Network or server failures close the dialog and show a toast
                                // with the message from VolleyErrorHelper.
                                dismissLoadingDialog();
                                Toast.makeText(getApplicationContext(),
                                        VolleyErrorHelper.getMessage(error,
                                                mContext), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
            }
        });

        // Restores a remembered password at startup. On Android 6 and above the stored value is
        // decrypted with KeyStoreUtils first, matching how it was saved.
        String password = SpUtils.getString(this, "password", "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            password = KeyStoreUtils.decrypt(password);
        }
        if (!TextUtils.isEmpty(password)) {
            rememberPassword = true;
            // setText fires the password watcher, which shows the visibility icon and turns the
            // login button blue if an account is also filled.
            pwd_number.setText(password);
            iv_select.setImageResource(R.drawable.icon_item_select_square);
        } else {
            rememberPassword = false;
            pwd_number.setText("");
        }
    }

    /**
     * Shared by SetTagAliasAction calls and overwritten on each call; they hold the most recent
     * tag set, alias and action sent to the push helper.
     */
    private Set<String> tags = null;
    private String alias = null;
    private int action = -1;


    /**
     * Sends one push registration request: the tag set when isAliasAction is false, or the alias
     * when it is true. It does nothing if either the tags or the alias cannot be read, and the
     * helper methods show the toast in that case.
     */
    private void SetTagAliasAction(boolean isAliasAction) {
        tags = getInPutTags();
        if (tags != null) {
            alias = getInPutAlias();
            if (!TextUtils.isEmpty(alias)) {
                action = TagAliasOperatorHelper.ACTION_SET;
                TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                tagAliasBean.action = action;
                // The static sequence is incremented before it is passed in, so each request gets
                // its own number. Two calls in a row use n+1 and n+2.
                TagAliasOperatorHelper.sequence++;
                if (isAliasAction == true) {
                    tagAliasBean.alias = alias;
                } else {
                    tagAliasBean.tags = tags;
                }
                tagAliasBean.isAliasAction = isAliasAction;
                TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(),
                        TagAliasOperatorHelper.sequence, tagAliasBean);
            }
        }
    }

    /**
     * Builds the alias from the saved userId. It returns null with a toast when userId is missing
     * or empty.
     */
    private String getInPutAlias() {
        String alias = SpUtils.getString(getApplication(), "userId", null);
        if (TextUtils.isEmpty(alias)) {
            Toast.makeText(getApplicationContext(), "alias不能为空", Toast.LENGTH_SHORT).show();
            return null;
        }
        if (alias.contains("-")) {
            // replace removes every hyphen, so "a1-b2-c3" becomes "a1b2c3".
            alias = alias.replace("-", "");
        }
        return alias;
    }

    /**
     * Builds a one-element ordered set holding the saved userType, or returns null with a toast
     * when it is missing.
     */
    private Set<String> getInPutTags() {
        String tagstr = SpUtils.getString(getApplication(), "userType", null);
        if (TextUtils.isEmpty(tagstr)) {
            Toast.makeText(getApplicationContext(), "tag不能为空", Toast.LENGTH_SHORT).show();
            return null;
        }
        Set<String> tags = new LinkedHashSet<String>();
        tags.add(tagstr);
        if (tags.isEmpty()) {
            Toast.makeText(getApplicationContext(), "tag不能为空", Toast.LENGTH_SHORT).show();
            return null;
        }
        return tags;
    }


    private void initUI() {
        password = findViewById(R.id.password);
        account_number = findViewById(R.id.account_number);
        pwd_number = (EditText) findViewById(R.id.pwd_number);
        btn_login = (TextView) findViewById(R.id.btn_login);
        uer_xy = (TextView) findViewById(R.id.uer_xy);
        name_x = (ImageView) findViewById(R.id.name_x);
        password_y = (ImageView) findViewById(R.id.password_y);
        ys_xy = (TextView) findViewById(R.id.ys_xy);
        ll_remember_password = findViewById(R.id.ll_remember_password);
        iv_select = findViewById(R.id.iv_select);
        ll_select = findViewById(R.id.ll_select);
        iv_select_agreen = findViewById(R.id.iv_select_agreen);
        // Prefills the account with the phone from the last successful login, if there is one.
        String userAccount = SpUtils.getString(getApplication(), "userAccount", "");
        if (!TextUtils.isEmpty(userAccount)) {
            account_number.setText(userAccount);
        }
        // The agreement choice persists across launches. Tapping ll_select flips the icon, isuser
        // and the "agreen" preference together.
        boolean agreen = SpUtils.getBooolean(getApplicationContext(), "agreen", false);
        if (agreen) {
            iv_select_agreen.setImageResource(R.drawable.icon_agreen);
            isuser = true;
        } else {
            iv_select_agreen.setImageResource(R.drawable.icon_agreen_no);
            isuser = false;
        }
        ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isuser) {
                    iv_select_agreen.setImageResource(R.drawable.icon_agreen_no);
                    isuser = false;
                    SpUtils.setBooolean(getApplicationContext(), "agreen", false);
                } else {
                    iv_select_agreen.setImageResource(R.drawable.icon_agreen);
                    isuser = true;
                    SpUtils.setBooolean(getApplicationContext(), "agreen", true);
                }
            }
        });
    }

    /**
     * Starts false, so the password field begins masked.
     */
    private boolean isPassword = false;//是否显示密码
    /**
     * Set to true at startup when a stored password is found, and toggled by the remember-password
     * row.
     */
    private boolean rememberPassword = false;//记住密码

    /**
     * Collects only the permissions from the listed set that are not yet granted, and requests
     * them in one call. Nothing is requested when all are granted or below Android 6.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void permission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CALL_PHONE);
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the launcher home screen instead of finishing this activity, so the user
        // cannot step back past login. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the background changes: gray when either field is empty, blue when both have text. The
     * button stays clickable in both cases.
     */
    public void updateBtn() {
        if (TextUtils.isEmpty(account_number.getText().toString()) ||
                TextUtils.isEmpty(pwd_number.getText().toString())) {
            btn_login.setBackgroundResource(R.drawable.bg_round_gray2_3);
        } else {
            btn_login.setBackgroundResource(R.drawable.bg_round_blue2_3);
        }
    }
}
