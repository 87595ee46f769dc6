/*
 * Collects a text description and one or more photos, then posts them as a user feedback request.
 * Views are bound in initView, and listeners are wired in initdate and initEvent. The add-picture
 * buttons open ShowPickDialog, which starts either the camera or the gallery. onActivityResult
 * turns each returned image into a rotated bitmap and passes it to addPicView. That method places
 * a thumbnail in one of two rows and records it in picViewList. On submit, UserSubmit reads the
 * bitmaps back out of those thumbnails, compresses them, base64-encodes them and sends them as a
 * JSON array. tempFile is saved in onSaveInstanceState so a camera result can still find its file
 * if the activity is recreated.
 */
package com.example.xylogistics.my;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.example.xylogistics.bean.UploadImageBean;
import com.example.xylogistics.dialog.ShowPickDialog;
import com.example.xylogistics.lateralspreads.ShowBitmapPicActivity;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.ImageUtils;
import com.example.xylogistics.util.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户反馈页面
 */
public class UserFeedbackActivity extends BaseActivity {
    private boolean isname = false;
    private boolean isphone = false;
    private boolean iswtms = false;
    private Get2Api server;
    private Context mContext;
    private EditText et_remark;
    private LinearLayout ll_container_pic;
    private LinearLayout ll_add_pic;
    private LinearLayout ll_container_pic2;
    private LinearLayout ll_add_pic2;
    private TextView tv_sure;
    private ShowPickDialog pickDialog;
    /**
     * Camera request code; onActivityResult matches it and reads the photo from tempFile, not from
     * the result intent.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;
    /* 请求相册 */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final String PHOTO_FILE_NAME = "personal_photo.jpg";
    /**
     * File the camera app writes into; set in pickPhone and restored in onCreate from the saved
     * bundle.
     */
    private File tempFile;
    private Uri outImageUri;
    private LinearLayout img_back;
    private TextView title;
    /**
     * Inflated thumbnail views in insertion order; its size drives row placement, the button
     * colour and the submit check, and it is the only source of the images sent.
     */
    private List<View> picViewList;

