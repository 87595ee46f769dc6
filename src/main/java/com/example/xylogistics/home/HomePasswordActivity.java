/*
 * Resets a password in two server requests, with the new password entered twice. Tapping yzm posts
 * the phone number to IPAPI.CHECK_USER and keeps the returned checkId. Tapping btn_cz validates
 * the phone, both passwords and the code, then posts them with checkId to IPAPI.CHECK_CODE.
 * checkId is the only state carried between the two requests, so the reset is refused until the
 * first has succeeded. A one-minute MyCountDownTimer locks yzm after each successful code request,
 * and the reset opens LoginActivity only when both "code" and "result" in the response are "0".
 */
package com.example.xylogistics.home;

import android.os.Bundle;
import android.os.CountDownTimer;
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

public class HomePasswordActivity extends BaseActivity {
    private Get2Api server;
    private EditText password_number;
    /**
     * Re-read from password_number at the start of both request methods, so the phone number sent
     * is always the field's current text.
     */
    private String userName;
    private TextView yzm;
    private MyCountDownTimer myCountDownTimer;//定时器
    private LinearLayout img_back;
    private TextView tv_title;
    private String checkId;//验证码返回id 重置密码使用
    //重置密码
    private EditText qr_pwd;//新密码
    private EditText zc_number;//重新输入密码
    private EditText dxyz;//验证码
    /**
     * Snapshots of the three inputs taken during validation in bimtqrcz; they are not used
     * anywhere else.
     */
    private String qrpassWord;
    private String zcpassWord;
    private String yzmpassword;
    private TextView btn_cz;//重置密码

    /**
     * setContentView has to come before initui's view lookups, and initui before initdate, which
     * attaches listeners to those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_login_password);
        setStatusBarColor(HomePasswordActivity.this, this.getResources().getColor(R.color.white));//设置状态栏颜色
        initui();
        initdate();
    }

    @Override
    protected void onDestroy() {
        // The null check guards against onDestroy running before initdate has created the timer.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initui() {
        tv_title = findViewById(R.id.tv_title);
        img_back = findViewById(R.id.img_back);
        // The title is set here, so tv_title must be looked up before this call.
        tv_title.setText("忘记密码");
        btn_cz = findViewById(R.id.btn_cz);
        yzm = findViewById(R.id.yzm);
        password_number = findViewById(R.id.password_number);
        qr_pwd = findViewById(R.id.qr_pwd);
        zc_number = findViewById(R.id.zc_number);
        dxyz = findViewById(R.id.dxyz);
    }

    /**
     * Unlike the forgot-password screen there are no text watchers here, so btn_cz keeps one look,
     * and every input check happens when it is tapped.
     */
    private void initdate() {
        btn_cz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bimtqrcz();//重置
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Created before yzm becomes clickable, so a successful response always finds the timer
        // ready to start.
        myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
        yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bimtyzm();//验证码
            }
        });
    }

    //获取验证码
    public void bimtyzm() {
        userName = password_number.getText().toString();
        if (userName == null || userName.equals("")) {
            Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Length is the only format check, so any 11 characters pass.
        if (userName.length() != 11) {
            Toast.makeText(getApplicationContext(), "手机号码长度有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog shown here is dismissed in both callbacks; on success the dismissal happens
        // after parsing.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.check_user(userName);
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
                            // Started only after success, so a rejected request leaves yzm
                            // clickable.
                            myCountDownTimer.start();
                        } else {
                            // The server's "error" text is shown in a dialog for any non-zero
                            // code.
                            String error = results.getString("error").toString();
                            showDialog(error,true);
                        }
                    } catch (JSONException e) {
                        // Only JSONException is caught; a parse failure is logged and the
                        // dismissal below still runs.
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

    //完成 重置密码请求
    public void bimtqrcz() {
        // The first failing check shows its toast and returns, so later fields are not inspected:
        // an empty phone is reported even if the passwords differ.
        if (checkId == null) {
            Toast.makeText(getApplicationContext(), "请先获取验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        userName = password_number.getText().toString();
        if (userName == null || userName.equals("")) {
            Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (userName.length() != 11) {
            Toast.makeText(getApplicationContext(), "手机号码长度有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each password must have at least 6 characters and no Chinese characters. Both are
        // checked separately before they are compared, so a short repeat entry gets a length
        // message rather than a mismatch message.
        qrpassWord = qr_pwd.getText().toString();
        if (qrpassWord == null || qrpassWord.equals("")) {
            Toast.makeText(getApplicationContext(), "确认密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (qrpassWord.length() < 6) {
            Toast.makeText(getApplicationContext(), "确认密码长度有误", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean newContainsChinese = UiStartUtil.getInstance().isContainChinese(qrpassWord);
        if (newContainsChinese) {
            Toast.makeText(getApplicationContext(), "确认密码不能为中文", Toast.LENGTH_SHORT).show();
            return;
        }
        zcpassWord = zc_number.getText().toString();
        if (zcpassWord == null || zcpassWord.equals("")) {
            Toast.makeText(getApplicationContext(), "再次输入密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (zcpassWord.length() < 6) {
            Toast.makeText(getApplicationContext(), "再次输入密码长度有误", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean repeatContainsChinese = UiStartUtil.getInstance().isContainChinese(zcpassWord);
        if (repeatContainsChinese) {
            Toast.makeText(getApplicationContext(), "再次输入密码不能为中文", Toast.LENGTH_SHORT).show();
            return;
        }
        // The code must be exactly 6 characters; only its length is checked.
        yzmpassword = dxyz.getText().toString();
        if (yzmpassword == null || yzmpassword.equals("")) {
            Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (yzmpassword.length() != 6) {
            Toast.makeText(getApplicationContext(), "验证码长度有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Compared last, after both entries have passed their own checks. For example "abc123" and
        // "abc124" reach this point and are rejected here.
        if (!qrpassWord.equals(zcpassWord)) {
            Toast.makeText(getApplicationContext(), "新密码和再次确认密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // zcpassWord is sent as the new password; at this point it equals qrpassWord.
        Map<String, String> params = server.check_code(userName, yzmpassword, checkId, zcpassWord);
        VolleyRequest.requestPost(getApplication(), IPAPI.CHECK_CODE,"check_code", params, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);
                        if (results.getString("code").equals("0")) {
                            // Success here needs both the outer "code" and the "result" field to
                            // be "0"; only then are the login screen opened and this screen
                            // finished.
                            String strres = results.getString("result");
                            if (strres.equals("0")) {//修改成功返回0
                                Toast.makeText(getApplication(), "修改密码成功", Toast.LENGTH_LONG).show();
                                UiStartUtil.getInstance().startToActivity(getApplication(), LoginActivity.class, null);
                                finish();
                            }
                        } else {
                            // A non-zero outer code shows the server's "error" text in a dialog.
                            String error = results.getString("error").toString();
                            showDialog(error,true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Runs for every outcome of onSuccess, including a null result and a caught parse
                // error.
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

    //重新获取验证码
    public class MyCountDownTimer extends CountDownTimer {
        // Counts down for a specified time interval.
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Integer division drops the fraction, for example 45,300 ms left shows "45秒"; yzm is made
         * unclickable again on each tick.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            yzm.setClickable(false);
            yzm.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // The button is unlocked only when the full minute has elapsed. The timer is cancelled
            // in onDestroy, so it does not run past the screen's end.
            yzm.setText("重新获取");
            yzm.setClickable(true);
        }
    }

}
