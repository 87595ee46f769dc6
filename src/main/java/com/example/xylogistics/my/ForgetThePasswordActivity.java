/*
 * Resets the password for the phone number saved under "userPhone" in shared preferences, in two
 * server steps. Tapping tv_yzm runs bimtyzm, which checks the phone and posts CHECK_USER. On code
 * "0" it keeps the returned checkId and starts a 60-second countdown that blocks repeat requests.
 * Tapping tv_sure runs bimtqrcz, which requires that checkId and validates phone, new password and
 * code. It then posts CHECK_CODE and, on success, opens LoginActivity and closes this screen.
 * updateBtn recolours the confirm button as the two inputs change, and onDestroy cancels the
 * timer.
 */
package com.example.xylogistics.my;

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
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetThePasswordActivity extends BaseActivity {

    private LinearLayout img_back;
    private TextView tv_title, tv_phone, tv_yzm, tv_sure;
    private EditText et_yzm, et_password;
    /**
     * checkId stays null until a CHECK_USER response with code "0" sets it, and bimtqrcz refuses
     * to submit while it is null; once set it is kept and reused for every later submit, along
     * with the code and new password.
     */
    private String userPhone, userPassword, checkId;
    /**
     * Created in initdata, started only after a code request succeeds, and cancelled in onDestroy.
     */
    private MyCountDownTimer myCountDownTimer;
    /**
     * Reassigned from BaseApplication before each request rather than once in onCreate.
     */
    private Get2Api server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //activity 管理类添加
        addActivity(this);
        setContentView(R.layout.activity_me_forget_password);
        setStatusBarColor(this, getResources().getColor(R.color.white));

        // initui must run first, because initdata and initEvent attach listeners to the views it
        // looks up.
        initui();
        initdata();
        initEvent();
    }

    private void initui() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        et_yzm = (EditText) findViewById(R.id.et_yzm);
        tv_yzm = (TextView) findViewById(R.id.tv_yzm);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_sure = (TextView) findViewById(R.id.tv_sure);

        // The phone is shown read-only from preferences; with the empty default, both bimtyzm and
        // bimtqrcz stop at the empty-phone toast.
        tv_phone.setText(SpUtils.getString(getApplication(), "userPhone", ""));
    }

    private void initdata() {
        tv_title.setText("忘记密码");
        tv_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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


        // 60000 ms total with 1000 ms ticks, so the label counts down about once a second for one
        // minute.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
    }

    /**
     * Counts down on tv_yzm's own label and locks the button so a new code cannot be requested
     * until the minute is over.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Clickability is switched off on every tick, so the button is blocked from the first
            // tick until onFinish turns it back on.
            tv_yzm.setClickable(false);
            // Integer division truncates, e.g. 59500 ms left gives 59500 / 1000 = 59, shown as
            // "59秒".
            tv_yzm.setText(l / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Relabels the button as "get again" and re-enables it, so the next tap runs bimtyzm
            // again.
            tv_yzm.setText("重新获取");
            tv_yzm.setClickable(true);

        }
    }

    private void initEvent() {
        et_yzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateBtn();
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateBtn();
            }
        });
    }

    /**
     * Changes only the background (grey while either field is empty, blue otherwise); tv_sure
     * stays clickable, so bimtqrcz does the real checks.
     */
    public void updateBtn() {
        if (TextUtils.isEmpty(et_yzm.getText().toString()) || TextUtils.isEmpty(et_password.getText().toString())) {
            tv_sure.setBackgroundResource(R.drawable.bg_round_gray2_3);
        } else {
            tv_sure.setBackgroundResource(R.drawable.bg_round_blue2_3);
        }
    }

    /*
    *    忘记密码获取验证码
    * */
    public void bimtyzm() {
        // Validation order is empty check, then exact length; e.g. a 10-character number
        // "1380013800" gets the length toast and no request is sent.
        userPhone = tv_phone.getText().toString();
        if (userPhone != null && !userPhone.equals("")) {
            if (userPhone.length() != 11) {
                Toast.makeText(getApplicationContext(), "手机号码长度有误", Toast.LENGTH_SHORT).show();
            } else {
                // The loading dialog opened here is closed in both onSuccess and onError, so every
                // path of the callback must reach dismissLoadingDialog.
                showLoadingDialog("正在加载....");
                server = BaseApplication.gatService();
                Map<String, String> params = server.check_user(userPhone);
                VolleyRequest.requestPost(getApplication(), IPAPI.CHECK_USER, "check_user", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (null != result) {
                            try {
                                JSONObject results = new JSONObject(result);
                                // Only code "0" counts as success; any other code shows the
                                // server's "error" text in a dialog and leaves the timer idle.
                                if (results.getString("code").equals("0")) {
                                    JSONObject jsonObject = results.getJSONObject("result");
                                    checkId = jsonObject.getString("checkId");
                                    Toast.makeText(getApplication(), "获取验证码成功", Toast.LENGTH_LONG).show();
                                    // The countdown starts only after success, so a failed request
                                    // leaves tv_yzm clickable for an immediate retry.
                                    myCountDownTimer.start();

                                } else {
                                    String error = results.getString("error").toString();
                                    showDialog(error,true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached for a null result, a parse failure and both code branches, so
                        // the dialog never stays open after a response.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();

                    }
                });
            }
        } else {
            Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * 忘记密码确认修改
     * */
    public void bimtqrcz() {
        // Blocks submission until a code has been requested successfully in this screen's
        // lifetime.
        if (checkId == null) {
            Toast.makeText(getApplicationContext(), "请先获取验证码", Toast.LENGTH_SHORT).show();
        } else {
            userPhone = tv_phone.getText().toString();
            if (userPhone != null && !userPhone.equals("")) {
                if (userPhone.length() != 11) {
                    Toast.makeText(getApplicationContext(), "手机号码长度有误", Toast.LENGTH_SHORT).show();
                } else {
                    userPassword = et_password.getText().toString();
                    if (userPassword != null && !userPassword.equals("")) {
                        // The new password needs at least 6 characters with no upper bound, and
                        // must contain no Chinese characters as judged by UiStartUtil.
                        if (userPassword.length() < 6) {
                            Toast.makeText(getApplicationContext(), "确认密码长度有误", Toast.LENGTH_SHORT).show();
                        } else if (UiStartUtil.getInstance().isContainChinese(userPassword) == true) {
                            Toast.makeText(getApplicationContext(), "输入密码不能为中文", Toast.LENGTH_SHORT).show();
                        } else {
                            String yzmCode = et_yzm.getText().toString();
                            if (yzmCode != null && !yzmCode.equals("")) {
                                // The verification code must be exactly 6 characters; e.g. "12345"
                                // gets the length toast.
                                if (yzmCode.length() != 6) {
                                    Toast.makeText(getApplicationContext(), "验证码长度有误", Toast.LENGTH_SHORT).show();
                                } else {
                                    showLoadingDialog("正在加载....");
                                    server = BaseApplication.gatService();
                                    // Sends phone, code, checkId and new password together, so the
                                    // server receives the checkId from the earlier CHECK_USER
                                    // step.
                                    Map<String, String> params = server.check_code(userPhone, yzmCode, checkId, userPassword);
                                    VolleyRequest.requestPost(getApplication(), IPAPI.CHECK_CODE, "check_code", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                                        @Override
                                        public void onSuccess(String result) {

                                            if (null != result) {
                                                try {
                                                    JSONObject results = new JSONObject(result);

                                                    if (results.getString("code").equals("0")) {
                                                        Toast.makeText(getApplication(), "修改密码成功", Toast.LENGTH_LONG).show();
                                                        // After success the login screen is started and this
                                                        // activity finished, so Back does not return to the
                                                        // reset form.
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
                            } else {
                                Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "确认密码不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick or onFinish calls from touching tv_yzm after the
        // activity is gone.
        myCountDownTimer.cancel();
    }
}
