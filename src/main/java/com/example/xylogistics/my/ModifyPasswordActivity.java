/*
 * Changes the logged-in user's password from three fields: old, new and repeated new. UserSubmit
 * runs a fixed chain of local checks; the first one that fails shows its toast and stops.
 * Otherwise it posts PWD_CHANGE with the stored userId, the old password and the new password, and
 * on code "0" opens LoginActivity. The wjjmm link leaves for ForgetThePasswordActivity instead.
 * updateBtn only recolours the confirm button as the fields change.
 */
package com.example.xylogistics.my;

import android.os.Bundle;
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

import org.json.JSONObject;

/**
 * 修改登录密码
 */
public class ModifyPasswordActivity extends BaseActivity {
    private LinearLayout img_back;
    private TextView title, btn_sure;
    private EditText ymm, xmm, cfxmm;

    private boolean isYmm = false;
    private boolean isXmm = false;
    private boolean isCfxmm = false;
    private boolean isYmm_Data = false;
    private boolean isXmm_Data = false;
    private boolean isCfxmm_Data = false;

    private TextView wjjmm;//忘记原密码

    private Get2Api server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //activity 管理类添加
        addActivity(this);
        setContentView(R.layout.activity_modify_password);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // initView must run before initdate, which attaches listeners to the views it finds.
        initView();
        initdate();
    }

    private void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        title = (TextView) findViewById(R.id.tv_title);
        btn_sure = (TextView) findViewById(R.id.btn_sure);
        ymm = (EditText) findViewById(R.id.ymm);
        xmm = (EditText) findViewById(R.id.xmm);
        cfxmm = (EditText) findViewById(R.id.cfxmm);
        wjjmm = (TextView) findViewById(R.id.wjjmm);
    }

    private void initdate() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText("修改密码");
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserSubmit();
            }
        });

        ymm.addTextChangedListener(new TextWatcher() {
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
        xmm.addTextChangedListener(new TextWatcher() {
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
        cfxmm.addTextChangedListener(new TextWatcher() {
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

        wjjmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is finished after starting the reset screen, so Back from there
                // skips this form.
                UiStartUtil.getInstance().startToActivity(getApplication(), ForgetThePasswordActivity.class, null);
                finish();
            }
        });

    }

    /**
     * 提交修改密码
     */
    public void UserSubmit() {
        // Checks run in this order: lengths (at least 6 each), then Chinese characters, then
        // equality; e.g. an old password of 5 characters stops here even if the other fields are
        // also wrong.
        if (ymm.getText().length() < 6) {
            Toast.makeText(getApplicationContext(), "原密码不能少于6位", Toast.LENGTH_SHORT).show();
        } else if (xmm.getText().length() < 6) {
            Toast.makeText(getApplicationContext(), "新密码不能少于6位", Toast.LENGTH_SHORT).show();
        } else if (cfxmm.getText().length() < 6) {
            Toast.makeText(getApplicationContext(), "重复新密码不能少于6位", Toast.LENGTH_SHORT).show();
        } else if (UiStartUtil.getInstance().isContainChinese(ymm.getText().toString()) == true) {
            Toast.makeText(getApplicationContext(), "原密码不能为中文", Toast.LENGTH_SHORT).show();
        } else if (UiStartUtil.getInstance().isContainChinese(xmm.getText().toString()) == true) {
            Toast.makeText(getApplicationContext(), "新密码不能为中文", Toast.LENGTH_SHORT).show();
        } else if (UiStartUtil.getInstance().isContainChinese(cfxmm.getText().toString()) == true) {
            Toast.makeText(getApplicationContext(), "重复新密码不能为中文", Toast.LENGTH_SHORT).show();
        } else if (!xmm.getText().toString().equals(cfxmm.getText().toString())) {
            Toast.makeText(getApplicationContext(), "新密码和重复新密码不一致", Toast.LENGTH_SHORT).show();
        } else if (ymm.getText().toString().equals(xmm.getText().toString())) {
            Toast.makeText(getApplication(), "原密码和重复新密码一致", Toast.LENGTH_LONG).show();
        } else {
            showLoadingDialog("正在加载....");
            server = BaseApplication.gatService();
            // userId is read with a null default; the repeated password is never sent and only
            // guards the local comparison above.
            Map<String, String> params = server.pwd_change(SpUtils.getString(getApplication(), "userId", null), ymm.getText().toString(), xmm.getText().toString());
            VolleyRequest.requestPost(getApplication(), IPAPI.PWD_CHANGE, "pwd_change", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                @Override
                public void onSuccess(String result) {
                    if (null != result) {
                        try {
                            JSONObject results = new JSONObject(result);
                            if (results.getString("code").equals("0")) {

                                Toast.makeText(getApplication(), "修改密码成功", Toast.LENGTH_SHORT).show();
                                // Login is started on success, but this activity itself is not
                                // finished here.
                                UiStartUtil.getInstance().startToActivity(getApplication(), LoginActivity.class, null);

                            } else {
                                String error = results.getString("error");
                                // Non-zero codes show the server's "error" text through
                                // BaseActivity's showToast; parse failures are only printed.
                                showToast(error);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    dismissLoadingDialog();
                }

                @Override
                public void onError(VolleyError error) {
                    // A network or Volley failure shows the message from VolleyErrorHelper, then
                    // closes the loading dialog opened in UserSubmit.
                    Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
                    dismissLoadingDialog();

                }
            });
        }

    }
    /**
     * Grey while any of the three fields is empty, blue otherwise; the button stays clickable
     * either way, so UserSubmit enforces every rule.
     */
    public void updateBtn(){
        if (TextUtils.isEmpty(ymm.getText().toString()) || TextUtils.isEmpty(xmm.getText().toString()) ||  TextUtils.isEmpty(cfxmm.getText().toString()))
        {

                btn_sure.setBackgroundResource(R.drawable.bg_round_gray2_3);
        }else {
            btn_sure.setBackgroundResource(R.drawable.bg_round_blue2_3);
        }
    }

}
