/*
 * Shows one contact, passed from the list screen as a JSON string under "jsonData" and parsed back
 * into a DataBean. Fills in name, sex icon, role and phone numbers, and loads the avatar with
 * Picasso. Tapping a number asks for CALL_PHONE through MPermissionUtils and then dials at once.
 * Tapping the avatar opens the full picture. Exceptions while parsing or filling views are caught
 * and printed, leaving the screen partly filled.
 */
package com.example.xylogistics.Homefeatures;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.AddressBookBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.permission.MPermissionUtils;
import com.example.xylogistics.views.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AddressBookDetailActivity extends BaseActivity {
  private LinearLayout img_back;
  private TextView title;
  /**
   * Same object as this; kept so the anonymous listeners can pass it as a Context or Activity.
   */
  private Context context;
  private CircleImageView iv_head;
  private TextView tv_name,tv_main_phone,tv_sub_phone,tv_role;
  private ImageView iv_sex;
  private LinearLayout ll_sub_phone;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_address_book_detail);
    setStatusBarColor(this, getResources().getColor(R.color.white));
    context = this;

    img_back = (LinearLayout) findViewById(R.id.img_back);
    title = (TextView) findViewById(R.id.tv_title);
    iv_head = (CircleImageView) findViewById(R.id.iv_head);
    tv_name = (TextView) findViewById(R.id.tv_name);
    iv_sex = (ImageView) findViewById(R.id.iv_sex);
    tv_main_phone = (TextView) findViewById(R.id.tv_main_phone);
    tv_sub_phone = (TextView) findViewById(R.id.tv_sub_phone);
    tv_role = (TextView) findViewById(R.id.tv_role);
    ll_sub_phone = (LinearLayout) findViewById(R.id.ll_sub_phone);

    title.setText("基本信息");

    String jsonData = this.getIntent().getExtras().getString("jsonData");

    try {
      // Declared final so the click listeners can capture it. A null jsonData makes Gson return
      // null, and the NullPointerException on the next line lands in the catch below.
      final AddressBookBean.ResultBean.DataBean bean = BaseApplication.mGson.fromJson(jsonData, AddressBookBean.ResultBean.DataBean.class);
    tv_name.setText(bean.getName());
    // Only 1 shows the male icon; any other value, including 0, shows the female icon.
    if (bean.getSex() == 1) {
      iv_sex.setImageResource(R.drawable.icon_sex_man);
    } else {
      iv_sex.setImageResource(R.drawable.icon_sex_woman);
    }
    tv_role.setText(bean.getCategory_name());
    // An empty main number leaves the row visible with no text or listener, whereas an empty other
    // number hides its row.
    if (!TextUtils.isEmpty(bean.getContact_tel())) {
      tv_main_phone.setText(bean.getContact_tel());
      tv_main_phone.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Both phone rows use request code 1 and the same permission, differing only in the
          // number dialled.
          MPermissionUtils.requestPermissionsResult(AddressBookDetailActivity.this, 1, new String[] { Manifest.permission.CALL_PHONE },
              new MPermissionUtils.OnPermissionListener() {
                @Override public void onPermissionGranted() {
                  Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getContact_tel()));
                  // Checked again before ACTION_CALL, which needs CALL_PHONE and starts the call
                  // without the dialer's confirmation.
                  if (ActivityCompat.checkSelfPermission(AddressBookDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    showToast("没有拨打电话权限");
                  }else {
                    startActivity(intent);
                  }
                }

                @Override public void onPermissionDenied() {
                  Toast.makeText(AddressBookDetailActivity.this, "应用没有拨打电话权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                }
              });
        }
      });
    }
    if(!TextUtils.isEmpty(bean.getOther_tel())){
      tv_sub_phone.setText(bean.getOther_tel());
      tv_sub_phone.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          MPermissionUtils.requestPermissionsResult(AddressBookDetailActivity.this, 1, new String[] { Manifest.permission.CALL_PHONE },
              new MPermissionUtils.OnPermissionListener() {
                @Override public void onPermissionGranted() {
                  Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getOther_tel()));
                  if (ActivityCompat.checkSelfPermission(AddressBookDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    showToast("没有拨打电话权限");
                  }else {
                    startActivity(intent);
                  }
                }

                @Override public void onPermissionDenied() {
                  Toast.makeText(AddressBookDetailActivity.this, "应用没有拨打电话权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                }
              });
        }
      });
    }else{
      // Hides the whole row, label included, when there is no second number.
      ll_sub_phone.setVisibility(View.GONE);
    }
    // With no image URL the layout's own drawable stays. Both placeholder and error use the
    // default head icon.
    if (!TextUtils.isEmpty(bean.getImage())) {
      Picasso.with(getApplication()).load(bean.getImage()).fit().placeholder(R.drawable.icon_head_ywy).error(R.drawable.icon_head_ywy).into(iv_head);
    }
    iv_head.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ArrayList<String> imagary = new ArrayList<>();
        imagary.add(bean.getImage());
        // The list is built before this check, but it is only used when the URL is non-empty;
        // otherwise a toast reports there is no picture.
        if (!TextUtils.isEmpty(bean.getImage())) {
          ShowOriginPicActivity.navigateTo((Activity) context, bean.getImage(), imagary, 2);
        } else {
          Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
        }
      }
    });
    }catch (Exception e){
      e.printStackTrace();
    }

    // Set outside the try, so back still works if parsing or filling failed.
    img_back.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }
}