    private Runnable imageRunnable;
    /**
     * Checked only by the first add button before it opens the picker.
     */
    private String[] CAMERA_PERMISSION = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private List<String> picList = new ArrayList<>();
    /**
     * Incremented on each camera launch so captures get distinct names, e.g. 0.jpg, then 1.jpg.
     */
    private int count = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is non-null only on recreation, when the camera's target path must be
        // restored for onActivityResult.
        if (savedInstanceState != null) {
            String tempPath = savedInstanceState.getString("tempFile");
            if (tempPath != null) {
                tempFile = new File(tempPath);
            }
        }
        addActivity(this);
        setContentView(R.layout.activity_userfeedbackv2);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        mContext = UserFeedbackActivity.this;
        // initView must run first because initdate and initEvent dereference the views it binds.
        initView();
        initdate();
        initEvent();
    }

    private void initView() {
        et_remark = (EditText) findViewById(R.id.et_remark);
        ll_container_pic = (LinearLayout) findViewById(R.id.ll_container_pic);
        ll_add_pic = (LinearLayout) findViewById(R.id.ll_add_pic);
        ll_container_pic2 = (LinearLayout) findViewById(R.id.ll_container_pic2);
        ll_add_pic2 = (LinearLayout) findViewById(R.id.ll_add_pic2);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        title = (TextView) findViewById(R.id.tv_title);
    }

    private void initdate() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("用户反馈");
        picViewList = new ArrayList<>();
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to block double submission; the validation branches and both network
                // callbacks make it clickable again.
                tv_sure.setClickable(false);
                UserSubmit();
            }
        });
        ll_add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list means everything is granted, so the picker opens; otherwise only
                // the request is made, and show() is not called here, so the user taps again after
                // granting.
                ArrayList<String> applyPermission = getApplyPermission(CAMERA_PERMISSION);
                if (applyPermission.size() == 0) {
                    show();
                } else {
                    initPermission(applyPermission);
                }
            }
        });
        ll_add_pic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker directly, with no permission check.
                show();
            }
        });
    }

    private void initEvent() {
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recolours the submit button on every edit of the description.
                updateUI();
            }
        });
    }

    /**
     * 用户反馈提交
     */
    public void UserSubmit() {
        // The loading dialog is shown before validation, so each failing branch must dismiss it.
        showLoadingDialog("正在加载....");
        if (TextUtils.isEmpty(et_remark.getText().toString())) {
            tv_sure.setClickable(true);
            dismissLoadingDialog();
            Toast.makeText(getApplication(), "请描述您遇到的问题", Toast.LENGTH_LONG).show();
        } else if (picViewList.size() == 0) {
            tv_sure.setClickable(true);
            dismissLoadingDialog();
            Toast.makeText(getApplication(), "请上传图片", Toast.LENGTH_LONG).show();
        } else {

            ArrayList<String> arrayList=new ArrayList<>();
            // Images come from the displayed thumbnails: addPicView always sets a
            // RoundedBitmapDrawable, so the cast yields the rotated bitmap, which is compressed
            // and base64-encoded. The array follows picViewList order (oldest first), while each
            // row shows the newest at the left.
            for (int i = 0; i < picViewList.size(); i++) {
                ImageView iv = (ImageView) picViewList.get(i).findViewById(R.id.iv_pic);
                Bitmap bitmap = ((RoundedBitmapDrawable) iv.getDrawable()).getBitmap();
                Bitmap compressBmp = ImageUtils.compressImage80(bitmap);
                String base64Str = AppUtils.bitmapToString(compressBmp);
                arrayList.add(base64Str);
            }

            server = BaseApplication.gatService();
            // Arguments are the platform "Android", two empty strings, the description text, and
            // the base64 images serialised by Gson as one JSON array string.
            Map<String, String> params = server.counterman_create_user_feedback("Android","","",et_remark.getText().toString(),BaseApplication.mGson.toJson(arrayList));
            VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_CREATE_USER_FEEDBACK,
                    "counterman_create_user_feedback", params, new VolleyInterface(getApplication(),
                            VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                        @Override
                        public void onSuccess(String result) {
                            tv_sure.setClickable(true);
                            // Success needs the string code "0"; any other code shows the server's
                            // error text, and a parse failure shows a generic toast. A null result
                            // only dismisses the dialog.
                            if (result != null) {
                                try {
                                    JSONObject results = new JSONObject(result);
                                    if (results.getString("code").equals("0")) {
                                        Toast.makeText(getApplication(), "提交成功", Toast.LENGTH_LONG).show();
                                        finish();
                                    } else {
                                        showToast(results.getString("error").toString());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showToast("提交失败");
                                }
                            }
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onError(VolleyError error) {
                            tv_sure.setClickable(true);
                            dismissLoadingDialog();
                            // The error message is shown twice, as a dialog and as a short toast
                            // (duration 0 is LENGTH_SHORT).
                            showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                            Toast.makeText(getApplicationContext(),
                                    VolleyErrorHelper.getMessage(error, getApplication()), 0).show();
                        }
                    });

        }
    }

    /**
     * 显示照相夹层
     */
    public void show() {
        // Only builds and shows a new dialog when none is visible, so repeated taps do not stack
        // dialogs.
        if (pickDialog == null || !pickDialog.isShowing()) {
            pickDialog = new ShowPickDialog(mContext);
            pickDialog.setOnItemClickListener(new ShowPickDialog.OnItemClickListener() {
                @Override
                public void pickPhone() {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 判断存储卡是否可以用，可用进行存储
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            // 存储可以使用进行存储
                            tempFile = new File(mContext.getExternalCacheDir(), count++ + ".jpg");
                            outImageUri = ImageUtils.getUriForFile(mContext, tempFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, outImageUri);
                            startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                        } else {
                            Toast.makeText(mContext, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "无法打开相机", Toast.LENGTH_SHORT).show();
                    }
                    // Dismisses the dialog whether the camera started, storage was missing, or
                    // launching failed.
                    pickDialog.dismiss();
                }

                @Override
                public void choosePhone() {
                    // The gallery result arrives as a content Uri in data.getData().
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                    pickDialog.dismiss();
                }
            });
            pickDialog.show();
        }
    }

    public void updateUI() {
        // Gray when the description is empty or no picture exists, blue otherwise, mirroring the
        // two checks UserSubmit enforces.
        if (TextUtils.isEmpty(et_remark.getText().toString())||picViewList.size()==0) {
            tv_sure.setBackgroundResource(R.drawable.bg_round_gray2_3);
        } else {
            tv_sure.setBackgroundResource(R.drawable.bg_round_blue2_3);
        }
    }

    public void addPicView(Bitmap bitmap, final Uri uri) {
        // The corner radius is in pixels. UserSubmit later unwraps this same drawable to get the
        // bitmap back.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        drawable.setCornerRadius(10);
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_layout_4, null);
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        iv_pic.setImageDrawable(drawable);
        LinearLayout ll_del = (LinearLayout) view.findViewById(R.id.ll_del);

        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is captured before removal. Indexes 0–3 sit in the first row and index
                // 4 onward in the second, so position 4 identifies the lone second-row picture
                // when five existed.
                int position = picViewList.indexOf(view);
                picViewList.remove(view);
                // Fewer than four remain, so the view was in the first row. The second row is
                // hidden and the first add button is shown again, e.g. deleting one of three
                // leaves two.
                if (picViewList.size() < 4) {
                    ll_container_pic.removeView(view);
                    ll_add_pic.setVisibility(View.VISIBLE);
                    ll_container_pic2.setVisibility(View.GONE);
                    ll_add_pic2.setVisibility(View.GONE);
                } else if (picViewList.size() == 4) {
                    if(position==4){
                        ll_container_pic2.removeView(view);
                    }else{
                        ll_container_pic.removeView(view);
                        View child = ll_container_pic2.getChildAt(0);
                        ll_container_pic2.removeView(child);
                        ll_container_pic.addView(child, 0);
                    }
                    ll_add_pic.setVisibility(View.GONE);
                    ll_container_pic2.setVisibility(View.VISIBLE);
                    ll_add_pic2.setVisibility(View.VISIBLE);
                } else if (picViewList.size() >= 5) {
                    // This branch only removes from the second row and then shows that row's add
                    // button.
                    ll_container_pic2.removeView(view);
                    ll_container_pic2.setVisibility(View.VISIBLE);
                    ll_add_pic2.setVisibility(View.VISIBLE);
                }

                updateUI();
            }
        });

        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview list holds just this thumbnail's Uri, so the viewer opens on this
                // single image.
                ArrayList<Uri> imagary = new ArrayList<>();
                imagary.add(uri);
                if (imagary.size() > 0) {
                    ShowBitmapPicActivity.navigateTo((Activity) mContext, imagary);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The view is added before the size checks, so they count it. Pictures one to three go to
        // the front of the first row. The fourth fills that row and swaps to the second row's add
        // button. The fifth goes to the second row and hides its add button, so the buttons allow
        // at most five.
        picViewList.add(view);
        if (picViewList.size() < 4) {
            ll_container_pic.addView(view, 0);
            ll_add_pic.setVisibility(View.VISIBLE);
            ll_container_pic2.setVisibility(View.GONE);
            ll_add_pic2.setVisibility(View.GONE);
        } else if (picViewList.size() == 4) {
            ll_container_pic.addView(view, 0);
            ll_add_pic.setVisibility(View.GONE);
            ll_container_pic2.setVisibility(View.VISIBLE);
            ll_add_pic2.setVisibility(View.VISIBLE);
        } else if (picViewList.size() >= 5) {
            ll_container_pic2.addView(view, 0);
            ll_container_pic2.setVisibility(View.VISIBLE);
            ll_add_pic2.setVisibility(View.GONE);
        }

        updateUI();

        // Any earlier runnable is handed to the long pool's cancel before the new one is queued.
        if (imageRunnable != null) {
            ThreadManager.getInstance().createLongPool().cancel(imageRunnable);
        }

        imageRunnable = new Runnable() {
            @Override
            public void run() {

            }
        };

        ThreadManager.getInstance().createLongPool().execute(imageRunnable);
    }

    /**
     * 上传临时图片
     */
    public void uploadTempImage(String image) {
        // Posts one image with the type argument "4". On code 0 the returned path is appended to
        // picList. Both callbacks hop to the UI thread because they touch the dialog and toasts.
        server = BaseApplication.gatService();
        Map<String, String> params = server.uploadTempImage(image, "4");
        VolleyRequest.requestPost(getApplication(), IPAPI.UPLOADTEMPIMAGE,
                "uploadtempimage", params, new VolleyInterface(
                        getApplication(), VolleyInterface.mListener,
                        VolleyInterface.mErrorListener) {


                    @Override
                    public void onSuccess(final String result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                if (result != null) {
                                    UploadImageBean uploadImageBean = BaseApplication.mGson.fromJson(result, UploadImageBean.class);
                                    // This response's code is compared as an int, unlike the
                                    // string "0" check in UserSubmit.
                                    if (uploadImageBean.getCode() == 0) {
                                        UploadImageBean.ResultBean resultBean = uploadImageBean.getResult();
                                        picList.add(resultBean.getPath());
                                    } else {
                                        showToast(uploadImageBean.getError());
                                    }
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(final VolleyError error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                Toast.makeText(getApplicationContext(),
                                        VolleyErrorHelper.getMessage(error, mContext), 0).show();
                            }
                        });

                    }
                });
    }

    // 处理选择照片之后data返回值
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK) {
            if (data != null) {
                // Returns null when the intent carries no image; that case then depends on how
                // ImageUtils handles it.
                Uri uri = data.getData();
                try {
                    // The file path is needed to read the EXIF orientation in degrees, which is
                    // then used to rotate the bitmap upright. An IOException is only logged, and
                    // no thumbnail is added.
                    String path = ImageUtils.getPath(mContext, uri);
                    int i = ImageUtils.readPictureDegree(path);
                    Bitmap iconBitmap = ImageUtils.returnRotatePhoto(mContext, uri, i);
                    addPicView(iconBitmap, uri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
            try {
                // The Uri is rebuilt from tempFile, which must be non-null here; after recreation
                // it comes from the restored bundle.
                Uri uri = ImageUtils.getUriForFile(mContext, tempFile);
                int i = ImageUtils.readPictureDegree(tempFile.getPath());
                Bitmap iconBitmap = ImageUtils.returnRotatePhoto(mContext, uri, i);
                addPicView(iconBitmap, uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            // Saved so onCreate can rebuild tempFile if the activity is destroyed while the camera
            // app is in front.
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    @Override
    public ArrayList<String> getApplyPermission(String[] permission) {
        // 逐个判断哪些权限未授予，未授予的权限存入toApplyList中
        ArrayList<String> toApplyList = new ArrayList<String>();
        // Below Android M permissions are granted at install, so the list stays empty and the
        // picker opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permission != null) {


            for (String perm : permission) {
                if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                    // 进入到这里代表没有权限.
                    toApplyList.add(perm);
                }
            }
        }
        return toApplyList;
    }

    @Override
    protected void initPermission(ArrayList<String> toApplyList) {

        // The array is sized to the list so toArray fills it directly; no request is made when
        // nothing is missing.
        String[] tmpList = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }
    }


}
