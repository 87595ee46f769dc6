/*
 * Collects a store's details (name, contact, sex from a wheel dialog, main and secondary phone, a
 * location from a map picker and one photo) and posts them in one create request. When the
 * starting intent carries extras, the fields are prefilled from them and the request carries
 * shopId, so the same screen edits an existing store. The photo goes first: the camera or gallery
 * result is decoded, rotated, shown in mdzp and uploaded as base64, and the returned server path
 * lands in storeImagepath. The map picker's result fills the patch_* fields and sets isGPS.
 * NewPocture reads that shared state and refuses to post until every check passes, while isSubmit
 * only recolors the submit button as inputs change.
 */
package com.example.xylogistics.Homefeatures;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.EBusEvent;
import com.example.xylogistics.bean.UploadImageBean;
import com.example.xylogistics.dialog.WheelViewDialog;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.ImageUtils;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.StringUtils;
import com.example.xylogistiics.GPS.GPSUtils;
import com.example.xylogistiics.GPS.MapForChoosing;
import com.squareup.picasso.Picasso;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 新建门店
 *
 */

public class TheNewStoreActivity extends BaseActivity {

    //照片文件名
    private static final String PHOTO_FILE_NAME = "details_photo.jpg";
    /**
     * Reassigned from BaseApplication.gatService() before each request, so every call builds its
     * parameters from a fresh service reference.
     */
    private Get2Api server;

    private LinearLayout img_back;
    private LinearLayout ll_sex;
    private LinearLayout thxx;
    private Context mContext;

    private TextView title;
    private TextView choosePhoto, takePhoto, dismmPhoto;
    private TextView tv_address;
    private TextView tv_sure;
    private TextView tv_load_tip;
    private TextView tv_sex;

    private EditText shop_name;
    private EditText name;
    private EditText phone;
    private EditText et_phone_sub;

    private ImageView mdzp;//门店照片

    private LinearLayout ll_take_phone;
    private TextView tv_reload_address;
    private Dialog dialog;
    public View inflate;
    /**
     * Set by the gallery and camera handlers in show(); the camera result reads it back, and
     * returns early if it is still null because the camera was never launched.
     */
    public File tempFile;
    private ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Both permission arrays are passed to getApplyPermission, which returns the entries not yet
     * granted; the camera set also asks for external storage writes.
     */
    private String[] LOCATION_PERMISSION = {Manifest.permission.ACCESS_FINE_LOCATION};
    private String[] CAMERA_PERMISSION = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * shopImg through otherTel are copied from the intent extras in edit mode and used only to
     * prefill the form.
     */
    private String shopImg;
    private String shoplxr;
    private String shopxb;
    private String shopTel;
    private String otherTel;

    /**
     * Kept so that a tap while the dialog is already showing does not open a second one.
     */
    private WheelViewDialog wheelViewDialog;

    //选择地址
    private static final int REQUEST_SELECT_ADDRESS_CODE = 5;

    private static final int PHOTO_REQUEST_CAREMA = 1;// 相机
    private static final int PHOTO_REQUEST_GALLERY = 2; //相册
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * The photo path sent to the server: preset to shopImg when editing, and replaced by the path
     * returned from uploadTempImage. NewPocture rejects the form while it is empty.
     */
    private String storeImagepath;
    private Uri uritempFile;
    /**
     * Output target shared by the camera intent and the crop intent; the crop result is decoded
     * from this same uri.
     */
    private Uri outImageUri;
    private Bitmap bitmap;
    private GPSUtils gpsUtils;
    /**
     * Becomes true only after the map picker returns a non-empty patch_state; both the button
     * color and the submit checks depend on it.
     */
    private boolean isGPS = false;
    /**
     * Address parts from the map picker, shown joined in tv_address and passed one by one to
     * create_shop.
     */
    private String patch_state;
    private String patch_city;
    private String patch_town;
    private String patch_street;
    private String patch_address;
    /**
     * Starts as an empty string so the replace calls in NewPocture still work when no map result
     * has arrived.
     */
    private String patch_time = "";
    /**
     * Both stay 0 until a map result arrives; NewPocture sends an empty location while both are 0.
     */
    private double latitude;
    private double longitude;
    /**
     * Bitmap read back from mdzp for the base64 upload; it is recycled in onDestroy.
     */
    private Bitmap bm_mdtp;
    private Bitmap bm_yyzz;
    //判断是否上传门店照片
    private boolean isPicture = true;
    /**
     * Set to "1" once a photo is shown or prefilled.
     */
    private TextView tv_tip_num;

