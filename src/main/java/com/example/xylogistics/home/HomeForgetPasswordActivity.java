/*
 * Lets a user reset a forgotten password in two server requests. Tapping tv_yzm posts the phone
 * number to IPAPI.CHECK_USER and keeps the returned checkId. Tapping tv_sure then posts the phone,
 * the entered code, that checkId and the new password to IPAPI.CHECK_CODE. checkId is the state
 * that links the two steps, so the reset is refused locally until the first request has succeeded.
 * A 60-second MyCountDownTimer started after each successful code request drives the tv_yzm label,
 * text watchers recolor the submit button, and a successful reset opens LoginActivity and closes
 * this screen.
 */
package com.example.xylogistics.home;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.UiStartUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeForgetPasswordActivity extends BaseActivity {
    private Get2Api server;
    private MyCountDownTimer myCountDownTimer;
    private LinearLayout img_back;
    private TextView tv_title;
    private EditText et_phone;
    private EditText et_yzm;
    private TextView tv_yzm;
    private EditText et_password;
    private TextView tv_sure;
    /**
     * Both strings are re-read from their EditTexts at the start of each request method, so they
     * only hold the values last sent and never feed the UI.
     */
    private String userPhone;
    private String userPassword;
    /**
     * Stays null until a CHECK_USER response with code "0" arrives; each later successful request
     * overwrites it, so the reset always sends the most recent id.
     */
    private String checkId;
    /**
     * setContentView must run before initui's findViewById calls, and initui before initdata and
     * initEvent, because those two attach listeners to the views initui looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_home_forget_password);
        setStatusBarColor(HomeForgetPasswordActivity.this, this.getResources().getColor(R.color.white));//设置状态栏颜色
        initui();
        initdata();
        initEvent();
    }

    /**
     * Only looks up views; every listener is attached later, in initdata and initEvent.
     */
    private void initui() {
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        et_phone = findViewById(R.id.et_phone);
        et_yzm = findViewById(R.id.et_yzm);
        tv_yzm = findViewById(R.id.tv_yzm);
        et_password = findViewById(R.id.et_password);
        tv_sure = findViewById(R.id.tv_sure);
    }

    /**
     * Sets the title to "忘记密码" and wires the three taps: tv_yzm requests a code, img_back closes
     * the screen, and tv_sure submits the reset.
     */
    private void initdata() {
        tv_title.setText("忘记密码");
        tv_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bimtyzm();
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bimtqrcz();
            }
        });

        // The timer is built once here so that start() in bimtyzm and cancel() in onDestroy act on
        // the same instance; 60 * 1000 ms with 1000 ms ticks gives a one-minute lockout.
        myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
    }

    /**
     * All three watchers call the same updateBtn after each edit, so the button color follows
     * whichever field changed last.
     */
    private void initEvent() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBtn();
            }
        });

        et_yzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBtn();
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBtn();
            }
        });
    }

    /**
     * Gray while any of the three fields is empty, blue once all hold text. Only the background
     * changes and the click listener stays attached, so bimtqrcz still runs its own checks when
     * the gray button is tapped.
     */
    public void updateBtn() {
        if (TextUtils.isEmpty(et_phone.getText().toString())
                || TextUtils.isEmpty(et_yzm.getText().toString())
                || TextUtils.isEmpty(et_password.getText().toString())) {
            tv_sure.setBackgroundResource(R.drawable.bg_round_gray2_3);
        } else {
            tv_sure.setBackgroundResource(R.drawable.bg_round_blue2_3);
        }

    }

    //获取验证码
    public void bimtyzm() {
        // Length is the only format check, so any 11 characters pass. For example "1380013800" (10
        // characters) stops at the length toast and no request is sent.
        userPhone = et_phone.getText().toString();
        if (userPhone == null || userPhone.equals("")) {
            Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (userPhone.length() != 11) {
            Toast.makeText(getApplicationContext(), "手机号码长度有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog shown here is dismissed in both callbacks, including when the
        // response cannot be parsed.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.check_user(userPhone);
        VolleyRequest.requestPost(getApplication(), IPAPI.CHECK_USER,"check_user", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);
                        // Code "0" marks success, and the id for the reset step is read from the
                        // nested "result" object.
                        if (results.getString("code").equals("0")) {
                            JSONObject jsonObject = results.getJSONObject("result");
                            checkId = jsonObject.getString("checkId");
                            Toast.makeText(getApplication(), "获取验证码成功", Toast.LENGTH_LONG).show();
                            // The countdown starts only on success, so a rejected or failed
                            // request leaves tv_yzm clickable for an immediate retry.
                            myCountDownTimer.start();
                        } else {
                            // Any non-zero code shows the server's "error" text in a dialog
                            // instead of a toast.
                            String error = results.getString("error").toString();
                            showDialog(error,true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Placed outside the null check and the try block so the dialog also closes for a
                // null result or a caught exception.
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                // Network-level failures close the dialog and show the text that VolleyErrorHelper
                // derives from the error.
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //重置密码
    public void bimtqrcz() {
        // The checks run in a fixed order (checkId, phone, password, code), and the first failure
        // shows its own toast and returns, so the user sees one problem at a time.
        if (checkId == null) {
            Toast.makeText(getApplicationContext(), "请先获取验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        userPhone = et_phone.getText().toString();
        if (userPhone == null || userPhone.equals("")) {
            Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (userPhone.length() != 11) {
            Toast.makeText(getApplicationContext(), "手机号码长度有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // There is a minimum but no maximum: "abc12" is rejected at 5 characters and "abc123"
        // passes at 6.
        userPassword = et_password.getText().toString();
        if (userPassword == null || userPassword.equals("")) {
            Toast.makeText(getApplicationContext(), "确认密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (userPassword.length() < 6) {
            Toast.makeText(getApplicationContext(), "确认密码长度有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Rejected when UiStartUtil reports Chinese characters in the password.
        boolean containsChinese = UiStartUtil.getInstance().isContainChinese(userPassword);
        if (containsChinese) {
            Toast.makeText(getApplicationContext(), "输入密码不能为中文", Toast.LENGTH_SHORT).show();
            return;
        }
        String yzmCode = et_yzm.getText().toString();
        if (yzmCode == null || yzmCode.equals("")) {
            Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The code must be exactly 6 characters; its content is not checked here.
        if (yzmCode.length() != 6) {
            Toast.makeText(getApplicationContext(), "验证码长度有误", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // The request carries the phone, the entered code, the checkId from the code request and
        // the new password.
        Map<String, String> params = server.check_code(userPhone, yzmCode, checkId, userPassword);
        VolleyRequest.requestPost(getApplication(), IPAPI.CHECK_CODE,"check_code", params, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);
                        if (results.getString("code").equals("0")) {
                            Toast.makeText(getApplication(), "修改密码成功", Toast.LENGTH_LONG).show();
                            // After a successful reset the login screen is opened from the
                            // application context, and finish() removes this screen so Back does
                            // not return to it.
                            UiStartUtil.getInstance().startToActivity(getApplication(), LoginActivity.class, null);
                            finish();
                        } else {
                            String error = results.getString("error").toString();
                            showDialog(error,true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //重新获取验证码
    public class MyCountDownTimer extends CountDownTimer {  //定时器（重新获取验证码）
        // Counts down for a specified time interval.
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * CountDownTimer calls this on the main thread, so the inner class can update tv_yzm
         * directly. Integer division drops the fraction, for example 45,300 ms left shows "45秒".
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is set on every tick, which keeps the button locked for the whole
            // countdown.
            tv_yzm.setClickable(false);
            tv_yzm.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Shows "重新获取" and re-enables the button so a new code can be requested.
            tv_yzm.setText("重新获取");
            tv_yzm.setClickable(true);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating tv_yzm after the activity is destroyed.
        myCountDownTimer.cancel();
    }
}
