/*
 * Shows the service-agreement menu with a back button and three rows for the driver, store and
 * salesman agreements. Each row opens WebViewActivity with a bundle holding that agreement's title
 * and its URL constant from IPAPI.
 */
package com.example.xylogistics.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.util.UiStartUtil;

public class UserAgreementActivity extends BaseActivity {
	private TextView tv_title;//标题
	private LinearLayout img_back;//返回按钮
	private ImageView fsfh;//发送反馈
	private LinearLayout sjxy,mdxy,ywyxy;//司机协议；门店协议；业务员协议
	/**
	 * A new Bundle is created on every click, so each launch carries only its own title and URL.
	 */
	private Bundle bundle;//传值bundle
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//手机中添加当前Activity
		addActivity(UserAgreementActivity.this);
		setContentView(R.layout.activity_useragreement);
		initui();
		initdate();
	}
	private void initui() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		img_back = (LinearLayout) findViewById(R.id.img_back);
		fsfh = (ImageView) findViewById(R.id.fsfh);
		sjxy = (LinearLayout) findViewById(R.id.sjxy);
		mdxy = (LinearLayout) findViewById(R.id.mdxy);
		ywyxy = (LinearLayout) findViewById(R.id.ywyxy);
		fsfh.setImageResource(R.drawable.fsfh);
		tv_title.setText("服务协议");
		//点击”返回“按钮会调用
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initdate(){
		//司机服务协议
		sjxy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bundle = new Bundle();
				bundle.putString("title", "司机服务协议");
				bundle.putString("url", IPAPI.SJFWXY);
				UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class, bundle);
			}
		});
		//门店服务协议
		mdxy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bundle = new Bundle();
				bundle.putString("title", "门店服务协议");
				bundle.putString("url", IPAPI.MDFWXY);
				UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class, bundle);
			}
		});
		//业务员服务协议
		ywyxy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bundle = new Bundle();
				bundle.putString("title", "业务员服务协议");
				bundle.putString("url", IPAPI.YWYFWXY);
				UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class, bundle);
			}
		});
	}
}
