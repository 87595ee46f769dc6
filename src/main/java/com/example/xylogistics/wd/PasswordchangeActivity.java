/*
 * Change-password screen: the user types the current password, a new one and a confirmation, and
 * the submit button runs subimm. subimm checks the fields in a fixed order and shows a toast for
 * the first failure only. Once every check passes, it shows a loading dialog and posts the stored
 * user id, the current password and the new password to IPAPI.PWD_CHANGE through VolleyRequest. A
 * response code of "0" opens LoginActivity and closes this screen; any other code shows the
 * server's error text in a dialog. Each field's TextWatcher calls
 * AppUtils.setEditTextInhibitInputSpace on that field, and the forgot-password row opens
 * HomePasswordActivity.
 */
package com.example.xylogistics.wd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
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
import com.example.xylogistics.home.HomePasswordActivity;
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordchangeActivity extends BaseActivity {

    private EditText dqmm;
    private EditText xmm;
    private EditText qrxmm;

    /**
     * These hold the field texts as read in subimm. Each one is read only after every check on the
     * previous field has passed, so a later one may still hold an older value.
     */
    private String mDqmm;
    private String mXmm;
    private String mQrxmm;

    private TextView btn_tj;
    private TextView tv_title;
    private LinearLayout img_back;
    private LinearLayout ll_forget_password;

    /**
     * Assigned from BaseApplication.gatService() just before the request, and used only to build
     * the request parameters.
     */
    private Get2Api server;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);

        setContentView(R.layout.activity_passwordchange);
        // Colors the status bar with the app's white resource color to match this screen.
        setStatusBarColor(this, getResources().getColor(R.color.white));

        initui();
        initdate();
    }

    private void initui() {
        tv_title = findViewById(R.id.tv_title);
        img_back = findViewById(R.id.img_back);
        ll_forget_password = findViewById(R.id.ll_forget_password);

        tv_title.setText("修改密码");

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dqmm = findViewById(R.id.dqmm);
        xmm = findViewById(R.id.xmm);
        qrxmm = findViewById(R.id.qrxmm);
        btn_tj = findViewById(R.id.btn_tj);
    }

    private void initdate() {
        btn_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subimm();
            }
        });
        dqmm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Called before every change to this field, so whatever
                // setEditTextInhibitInputSpace installs is applied again on each edit. The other
                // two fields repeat this with their own EditText.
                AppUtils.setEditTextInhibitInputSpace(dqmm, getApplicationContext());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        xmm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                AppUtils.setEditTextInhibitInputSpace(xmm, getApplicationContext());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        qrxmm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                AppUtils.setEditTextInhibitInputSpace(qrxmm, getApplicationContext());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ll_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiStartUtil.getInstance().startToActivity(getApplication(), HomePasswordActivity.class, null);
            }
        });
    }

    /**
     * The fields are checked in order: current, then new, then confirmation. For each field,
     * emptiness is checked first (that message sits in the matching else branch at the bottom),
     * then a length under 6, then Chinese characters. After that, the new and confirmation values
     * must match, and the confirmation must differ from the current password. For example, a
     * current password "abc12" is five characters, so only the length toast appears and the new
     * field is never read.
     */
    public void subimm() {
        mDqmm = dqmm.getText().toString();
        if (mDqmm != null && !mDqmm.equals("")) {
            if (mDqmm.length() < 6) {
                Toast.makeText(getApplicationContext(), "当前密码长度有误", Toast.LENGTH_SHORT).show();
            } else if (UiStartUtil.getInstance().isContainChinese(mDqmm)) {
                Toast.makeText(getApplicationContext(), "当前密码不能为中文", Toast.LENGTH_SHORT).show();
            } else {
                mXmm = xmm.getText().toString();
                if (mXmm != null && !mXmm.equals("")) {
                    if (mXmm.length() < 6) {
                        Toast.makeText(getApplicationContext(), "新密码长度有误", Toast.LENGTH_SHORT).show();
                    } else if (UiStartUtil.getInstance().isContainChinese(mXmm)) {
                        Toast.makeText(getApplicationContext(), "新密码不能为中文", Toast.LENGTH_SHORT).show();
                    } else {
                        mQrxmm = qrxmm.getText().toString();
                        if (mQrxmm != null && !mQrxmm.equals("")) {
                            if (mQrxmm.length() < 6) {
                                Toast.makeText(getApplicationContext(), "确认密码长度有误", Toast.LENGTH_SHORT).show();
                            } else if (UiStartUtil.getInstance().isContainChinese(mQrxmm)) {
                                Toast.makeText(getApplicationContext(), "确认密码不能为中文", Toast.LENGTH_SHORT).show();
                            } else if (!mXmm.equals(mQrxmm)) {
                                Toast.makeText(getApplicationContext(), "新密码不一致", Toast.LENGTH_SHORT).show();
                            } else if (mDqmm.equals(mQrxmm)) {
                                Toast.makeText(getApplicationContext(), "修改新密码和当前密码不能一致", Toast.LENGTH_SHORT).show();
                            } else {
                                // The dialog opens only once every check has passed, and both
                                // onSuccess and onError close it.
                                showLoadingDialog("正在加载....");
                                server = BaseApplication.gatService();
                                //确定按钮，修改密码
                                final Map<String, String> params = server.pwd_change(
                                        SpUtils.getString(getApplication(), "userId", null),
                                        mDqmm,
                                        mQrxmm
                                );
                                // The string "pwd_change" is passed as the request tag, and the
                                // listener's onSuccess and onError run when the response or
                                // failure arrives.
                                VolleyRequest.requestPost(getApplication(), IPAPI.PWD_CHANGE, "pwd_change", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                                    @Override
                                    public void onSuccess(String result) {
                                        // A null result skips parsing but still reaches
                                        // dismissLoadingDialog below.
                                        if (result != null) {
                                            try {
                                                JSONObject results = new JSONObject(result);
                                                // getString throws JSONException when "code" is
                                                // missing, so a reply without it goes to the catch
                                                // branch rather than either result path.
                                                if (results.getString("code").equals("0")) {
                                                    Toast.makeText(getApplication(), "修改密码成功", Toast.LENGTH_SHORT).show();
                                                    // LoginActivity is started before finish(), so the
                                                    // user lands on the login screen after a successful
                                                    // change.
                                                    UiStartUtil.getInstance().startToActivity(getApplication(), LoginActivity.class, null);
                                                    finish();
                                                } else {
                                                    // The server's "error" field is shown as the dialog
                                                    // text. A reply that lacks "error" throws and ends
                                                    // in the failure toast.
                                                    String error = results.getString("error").toString();
                                                    showDialog(error, true);
                                                }
                                            } catch (JSONException e) {
                                                // A parse failure logs and toasts a failure message.
                                                // Execution still falls through to dismiss the
                                                // dialog.
                                                e.printStackTrace();
                                                Toast.makeText(getApplicationContext(), "修改密码失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        dismissLoadingDialog();
                                    }

                                    @Override
                                    public void onError(VolleyError error) {
                                        // VolleyErrorHelper turns the network error into a
                                        // message. The dialog is closed here because onSuccess
                                        // does not run on failure.
                                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
                                        dismissLoadingDialog();
                                    }
                                });
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "确认密码不能为空", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "新密码不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "当前密码不能为空", Toast.LENGTH_SHORT).show();
        }
    }
}
