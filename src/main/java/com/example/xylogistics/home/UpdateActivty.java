/*
 * Shows an update dialog using the "explain", "url" and "version" extras from the launching
 * intent. A missing, empty or "false" explanation is shown as an empty string.
 */
package com.example.xylogistics.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;

public class UpdateActivty extends BaseActivity {
	private String explain;
	private String url;
	private String version;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		//手机中添加当前Activity
		addActivity(UpdateActivty.this);
		setContentView(R.layout.activity_update);
		explain = getIntent().getExtras().getString("explain");
		// Normalizes explain, so null, "" and the literal "false" all become "".
		if(TextUtils.isEmpty(explain) || "false".equals(explain)){
			explain = "";
		}
		url = getIntent().getExtras().getString("url");
		version = getIntent().getExtras().getString("version");
		updateshowDialog(explain, url,version, UpdateActivty.this);
	}
}
