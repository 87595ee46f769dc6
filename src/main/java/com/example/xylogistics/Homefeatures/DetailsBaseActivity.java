package com.example.xylogistics.Homefeatures;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;

import java.util.Map;

/**
 * What the detail screens share: a layout with the title bar (img_back, tv_title), the id that the
 * extras name, and the load of the record, which starts when the screen opens. A reply with code 0
 * goes to showDetail; another shows its error.
 */
public abstract class DetailsBaseActivity extends BaseActivity {

    protected Get2Api server;

    protected abstract int layoutId();

    protected abstract String titleText();

    /** Reads the extras the screen was opened with; not called when it has none. */
    protected abstract void readExtras(Bundle extras);

    /** Finds the views and sets their listeners. */
    protected abstract void initUI();

    /** Loads the record (with requestDetail(url, tag, params, show)); show puts up the loading dialog. */
    public abstract void requestDetail(boolean show);

    /** Shows a reply whose code is 0; what it throws is reported as 数据解析错误. */
    protected abstract void showDetail(String result) throws Exception;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(layoutId());
        setStatusBarColor(this, getResources().getColor(R.color.white));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            readExtras(extras);
        }
        server = BaseApplication.gatService();
        ((TextView) findViewById(R.id.tv_title)).setText(titleText());
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initUI();
        requestDetail(true);
    }

    protected void requestDetail(String url, String tag, Map<String, String> params, boolean show) {
        if (show) {
            showLoadingDialog("正在加载....");
        }
        VolleyRequest.requestPost(getApplication(), url, tag, params, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    try {
                        BaseBean<?> bean = BaseApplication.mGson.fromJson(result, BaseBean.class);
                        if (bean.getCode() == 0) {
                            showDetail(result);
                        } else {
                            showDialog(bean.getError(), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据解析错误");
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
