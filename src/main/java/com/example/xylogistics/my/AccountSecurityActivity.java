/*
 * Lets a user change the password by typing the old password, a new one, and the new one again.
 * Three text watchers share boolean flags that track which fields are non-empty and recolour the
 * submit button, while three eye icons each flip their field between masked and plain text.
 * UserSubmit validates the inputs locally, then posts the user id with the old and new password
 * through Volley, and on a success code opens the login screen. The forgot-password link hands off
 * to ForgetThePasswordActivity and closes this screen.
 */
package com.example.xylogistics.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public class AccountSecurityActivity extends BaseActivity {

    private LinearLayout img_back;
    private TextView title,wjjmm;
    private Get2Api server;
    private EditText ymm, xmm, cfxmm;
    private ImageView ymm_y, xmm_y, cfxmm_y;
    private TextView tb_submit;
    /**
     * Per-field visibility state, where false means the field is masked, which is its starting
     * state; each eye icon's click handler reads and flips only its own flag.
     */
    private boolean isYmm = false, isXmm = false, isCfxmm = false;
    /**
     * Per-field non-empty flags written by the text watchers; the submit button turns red and
     * clickable only when all three are true.
     */
    private boolean isYmm_Data = false, isXmm_Data = false,isCfxmm_Data=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_accountsecurity);
        // initView must run before initdate, since every listener registered there dereferences
        // the view fields it assigns.
        initView();
        initdate();
    }

    private void initView() {
        img_back =(LinearLayout)findViewById(R.id.img_back);
        title= (TextView) findViewById(R.id.title);
        tb_submit = (TextView) findViewById(R.id.tb_submit);
        ymm = (EditText) findViewById(R.id.ymm);
        xmm = (EditText) findViewById(R.id.xmm);
        cfxmm = (EditText) findViewById(R.id.cfxmm);
        ymm_y = (ImageView) findViewById(R.id.ymm_y);
        xmm_y = (ImageView) findViewById(R.id.xmm_y);
        cfxmm_y = (ImageView) findViewById(R.id.cfxmm_y);
        wjjmm=(TextView)findViewById(R.id.wjjmm);
    }

    private void initdate() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText("账户安全");
        tb_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSubmit();
            }
        });
        tb_submit.setText(" 完成 ");
        /**
         * 原密码
         */
        ymm.addTextChangedListener(new TextWatcher() {
            // beforeTextChanged and onTextChanged are left empty; all logic runs in
            // afterTextChanged, once the Editable holds the final text.
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override 
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When the field is non-empty, its eye icon is shown and the button is recomputed
                // from all three flags. For example, with old and new filled and repeat empty the
                // button is black and not clickable; the first character typed into repeat makes
                // all three flags true and turns it red.
                if(editable.length()>0){
                    ymm_y.setVisibility(View.VISIBLE);
                    isYmm_Data = true;
                    if (isYmm_Data && isXmm_Data && isCfxmm_Data) {
                        tb_submit.setBackgroundResource(R.drawable.button_to_submit_red);
                        tb_submit.setClickable(true);
                    } else {
                        tb_submit.setBackgroundResource(R.drawable.button_to_submit_black);
                        tb_submit.setClickable(false);
                    }
                }else{
                    // Clearing the field hides its icon, clears its flag and makes the button
                    // unclickable without looking at the other two fields.
                    ymm_y.setVisibility(View.GONE);
                    isYmm_Data = false;
                    tb_submit.setClickable(false);
                }
            }
        });
        ymm_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching from masked to plain uses HideReturnsTransformationMethod to show the
                // characters and changes the icon to password_x; the next click restores
                // PasswordTransformationMethod and password_y.
                if (isYmm) {
                    ymm_y.setImageResource(R.drawable.password_y);
                    ymm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isYmm = false;
                } else {
                    ymm_y.setImageResource(R.drawable.password_x);
                    ymm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isYmm = true;
                }
            }
        });
        /**
         * 新密码
         */
        xmm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Applies the same rule as the old-password watcher, this time to the new-password
                // field.
                if(editable.length()>0){
                    xmm_y.setVisibility(View.VISIBLE);
                    isXmm_Data = true;
                    if (isYmm_Data && isXmm_Data && isCfxmm_Data) {
                        tb_submit.setBackgroundResource(R.drawable.button_to_submit_red);
                        tb_submit.setClickable(true);
                    } else {
                        tb_submit.setBackgroundResource(R.drawable.button_to_submit_black);
                        tb_submit.setClickable(false);
                    }
                }else{
                    xmm_y.setVisibility(View.GONE);
                    isXmm_Data = false;
                    tb_submit.setClickable(false);
                }
            }
        });
        xmm_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isXmm) {
                    xmm_y.setImageResource(R.drawable.password_y);
                    xmm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isXmm = false;
                } else {
                    xmm_y.setImageResource(R.drawable.password_x);
                    xmm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isXmm = true;
                }
            }
        });
        /**
         * 重复新密码
         */
        cfxmm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Applies the same rule again to the repeat field; because all three watchers
                // share the flags, whichever field is filled last is the one that enables the
                // button.
                if(editable.length()>0){
                    cfxmm_y.setVisibility(View.VISIBLE);
                    isCfxmm_Data = true;
                    if (isYmm_Data && isXmm_Data && isCfxmm_Data) {
                        tb_submit.setBackgroundResource(R.drawable.button_to_submit_red);
                        tb_submit.setClickable(true);
                    } else {
                        tb_submit.setBackgroundResource(R.drawable.button_to_submit_black);
                        tb_submit.setClickable(false);
                    }
                }else{
                    cfxmm_y.setVisibility(View.GONE);
                    isCfxmm_Data = false;
                    tb_submit.setClickable(false);
                }
            }
        });
        cfxmm_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCfxmm) {
                    cfxmm_y.setImageResource(R.drawable.password_y);
                    cfxmm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isCfxmm = false;
                } else {
                    cfxmm_y.setImageResource(R.drawable.password_x);
                    cfxmm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isCfxmm = true;
                }
            }
        });
        wjjmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing after the hand-off removes this screen from the back stack, so leaving
                // the forgot-password flow does not return here.
                UiStartUtil.getInstance().startToActivity(getApplication(),ForgetThePasswordActivity.class,null);
                finish();
            }
        });
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure with a toast: the length of
     * all three fields, then isContainChinese on each, then new against repeat, then old against
     * new. For example, old abc123 with new abc12 fails the second check (5 < 6) and never reaches
     * the match checks. The request is sent only when every check passes, so this method does not
     * rely on the button's clickable state.
     */
    public void UserSubmit() {
        if (ymm.getText().length()<6) {
            Toast.makeText(getApplicationContext(), "原密码不能少于6位", Toast.LENGTH_SHORT).show();
        } else if (xmm.getText().length()<6) {
            Toast.makeText(getApplicationContext(), "新密码不能少于6位", Toast.LENGTH_SHORT).show();
        } else if (cfxmm.getText().length()<6) {
            Toast.makeText(getApplicationContext(), "重复新密码不能少于6位", Toast.LENGTH_SHORT).show();
        } else if (UiStartUtil.getInstance().isContainChinese(ymm.getText().toString())) {
            Toast.makeText(getApplicationContext(), "原密码不能为中文", Toast.LENGTH_SHORT).show();
        } else if (UiStartUtil.getInstance().isContainChinese(xmm.getText().toString())) {
            Toast.makeText(getApplicationContext(), "新密码不能为中文", Toast.LENGTH_SHORT).show();
        } else if (UiStartUtil.getInstance().isContainChinese(cfxmm.getText().toString())) {
            Toast.makeText(getApplicationContext(), "重复新密码不能为中文", Toast.LENGTH_SHORT).show();
        } else if (!xmm.getText().toString().equals(cfxmm.getText().toString())) {
            Toast.makeText(getApplicationContext(), "新密码和重复新密码不一致", Toast.LENGTH_SHORT).show();
        }else if(ymm.getText().toString().equals(xmm.getText().toString())){
            // Reached when the new password equals the old one, compared as exact strings.
            Toast.makeText(getApplication(),"原密码和重复新密码一致",Toast.LENGTH_LONG).show();
        }else{
            //接口参数
            showLoadingDialog("正在加载....");
            server = BaseApplication.gatService();
            // The user id is read from SpUtils under the key userId with a null default, and the
            // map built by pwd_change is sent by POST to IPAPI.PWD_CHANGE under the tag
            // pwd_change.
            Map<String, String> params = server.pwd_change(SpUtils.getString(getApplication(),"userId",null),
                    ymm.getText().toString(), xmm.getText().toString());
            VolleyRequest.requestPost(getApplication(), IPAPI.PWD_CHANGE, "pwd_change", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                @Override
                public void onSuccess(String result) {
                    // A null result skips parsing but still reaches dismissLoadingDialog below.
                    if (result != null) {
                        try {
                            JSONObject results = new JSONObject(result);
                            // A code equal to the string 0 means success, and any other code shows
                            // the server's error text in a dialog. A missing code or error key
                            // throws JSONException and ends up in the catch.
                            if (results.getString("code").equals("0")) {
                                Toast.makeText(getApplication(), "修改密码成功", Toast.LENGTH_SHORT).show();
                                // The login screen is started while this activity stays in the
                                // stack, since nothing here finishes it.
                                UiStartUtil.getInstance().startToActivity(getApplication(), LoginActivity.class, null);
                            } else {
                                String error = results.getString("error").toString();
                                showDialog(error, true);
                            }
                        } catch (JSONException e) {
                            // If the JSON is malformed, the error is logged and a failure message is
                            // shown to the user. The loading dialog below is still dismissed.
                            e.printStackTrace();
                            Toast.makeText(getApplication(), "修改密码失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    dismissLoadingDialog();
                }
                @Override
                public void onError(VolleyError error) {
                    // VolleyErrorHelper turns the network or server failure into a message, and
                    // the loading dialog opened before the request is then closed, as onSuccess
                    // also does.
                    Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT
                    ).show();
                    dismissLoadingDialog();
                }
            });
        }
    }

}
