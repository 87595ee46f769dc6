/*
 * Shows the signed-in user's profile and lets them replace the avatar. onCreate looks up the
 * views, then initdate picks a name label from the stored userType and calls updateui. updateui
 * fetches the profile from the endpoint for that type and fills the fields. Tapping the avatar row
 * opens a bottom sheet from show, and the gallery or camera result comes back through
 * onActivityResult. There the image is decoded and rotated, shown in tx, and passed to load for
 * upload. The bitmap field holds the last decoded image and is recycled in onDestroy.
 */
package com.example.xylogistics.wd;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.example.xylogistics.util.ImageUtils;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.util.SpUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformationActivity  extends BaseActivity {
    private TextView tv_title,txname,zh,sjname,txsex,tv_name, gys;
    private LinearLayout img_back, ggtx,ssgys;
    private ImageView fsfh, tx;
    /**
     * Where the crop screen writes its output; set in crop and read back when a PHOTO_REQUEST_CUT
     * result arrives.
     */
    private Uri uritempFile;
    private Get2Api server;
    /**
     * Endpoint URL and request tag picked in updateui; they are assigned only for userType 2, 3 or
     * 4.
     */
    private String utl,tag;
    private View ssgys_view;
    private TextView choosePhoto, takePhoto, dismmPhoto;
    private Dialog dialog;
    private View inflate;
    /* 头像文件 */
    private static final String PHOTO_FILE_NAME = "personal_photo.jpg";
    /**
     * Set when the camera option runs; rebuilt from the fixed file name if a PHOTO_REQUEST_CAREMA
     * result reaches a recreated instance.
     */
    private File tempFile;


    /* 请求识别码 */
    private static final int PHOTO_REQUEST_CAREMA = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CUT = 3;

    /**
     * Last decoded avatar, replaced on every image result and recycled in onDestroy.
     */
    private Bitmap bitmap;
    /**
     * Handed to the camera as EXTRA_OUTPUT so the capture is written into tempFile.
     */
    private Uri outImageUri;//原始图片的Uri

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_personalinformation);
        initui();
        // Runs after initui because it and the network callback write into the views initui looked
        // up.
        initdate();
    }

    private void initui() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        fsfh = (ImageView) findViewById(R.id.fsfh);
        fsfh.setImageResource(R.drawable.fsfh);
        tv_title.setText("个人信息");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txsex = (TextView) findViewById(R.id.txsex);
        txname = (TextView) findViewById(R.id.txname);
        ggtx = (LinearLayout) findViewById(R.id.ggtx);
        tx = (ImageView) findViewById(R.id.tx);
        zh = (TextView) findViewById(R.id.zh);
        sjname = (TextView) findViewById(R.id.sjname);
        tv_name = (TextView) findViewById(R.id.tv_name);
        gys = (TextView) findViewById(R.id.gys);
        ssgys =(LinearLayout) findViewById(R.id.ssgys);
        ssgys_view = findViewById(R.id.ssgys_view);
        ggtx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出
                show();
            }
        });
    }

    private void initdate() {
        // userType 2, 3 and 4 get the store, driver and salesperson name labels. Only type 4 also
        // shows the supplier row and its divider.
        if (SpUtils.getString(getApplication(), "userType", null).equals("2")) {
            tv_name.setText("门店名称");
        } else if (SpUtils.getString(getApplication(), "userType", null).equals("3")) {
            tv_name.setText("司机名称");
        } else if (SpUtils.getString(getApplication(), "userType", null).equals("4")) {
            tv_name.setText("业务员名称");
            ssgys.setVisibility(View.VISIBLE);
            ssgys_view.setVisibility(View.VISIBLE);
        }
        updateui();
    }



    /**
     * 网络请求获取信息
     */
    public void updateui() {
        // The loading dialog is dismissed in both callbacks, even when the reply is null or fails
        // to parse.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // The same parameter map, built from the stored partnerId, is posted to whichever endpoint
        // is chosen below.
        Map<String, String> params = server.get_info(SpUtils.getString(getApplication(), "partnerId", null));
        if (SpUtils.getString(getApplication(), "userType", null).equals("3")) {
            utl = IPAPI.GET_INFO;
            tag = "get_info";
        } else if (SpUtils.getString(getApplication(), "userType", null).equals("2")) {
            utl = IPAPI.SHOP_GET_INFO;
            tag = "shop_get_info";
        } else if (SpUtils.getString(getApplication(), "userType", null).equals("4")) {
            //业务员 供应商
            utl = IPAPI.COUNTERMAN_GET_INFO;
            tag = "counterman_get_info";
        }
        VolleyRequest.requestPost(getApplication(), utl, tag, params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);
                        // Code "0" means success, and the profile then sits under "result". Any
                        // other code shows the server's "error" text in a dialog.
                        if (results.getString("code").equals("0")) {
                            JSONObject jsonarray = results.getJSONObject("result");
                            zh.setText(jsonarray.getString("userLogin"));
                            sjname.setText(jsonarray.getString("userName"));
                            txname.setText(jsonarray.getString("userContact"));
                            // userSex "1" shows as male (男); any other value, including an empty
                            // string, shows as female (女).
                            txsex.setText(jsonarray.getString("userSex").equals("1") ? "男" : "女");
                            if (SpUtils.getString(getApplication(), "userType", null).equals("4")) {
                               // A userSupplier that is the string "false" leaves the field empty
                               // instead of printing that word.
                               if(!jsonarray.getString("userSupplier").equals("false")){
                                   gys.setText(jsonarray.getString("userSupplier"));
                               }else {
                                   gys.setText("");
                               }
                            }
                            // Both Picasso caches are bypassed, so the image is downloaded anew
                            // each time. wdtx is shown while loading and on failure.
                            Picasso.with(getApplication()).load(jsonarray.getString("userIcon")).fit().memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.wdtx).error(R.drawable.wdtx).into(tx);
                        } else {
                            String error = results.getString("error").toString();
                            showDialog(error, true);
                        }

                    } catch (JSONException e) {
                        // A malformed reply is only logged; the fields keep their previous text.
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                // A network failure shows the same message twice, once as a dialog and once as a
                // toast.
                showDialog(VolleyErrorHelper.getMessage(error, mContext), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Handles gallery, camera and crop results, each one rotated or decoded and then uploaded at
     * once through load. resultCode is checked only for camera results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode ==PHOTO_REQUEST_GALLERY ) {
            if (data != null) {
                Uri uri = data.getData();
                Log.e("图片路径？？",data.getData()+"");
                try{
                    // The URI is resolved to a file path so its EXIF orientation can be read.
                    // returnRotatePhoto then decodes the URI and turns the image by that many
                    // degrees.
                    String picPath = ImageUtils.getPath(this, uri);
                    int degree = ImageUtils.readPictureDegree(picPath);
                    bitmap = ImageUtils.returnRotatePhoto(this, uri, degree);
                    tx.setImageBitmap(bitmap);
                   load(bitmap);
                }catch (IOException e){
                    e.printStackTrace();
                }


            }
        } else if (requestCode ==  PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
            // The capture lives in external storage, so without mounted storage it cannot be read
            // and only a toast is shown.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    if (tempFile == null) {
                        tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                    }
                    // The orientation is read from the file path, while decoding goes through a
                    // URI that getUriForFile builds for the same file.
                    Uri takePhotoUri = ImageUtils.getUriForFile(this, tempFile);
                    int degree = ImageUtils.readPictureDegree(tempFile.getPath());
                    bitmap = ImageUtils.returnRotatePhoto(this, takePhotoUri, degree);
                    tx.setImageBitmap(bitmap);
                    load(bitmap);
                }catch (IOException e){
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode==PHOTO_REQUEST_CUT){
            if (data != null) {
                try {
                    // Reads the cropped JPEG from the location crop set. If opening it throws, the
                    // error is only logged and load still runs with the bitmap from the previous
                    // result.
                    bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uritempFile));
                    tx.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                load(bitmap);
            }
        }
    }


    /**
     * Uploads photodata as the new avatar. The bitmap is turned into a string, wrapped by
     * avatar_change and posted to AVATAR_CHANGE. Success only shows a toast; the profile is not
     * fetched again.
     */
    public void load(Bitmap photodata) {
        showLoadingDialog("上传图片中....");
        server = BaseApplication.gatService();
        String getphotodata = ScreenUtils.Bitmapisconvertedtoabytestream(photodata);//把bitmap 转成字符串
        //上传图片
        Map<String, String> params = server.avatar_change(getphotodata);
        VolleyRequest.requestPost(getApplication(), IPAPI.AVATAR_CHANGE, "avatar_change", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);
                        // On any code other than "0" the server's error goes into a dialog, and
                        // the image already set in tx stays visible.
                        if (results.getString("code").equals("0")) {
                            Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
                        } else {
                            String error = results.getString("error").toString();
                            showDialog(error, true);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                // Unlike updateui, an upload failure shows only a toast.
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 裁剪图片方法实现
     * @param uri
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Requests a square 1:1 crop scaled to 1000 by 1000, saved as JPEG to small.jpg in
        // external storage instead of being returned inline. The result arrives as
        // PHOTO_REQUEST_CUT.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 1000);
        intent.putExtra("outputY", 1000);
        intent.putExtra("outputFormat", "JPEG");
        // 不启用人脸识别
        intent.putExtra("noFaceDetection", true);
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_REQUEST_CUT);

    }
    /**
     * Builds a new bottom sheet on every call with gallery, camera and cancel options. It is
     * pinned to the bottom and stretched to the screen width.
     */
    public void show() {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.bottom_dialog, null);
        choosePhoto = (TextView) inflate.findViewById(R.id.choosePhoto);
        takePhoto = (TextView) inflate.findViewById(R.id.takePhoto);
        dismmPhoto = (TextView) inflate.findViewById(R.id.dismmPhoto);
        //点击取消
        dismmPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //从相册选择
        choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The chosen image returns through onActivityResult with PHOTO_REQUEST_GALLERY.
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                //执行完上边的代码。dialog消失
                dialog.dismiss();
            }
        });
        // 拍照
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Without mounted external storage the camera is not started and the sheet stays
                // open.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // The file name is fixed, so each capture overwrites the previous
                    // personal_photo.jpg.
                    tempFile = new File (Environment .getExternalStorageDirectory(), PHOTO_FILE_NAME );
                    outImageUri = ImageUtils.getUriForFile(PersonalInformationActivity.this,tempFile);
                    intent1.putExtra(MediaStore. EXTRA_OUTPUT, outImageUri);
                    startActivityForResult(intent1, PHOTO_REQUEST_CAREMA);
                    //执行完上面的代码，dalog消失
                    dialog.dismiss();
                }
            }
        });


        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        //设置显示的位置
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置dialog的宽度为屏幕宽度
        lp.width = ScreenUtils.getScreenWidth(getApplication());

        dialogWindow.setAttributes(lp);
        dialog.show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(bitmap != null){
            // Frees the pixel memory of the last decoded avatar.
            bitmap.recycle();
        }
    }
}