    /**
     * Empty for a new store; in edit mode it holds the extra's value and identifies the store to
     * update.
     */
    private String shopId="";

    //判断性别
    private int manType=0;

    /**
     * Index 0 is a placeholder entry; picking it resets manType to 0, so the wheel can also clear
     * a chosen sex.
     */
    private ArrayList<String> wheelViewListData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before initUI and initDate because initDate prefills the form from them,
        // and initUI must run first since both later methods use its views.
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_thenew_store);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        mContext = this;
        if (getIntent().getExtras() != null) {
            shopId =  getIntent().getExtras().getString("shopId");
            shopName =  getIntent().getExtras().getString("shopName");
            shoplxr =  getIntent().getExtras().getString("shoplxr");
            shopxb =  getIntent().getExtras().getString("shopxb");
            shopTel =  getIntent().getExtras().getString("shopTel");
            shopImg =  getIntent().getExtras().getString("shopImg");
            otherTel =  getIntent().getExtras().getString("otherTel");
            // Presetting the image path lets an edit be saved without taking a new photo.
            storeImagepath  = shopImg;
        }

        initUI();
        initDate();
        initEvent();
    }

    /**
     * Declared here but filled in onCreate with the other extras and read in initDate.
     */
    private String shopName;

    /**
     * Opens the photo sheet only when every camera permission is granted; otherwise it requests
     * them. The result callback only shows a toast, so the user has to tap again after granting.
     */
    private void initEvent() {
        //相机拍照
        ll_take_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String>applyList = getApplyPermission(CAMERA_PERMISSION);
                if (applyList.size() == 0) {
                    show();
                    isPicture = true;
                } else {
                    initPermission(applyList);
                }
            }
        });
    }

    /**
     * Binds every view the listeners use, so it must run before initDate and initEvent.
     */
    private void initUI() {
        img_back = findViewById(R.id.img_back);
        title = findViewById(R.id.tv_title);
        shop_name = findViewById(R.id.shop_name);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        et_phone_sub = findViewById(R.id.et_phone_sub);
        tv_address = findViewById(R.id.tv_address);
        tv_reload_address = findViewById(R.id.tv_reload_address);
        mdzp = findViewById(R.id.mdzp);
        tv_sure = findViewById(R.id.tv_sure);
        ll_sex = findViewById(R.id.ll_sex);
        tv_sex = findViewById(R.id.tv_sex);
        ll_take_phone = findViewById(R.id.ll_take_phone);
        tv_tip_num = findViewById(R.id.tv_tip_num);
        tv_load_tip = findViewById(R.id.tv_load_tip);
    }

    /**
     * Wires every listener, starts GPS updates and, in edit mode, prefills the form and loads the
     * existing photo.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initDate() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation only when the form passes the same test as isSubmit; a
                // partly filled form is closed without asking.
                if (shop_name.getText().toString().replace(" ", "").length() > 0 &&
                        name.getText().toString().replace(" ", "").length() > 0 &&
                        phone.getText().toString().length() > 0 && manType>0&&isGPS&&mdzp.getDrawable()!=null) {
                    FinishshowDialog("返回将不保留已编辑信息");
                } else {
                    finish();
                }
            }
        });
        title.setText("新建门店");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewPocture();
            }
        });
        // Returning false lets the EditText still handle the touch for cursor and keyboard after
        // it becomes focusable.
        shop_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                shop_name.setFocusable(true);
                shop_name.setFocusableInTouchMode(true);
                return false;
            }
        });
        name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                name.setFocusable(true);
                name.setFocusableInTouchMode(true);
                return false;
            }
        });
        phone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                phone.setFocusable(true);
                phone.setFocusableInTouchMode(true);
                return false;
            }
        });

        wheelViewListData = new ArrayList<>();
        wheelViewListData.add("性别");
        wheelViewListData.add("男");
        wheelViewListData.add("女");

        ll_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, unless one is still showing.
                if (wheelViewDialog == null || !wheelViewDialog.isShowing()){
                    wheelViewDialog = new WheelViewDialog(TheNewStoreActivity.this,wheelViewListData);
                    wheelViewDialog.setOnWheelViewClickListener(new WheelViewDialog.OnWheelViewClickListener() {
                        @Override
                        public void wheelViewSelect(String value) {
                            // Maps the two real entries to manType 1 and 2 in black text; any
                            // other value, such as the placeholder, gives 0 and the faded
                            // #51000000 color.
                            if ("男".equals(value)){
                                manType=1;
                                tv_sex.setTextColor(Color.parseColor("#000000"));
                            }else if ("女".equals(value)){
                                manType=2;
                                tv_sex.setTextColor(Color.parseColor("#000000"));
                            }else {
                                manType=0;
                                tv_sex.setTextColor(Color.parseColor("#51000000"));
                            }

                            tv_sex.setText(value);
                            // Re-evaluated here because manType is one of the required inputs and
                            // no text watcher covers it.
                            isSubmit();

                        }
                    });
                    wheelViewDialog.show();
                }
            }
        });

        // The three watchers only refresh the button color; the real validation waits for
        // NewPocture.
        shop_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                isSubmit();
            }
        });

        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                isSubmit();
            }
        });
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                isSubmit();
            }
        });

        //获取地址权限
        tv_reload_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With location granted, opens MapForChoosing; onActivityResult accepts its answer
                // only when the picker returns result code 5, the same value as the request code.
                ArrayList<String>applyList = getApplyPermission(LOCATION_PERMISSION);
                if (applyList.size() == 0) {
                    //启动去地图定向
                    Intent intent = new Intent(getApplication(), MapForChoosing.class);
                    startActivityForResult(intent, REQUEST_SELECT_ADDRESS_CODE);
                } else {
                    initPermission(applyList);
                }
            }
        });
        // Started here and stopped in onDestroy. The stored "gps_addrstr" text is shown at once,
        // but isGPS stays false, so this text alone does not allow a submit.
        gpsUtils = new GPSUtils(TheNewStoreActivity.this);
        gpsUtils.start();
        tv_address.setText(SpUtils.getString(getApplication(), "gps_addrstr", ""));

        // Edit mode: the extras fill every field, and the title changes.
        if (getIntent().getExtras() != null) {
            title.setText("更改信息");
            shop_name.setText(shopName);
            name.setText(shoplxr);
            // Any shopxb other than "1" shows the second label, and manType takes the parsed
            // number, so "2" gives 2.
            if (shopxb.equals("1")){
                tv_sex.setText("男");
                manType=Integer.parseInt(shopxb);
            }else {
                tv_sex.setText("女");
                manType=Integer.parseInt(shopxb);
            }
            phone.setText(shopTel);
            if (!TextUtils.isEmpty(otherTel)){
                et_phone_sub.setText(otherTel);
            }

            if (!TextUtils.isEmpty(shopImg)) {
                // Square thumbnail at 20% of screen width, for example 216 by 216 px on a 1080 px
                // wide screen, with errsp as placeholder and fallback.
                Picasso.with(getApplication()).load(shopImg)
                        .placeholder(R.drawable.errsp)
                        .error(R.drawable.errsp)
                        .transform(new PicassoRoundTransform())
                        .resize((int)(ScreenUtils.getScreenWidth(getApplication())*0.2), (int)(ScreenUtils.getScreenWidth(getApplication())*0.2))
                        .into(mdzp);
                tv_tip_num.setText("1");
            }
        }
    }

    /**
     * 判断是否必选项全部填写
     */
    public void isSubmit() {
        // Spaces are removed before the length checks, so a name of only spaces counts as empty;
        // the phone only needs to be non-empty here, while NewPocture demands exactly 11
        // characters. The button is only recolored and stays clickable either way.
        if (shop_name.getText().toString().replace(" ", "").length() > 0 &&
                name.getText().toString().replace(" ", "").length() > 0 && phone.getText().toString().length() > 0 && manType>0&&isGPS&&mdzp.getDrawable()!=null) {
            tv_sure.setBackgroundResource(R.drawable.bg_round_new_store_blue_3);
        } else {
            tv_sure.setBackgroundResource(R.drawable.bg_round_new_store_blue_gray_3);
        }

    }


    /**
     * 提交
     */
    public void NewPocture() {
        // The checks run in order and the first failure wins; each failing branch shows a toast
        // and dismisses the loading dialog it opened.
        showLoadingDialog("加载中....");
        if (shop_name.getText().toString().replace(" ", "").length() == 0) {
            Toast.makeText(getApplication(), "请输入门店名称!", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
        } else if (StringUtils.inputJudge(shop_name.getText().toString())) {
            Toast.makeText(getApplication(), "不可输入特殊字符!", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
        } else if (name.getText().toString().replace(" ", "").length() == 0 || name.getText().toString().length()<2) {
            Toast.makeText(getApplication(), "请正确输入联系人姓名!", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
        } else if (StringUtils.inputJudge(name.getText().toString())) {
            Toast.makeText(getApplication(), "不可输入特殊字符!", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
        } else if (manType==0) {
            Toast.makeText(getApplication(), "请选择性别", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
        } else if (phone.getText().toString().length() != 11) {
            Toast.makeText(getApplication(), "请正确输入主联系号码", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
        } else {

            // The secondary phone is optional, but when present it must be 7 to 17 characters
            // inclusive: 6 characters fails, 17 passes.
            String phone_sub = "";
            if (!TextUtils.isEmpty(et_phone_sub.getText().toString())) {
                phone_sub = et_phone_sub.getText().toString();
            }

            if (!TextUtils.isEmpty(phone_sub) &&
                    (phone_sub.length() < 7 || phone_sub.length() > 17)) {
                Toast.makeText(getApplication(), "副联系号码只能7-17位", Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
            }else  if (!isGPS) {
                Toast.makeText(getApplication(), "请获取当前位置!", Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
            } else if (patch_address == null) {
                Toast.makeText(getApplication(), "请重新获取GPS！", Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
            } else if (patch_address.toString().contains("null")) {
                Toast.makeText(getApplication(), "请重新获取GPS！", Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
            }  else if (TextUtils.isEmpty(storeImagepath)) {
                Toast.makeText(getApplication(), "图片地址为空请上传图片", Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
            } else {

                // Sent as "longitude,latitude", for example 113.3 and 23.1 give "113.3,23.1".
                String location = longitude + "," + latitude;
                if (longitude == 0 && latitude == 0) {
                    location="";
                }
                // Blocks double submits; each failure path turns clicking back on, while success
                // finishes the activity.
                tv_sure.setClickable(false);
                showLoadingDialog("加载中....");
                server = BaseApplication.gatService();
                // The map time has its CJK year, month and day markers turned into dashes, the
                // last one dropped, so "Y年M月D日" becomes "Y-M-D".
                Map<String, String> param = server.create_shop(shopId,shop_name.getText().toString(), name.getText().toString(), phone.getText().toString(),
                        phone_sub,manType+"", storeImagepath, "", patch_time.replace("年", "-")
                                .replace("月", "-").replace("日", ""),
                         location,
                        patch_state, patch_city, patch_town, patch_street, patch_address);

                VolleyRequest.requestPost(getApplication(), IPAPI.CREATE_SHOP, "create_shopr", param, new VolleyInterface(
                        getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            try {
                                JSONObject results = new JSONObject(result);
                                // Code "0" means success: both the edit and the create branch set
                                // result 1, post an EBusEvent for other listeners and finish.
                                if (results.getString("code").equals("0")) {
                                    JSONObject resultm = results.getJSONObject("result");
                                    if (getIntent().getExtras() != null) {
                                        Toast.makeText(getApplication(), "编辑门店成功！", Toast.LENGTH_SHORT).show();
                                        setResult(1);
                                    }else {
                                        Toast.makeText(getApplication(), "新建门店成功！", Toast.LENGTH_SHORT).show();
                                        setResult(1);
                                    }
                                    EventBus.getDefault().post(new EBusEvent(0, "新建门店成功"));

                                    finish();
                                } else {
                                    // The server's error text is shown and the button can be used
                                    // again.
                                    String error = results.getString("error").toString();
                                    showToast(error);
                                    dismissLoadingDialog();
                                    tv_sure.setClickable(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                dismissLoadingDialog();
                                tv_sure.setClickable(true);
                            }
                        }
                        // Runs on every success path, also when the result is null.
                        dismissLoadingDialog();

                    }

                    @Override
                    public void onError(VolleyError error) {
                        tv_sure.setClickable(true);
                        dismissLoadingDialog();
                        showDialog(VolleyErrorHelper.getMessage(error,mContext),true);
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error,mContext), Toast.LENGTH_SHORT).show();
                    }

                });
            }
        }
    }

    /**
     * 上传图片地址
     *
     * @param picList
     */
    public void putImage(List<String> picList, String orderId) {
        // Serializes picList to JSON with the shared Gson instance and posts it with orderId; both
        // callbacks ignore the outcome.
        server = BaseApplication.gatService();
        Map<String, String> params = server.put_temp_image(orderId, BaseApplication.mGson.toJson(picList));

        VolleyRequest.requestPost(getApplication(), IPAPI.PUT_TEMP_IMAGE, "put_image", params, new VolleyInterface(
                getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(VolleyError error) {

            }

        });

    }

    /**
     * 上传图片
     *
     * @param image
     */
    public void uploadTempImage(String image) {
        // Posts the base64 image with type "3". On code 0 the returned path replaces
        // storeImagepath, which NewPocture needs; otherwise the server error is shown and the old
        // path is kept.
        showLoadingDialog("请求中");
        server = BaseApplication.gatService();
        Map<String, String> params = server.uploadTempImage(image, "3");
        VolleyRequest.requestPost(getApplication(), IPAPI.UPLOADTEMPIMAGE, "uploadtempimage", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        dismissLoadingDialog();

                        if (result != null) {
                            // The raw response is parsed into UploadImageBean before the code is
                            // checked.
                            UploadImageBean uploadImageBean = BaseApplication.mGson.fromJson(result, UploadImageBean.class);
                            if (uploadImageBean.getCode() == 0) {
                                UploadImageBean.ResultBean resultBean = uploadImageBean.getResult();
                                storeImagepath = resultBean.getPath();
                            } else {
                                showToast(uploadImageBean.getError());
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();

                    }

                });

    }

    /**
     * 截取照片
     *
     * @param uri
     */
    private void crop(Uri uri) {
        // Asks the system crop activity for a 1:1, 500 by 500 JPEG written to outImageUri rather
        // than returned in the intent. The result comes back under PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);    // X方向上的比例
        intent.putExtra("aspectY", 1);    // Y方向上的比例
        intent.putExtra("outputX", 500);    // 裁剪区的宽
        intent.putExtra("outputY", 500);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outImageUri);  //传入目标文件
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); //输出文件格式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // From Android N a content uri is used, so the crop app needs these grants to read and
            // write it.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(intent, PHOTO_REQUEST_CUT);

    }

    public void show() {
        // A new bottom sheet is built on each call; its three buttons all dismiss it.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.bottom_dialog, null);
        choosePhoto = inflate.findViewById(R.id.choosePhoto);
        takePhoto = inflate.findViewById(R.id.takePhoto);
        dismmPhoto = inflate.findViewById(R.id.dismmPhoto);
        dismmPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        /**
         * 从相册选择
         */
        choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery result reads the picked uri from the returned intent; the file set
                // here only prepares outImageUri for a later crop.
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("image/*");
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                    outImageUri = Uri.fromFile(tempFile);
                }
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                dialog.dismiss();
            }
        });
        /**
         * 调用相机
         */
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The camera opens only while external storage is mounted; otherwise the sheet
                    // just closes. The photo goes to the app's external cache, and any exception
                    // while launching shows a toast instead.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //判断外部存储是否已挂载
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        //照片存到应用的外部缓存目录
                        tempFile = new File(mContext.getExternalCacheDir(), PHOTO_FILE_NAME);
                        // From Android N this gives a FileProvider content uri, which the camera
                        // app needs in order to write the file.
                        outImageUri = getUriForFile(TheNewStoreActivity.this, tempFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outImageUri);
                        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                    }
                } catch (Exception e) {
                    showToast("打开相机异常");
                }

                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // Puts the sheet at the bottom of the screen and stretches it to the full screen width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  /*获取对话框当前的参值*/
        lp.width = ScreenUtils.getScreenWidth(getApplication());
        dialogWindow.setAttributes(lp);
        dialog.show();
    }


    /**
     * 将文件转换成uri，7.0及以上使用FileProvider
     */
    public static Uri getUriForFile(Context context, File file) {
        // Null arguments throw at once. From Android N the file is wrapped by FileProvider under
        // this authority, which must match a provider declared in the manifest; older versions use
        // a plain file uri.
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.example.xylogistics.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Dispatches on requestCode: the map picker must return result code 5, the gallery and
        // camera need -1 (RESULT_OK), and the crop only needs non-null data.
        Log.i("kkk", "requestCode:" + requestCode + "resultCode:" + resultCode);
        if (requestCode == REQUEST_SELECT_ADDRESS_CODE && resultCode == REQUEST_SELECT_ADDRESS_CODE) {
            // This return and the next one skip the final isSubmit call.
            if (data == null) {
                Toast.makeText(getApplication(), "无法获取定位数据!", Toast.LENGTH_LONG).show();
                return;
            }
            // Missing coordinates read as 0, which NewPocture later sends as an empty location.
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            patch_state = data.getStringExtra("patch_state");
            patch_city = data.getStringExtra("patch_city");
            patch_town = data.getStringExtra("patch_town");
            patch_street = data.getStringExtra("patch_street");
            patch_address = data.getStringExtra("patch_address");
            patch_time = data.getStringExtra("time").toString();
            // The fields above are already replaced at this point, but isGPS keeps its previous
            // value, so submitting stays blocked if it was false.
            if (TextUtils.isEmpty(patch_state)) {
                Toast.makeText(getApplication(), "手机GPS无法获取经纬度~!", Toast.LENGTH_LONG).show();
                return;
            }
            //拼接显示地址
            String pash = "";
            // Each part is appended only when its text does not contain "null"; for example state
            // "A", city "null" and town "B" give "AB".
            if (!patch_state.toString().contains("null")) {
                pash += patch_state;
            }
            if (!patch_city.toString().contains("null")) {
                pash += patch_city;
            }
            if (!patch_town.toString().contains("null")) {
                pash += patch_town;
            }
            if (!patch_street.toString().contains("null")) {
                pash += patch_street;
            }
            if (!patch_address.toString().contains("null")) {
                pash += patch_address;
            }
            // The joined text is checked once more, and a notice is appended if it still contains
            // "null".
            if (pash.toString().contains("null")) {
                pash += "无法获取GPS";
            }
            tv_address.setText(pash);
            // From here on isSubmit and NewPocture accept the location.
            isGPS = true;
        }
        // 如果是直接从相册获取
        else if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == -1) {
            // A null result intent or a null uri leaves the current photo unchanged.
            if (data != null) {
                Uri uri = data.getData();
                Log.e("图片路径？？", data.getData() + "");
                if (uri == null) {
                    return;
                } else {
                    try {
                        // The file path is resolved only to read the EXIF rotation, and the
                        // decoded bitmap is rotated by that angle before display.
                        String path = ImageUtils.getPath(this, uri);
                        int angle = ImageUtils.readPictureDegree(path);
                        bitmap = ImageUtils.returnRotatePhoto2(this, uri, angle);
                        if (isPicture) {
                            mdzp.setImageBitmap(bitmap);//门店照片
                            tv_tip_num.setText("1");
                            tv_load_tip.setTextColor(Color.parseColor("#FFFFFF"));
                            if (mdzp.getDrawable() != null) {
                                // The shown bitmap is read back from mdzp, turned into base64 and
                                // uploaded; storeImagepath changes only when the upload succeeds.
                                bm_mdtp = ((BitmapDrawable) mdzp.getDrawable()).getBitmap();
                                String base64Str = AppUtils.bitmapToString(bm_mdtp);
                                uploadTempImage(base64Str);
                            }
                        }
                    } catch (IOException e) {
                        // A failed decode leaves the previous photo and path in place; isSubmit
                        // still runs below.
                        e.printStackTrace();
                    }
                }
            }
        }
        //如果是调用相机拍照时
        else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == -1) {
            // The camera writes into tempFile, so the picture is read from that file rather than
            // from the result intent.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    if (tempFile == null) {
                        return;
                    } else {
                        Uri uri = getUriForFile(this, tempFile);
                        int angle = ImageUtils.readPictureDegree(tempFile.getPath());
                        bitmap = ImageUtils.returnRotatePhoto2(this, uri, angle);
                    }
                } catch (IOException e) {
                    // Returning here keeps the earlier picture and skips the upload.
                    e.printStackTrace();
                    return;
                }
                // Reached only when decoding succeeded, so the new picture is shown and uploaded.
                if (isPicture) {
                    mdzp.setImageBitmap(bitmap);//门店照片
                    tv_tip_num.setText("1");
                    tv_load_tip.setTextColor(Color.parseColor("#FFFFFF"));
                    if (mdzp.getDrawable() != null) {
                        bm_mdtp = ((BitmapDrawable) mdzp.getDrawable()).getBitmap();
                        String base64Str = AppUtils.bitmapToString(bm_mdtp);
                        uploadTempImage(base64Str);
                    }
                }
            } else {
                // With storage unmounted the camera was never launched to this file, so nothing
                // can be read back.
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == PHOTO_REQUEST_CUT && data != null) {
            try {
                // A missing file leaves bitmap holding its previous value. The cropped image is
                // only displayed and not uploaded, so storeImagepath does not change.
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(outImageUri));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // 设置到ImageView上

            if (isPicture) {
                mdzp.setImageBitmap(bitmap);
            }
        }
        // Every result that did not return early refreshes the button color.
        isSubmit();
    }

    /**
     * 获取Uri对应的图片路径
     */
    public static String getPath(final Context context, final Uri uri) {
        // content uris are resolved through their _data column, file uris give their path
        // directly, and any other scheme gives null.
        final boolean isKitKat = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        String path = null;
        if (isKitKat) {
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }
        return path;
    }


    /**
     * 获取image的绝对路径
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Reads the first row of the _data column; with no cursor or no rows it returns null, and
        // the finally block closes the cursor on every exit.
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Returns the subset of check that is not granted; below Android M, or with a null array, it
     * returns an empty list, so callers continue at once.
     */
    @Override
    public ArrayList<String> getApplyPermission(String[] check) {
        ArrayList<String> toApplyList = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || check == null) return toApplyList;

        for (String perm : check) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                toApplyList.add(perm);
                // 进入到这里代表没有权限.

            }
        }
        return toApplyList;
    }

    /**
     * Uses request code 123, the code onRequestPermissionsResult checks; an empty list sends no
     * request.
     */
    @Override
    protected void initPermission(ArrayList<String> toApplyList) {
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Looks only at the first result, so if the camera is granted but storage is denied, no
        // message is shown. An empty result array shows no message.
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showToast("未开启权限");
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the GPS updates started in initDate, then recycles the uploaded bitmap and clears
        // the field.
        super.onDestroy();
        if (gpsUtils != null) {
            gpsUtils.stop();
        }
        if (bm_mdtp != null) {
            bm_mdtp.recycle();
            bm_mdtp = null;
        }

    }

    /**
     * 打印日志到文件
     *
     * @param mylogtype 这个是日志的内容
     */
    private static void writeLogtoFile(String mylogtype) {
        // Appends the message, indented by four spaces and followed by a line break, to Log.txt in
        // /sdcard/; an IOException is only printed.
        String MYLOG_PATH_SDCARD_DIR = "/sdcard/";

        String needWriteMessage = "    " + mylogtype;

        File file = new File(MYLOG_PATH_SDCARD_DIR, "Log.txt");
        try {
            FileWriter filerWriter = new FileWriter(file, true);//后面这个参数代表是不是要接上文件中原来的数据，false代表不接上
            BufferedWriter bufWriter = new BufferedWriter(filerWriter);
            bufWriter.write(needWriteMessage);
            bufWriter.newLine();
            bufWriter.close();
            filerWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
