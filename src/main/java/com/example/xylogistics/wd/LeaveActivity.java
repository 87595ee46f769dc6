/*
 * Lets a user file a leave request: they pick a start and end day, write a reason, attach one to
 * three photos from the gallery or camera, then submit. On open it loads the user's store name and
 * manager phone from the server, and tapping the phone places a call when the call permission is
 * already granted. Submitting checks the inputs, turns each attached photo into a Base64 string
 * and sends the request. On success it uploads the photo list under the returned id and closes.
 * The submit button is disabled on tap and re-enabled on each failed check or reply, so repeated
 * taps cannot start a second request while one is pending. The camera file path is kept across
 * recreation through the saved state.
 */
package com.example.xylogistics.wd;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.example.xylogistics.lateralspreads.ShowBitmapPicActivity;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.timepicker.DatePickerDialog;
import com.example.xylogistics.timepicker.DateUtil;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.ImageUtils;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.util.SpUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveActivity extends BaseActivity {

	private TextView cc_name;
	private TextView cc_phone;
	private LinearLayout kssj;
	private LinearLayout jssj;
	private TextView tv_ks;
	private TextView tv_js;
	private LinearLayout img_back;
	private TextView tv_title;
	private TextView tv_sure;
	private Get2Api server;
	private EditText et_remark;
	private Context mContext;
	private TextView tv_remark_num;
	private LinearLayout ll_container_pic;
	private LinearLayout ll_add_pic;
	private Dialog dialog;
	private View inflate;
	private TextView takePhoto;
	private TextView choosePhoto;
	private TextView dismmPhoto;
	private EditText neirong;
	private FileOutputStream outputStream;
	private Bitmap bitmap;
	/**
	 * Manager phone taken from the store info reply. It stays null until that reply arrives, and
	 * the text "false" is treated as having no number.
	 */
	private String storTel;
	/**
	 * File the camera writes its photo to. It is set when the camera is launched and read back in
	 * onActivityResult.
	 */
	private File tempFile;

	/**
	 * Which date field the picker fills: 1 for start, 2 for end, set by the tap that opens the
	 * dialog.
	 */
	private int type = 0;
	private Calendar calendar;
	/**
	 * Today as year-month-day without zero padding, parsed to preset the date picker.
	 */
	private String time;

	/**
	 * Start and end days as zero-padded year-month-day strings, set only by the picker. They stay
	 * null until chosen, which updateimage guards against by checking the shown date texts first.
	 */
	private String startDate;
	private String endDate;

	private int nian;
	private int yue;
	private int ri;
	private Dialog dateDialog;

	/**
	 * Attached photo item views, oldest first. The row shows them newest first because each is
	 * inserted at index 0.
	 */
	private List<View> picViewList;
	private Uri outImageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera output file saved in onSaveInstanceState, so a camera result that
		// arrives after recreation can still be read from tempFile.
		if (savedInstanceState != null) {
			String tempPath = savedInstanceState.getString("tempFile");
			if (tempPath != null) {
				tempFile = new File(tempPath);
			}
		}
		addActivity(this);
		setContentView(R.layout.activity_leave);
		setStatusBarColor(LeaveActivity.this,getResources().getColor(R.color.white));
		mContext = this;
		initui();
		initdate();
	}

	private void initui() {
		calendar = Calendar.getInstance();
		tv_title = (TextView) findViewById(R.id.tv_title);
		img_back = (LinearLayout) findViewById(R.id.img_back);
		cc_name = (TextView) findViewById(R.id.cc_name);
		cc_phone = (TextView) findViewById(R.id.cc_phone);
		kssj = (LinearLayout) findViewById(R.id.kssj);
		jssj = (LinearLayout) findViewById(R.id.jssj);
		tv_ks = (TextView) findViewById(R.id.tv_ks);
		tv_js = (TextView) findViewById(R.id.tv_js);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		et_remark = (EditText) findViewById(R.id.et_remark);
		tv_remark_num = (TextView) findViewById(R.id.tv_remark_num);
		ll_container_pic = (LinearLayout) findViewById(R.id.ll_container_pic);
		ll_add_pic = (LinearLayout) findViewById(R.id.ll_add_pic);

		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled before validating so a second tap cannot start another submission.
				// Every path through updateimage and put_leave's callbacks turns it back on.
				tv_sure.setClickable(false);
				updateimage();
			}
		});

		ll_add_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The add tile opens the photo source sheet. addPicView hides it once three photos
				// are attached.
				show();
			}
		});
		et_remark.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				tv_remark_num.setText(editable.toString().length()+"");
			}
		});
	}

	private void initdate() {

		picViewList = new ArrayList<>();

		// Calendar months are 0-based, hence the +1. No zero padding is applied, so month 3 day 5
		// ends in "-3-5".
		time = ""+calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH);
		tv_title.setText("申请请假");

		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		kssj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				type =1;
				// Both date fields open the picker preset from today's date. Only type decides
				// which field the chosen day fills.
				showDateDialog(DateUtil.getDateForString(time));
			}
		});
		jssj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				type =2;
				showDateDialog(DateUtil.getDateForString(time));
			}
		});

		cc_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A call starts only with a known number and the call permission already granted.
				// Without the permission the tap does nothing, since no permission request is made
				// here.
				if(storTel != null && !storTel.equals("false")){
					Intent gd = new Intent("android.intent.action.CALL", Uri.parse("tel:" + storTel));
					if (ActivityCompat.checkSelfPermission(LeaveActivity.this,
							Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
						startActivity(gd);
					}
				}else {
					Toast.makeText(getApplication(),"没仓库经理电话",Toast.LENGTH_SHORT).show();
				}
			}
		});

		updateui();
	}

	/**
	 * Loads the store name and manager phone for the saved partnerId. The loading dialog is
	 * dismissed after either reply.
	 */
	public void updateui() {
		showLoadingDialog("正在加载....");
		server = BaseApplication.gatService();
		Map<String, String> param = server.get_myinfo(SpUtils.getString(getApplication(), "partnerId", null));
		VolleyRequest.requestPost(getApplication(),IPAPI.GET_STORINFO, "get_storinfo", param,
				new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {

					@Override
					public void onSuccess(String result) {
						if (result != null) {
							try {
								JSONObject results = new JSONObject(result);
								// Code "0" means success and carries the data under "result". Any
								// other code shows the server's "error" text in a dialog.
								if(results.getString("code").equals("0")) {
									JSONObject jsonarray = results.getJSONObject("result");
									cc_name.setText(jsonarray.getString("storName"));
									// Kept in storTel so the phone tap can dial it.
									storTel=jsonarray.getString("storTel");
									cc_phone.setText(jsonarray.getString("storTel"));
								}else {
									String error = results.getString("error").toString();
									showDialog(error,true);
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
						Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
					}

				});
	}

	private void updateimage() {
		// Both shown date texts must be non-empty. They are set only together with startDate and
		// endDate, so the parse below has values.
		if(!tv_ks.getText().toString().equals("") && !tv_js.getText().toString().equals("")){
			// Removing the dashes turns a padded date into eight digits, yyyyMMdd, so numeric
			// order matches day order. For example, month 3 day 5 adds "0305" after the year.
			// Unpadded, month 12 day 1 would end in "121" and month 3 day 15 in "315", wrongly
			// ranking December first.
			double stringBegin = Double.parseDouble(startDate.replace("-",""));
			double stringEnd = Double.parseDouble(endDate.replace("-",""));

			// Equal start and end days pass; only an end day before the start day is rejected.
			if(stringBegin > stringEnd){
				Toast.makeText(getApplication(),"结束时间不能小于开始时间",Toast.LENGTH_LONG).show();
				tv_sure.setClickable(true);
				return;
			}

			if (et_remark.getText().length() == 0) {
				Toast.makeText(getApplication(), "请填写内容!", Toast.LENGTH_LONG).show();
				tv_sure.setClickable(true);
			} else {

				// The request needs at least one photo. With none, submission stops and the button
				// is re-enabled.
				if (picViewList.size() == 0) {
					showToast("请上传图片");
					tv_sure.setClickable(true);
					return;
				}

				// Cleared first so a retry after a failed submit does not send the previous
				// attempt's images again.
				arrayList.clear();
				for (int i = 0; i < picViewList.size(); i++) {
					ImageView iv = picViewList.get(i).findViewById(R.id.iv_pic);
					// The cast holds because addPicView gives every item a RoundedBitmapDrawable.
					// The Base64 text comes from that displayed bitmap, not from the source file.
					RoundedBitmapDrawable drawable = (RoundedBitmapDrawable) iv.getDrawable();
					Bitmap bitmap = drawable.getBitmap();
					String base64Str = AppUtils.bitmapToString(bitmap);
					arrayList.add(base64Str);
				}
				put_leave();
			}
		}else {
			Toast.makeText(getApplication(), "请选择时间", Toast.LENGTH_LONG).show();
			tv_sure.setClickable(true);
		}
	}
	
	/**
	 * Sends the leave request itself. The photos go separately through putImage, under the id this
	 * reply returns.
	 */
	private void put_leave() {
		showLoadingDialog("在请求");
		server = BaseApplication.gatService();
		Map<String, String> param = server.put_leave(SpUtils.getString(getApplication(), "partnerId", null),et_remark.getText().toString(),
				null,startDate,endDate);

		VolleyRequest.requestPost(getApplication(),IPAPI.PUT_LEAVE, "put_leave", param,
				new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {

					@Override
					public void onSuccess(String result) {
						tv_sure.setClickable(true);
						if (result != null) {						
							try {
								JSONObject results = new JSONObject(result);
								// Success needs both code "0" and result "0". Code "0" with
								// another result only shows a failure toast and keeps the screen
								// open for another try.
								if (results.getString("code").equals("0")) {
									if (results.getString("result").equals("0")) {
										// The image upload starts, then the screen closes right
										// away; a failed upload is reported by a toast.
										putImage(arrayList,results.getString("id"));
										Toast.makeText(getApplication(),"申请成功，等待审核",Toast.LENGTH_SHORT).show();
										finish();
									} else {
										Toast.makeText(getApplication(),"申请失败",Toast.LENGTH_SHORT).show();
									}
								}else {
									String error = results.getString("error");
									showDialog(error,true);
									dismissLoadingDialog();
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}

						}
						dismissLoadingDialog();
					}

					@Override
					public void onError(VolleyError error) {
						tv_sure.setClickable(true);
						dismissLoadingDialog();
						Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
					}
				});
	}
	/**
	 * Base64 strings of the attached photos. updateimage fills it just before put_leave, and it is
	 * read when put_leave's reply arrives.
	 */
	private List<String> arrayList = new ArrayList<>();

	/**
	 * Sends all photos in one request as a JSON array of Base64 strings, tied to the leave id. A
	 * success reply is ignored, and an error only shows a toast through the application context,
	 * since this screen finishes right after starting the upload.
	 */
	public void putImage(List<String> picList, String orderId) {

		server = BaseApplication.gatService();
		Map<String, String> param = server.put_image(orderId, BaseApplication.mGson.toJson(picList));
		VolleyRequest.requestPost(getApplication(), IPAPI.PUT_LEAVE_IMAGE, "put_image", param,
				new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {

					@Override
					public void onSuccess(String result) {
					}

					@Override
					public void onError(VolleyError error) {
						Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
					}

				});
	}

	private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	private static final String PHOTO_FILE_NAME = "details_photo.jpg";
	/**
	 * Destination of the crop result. It is set in crop and read in the PHOTO_REQUEST_CUT branch.
	 */
	private Uri uritempFile;
	/**
	 * Numbers camera files within this activity instance as 0.jpg, 1.jpg, and so on. It starts
	 * again at 0 when the activity is recreated.
	 */
	private int count = 0;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Gallery picks carry the image Uri in the result data. Its file path is resolved only to
		// read the stored rotation, and the bitmap is rotated by that many degrees before it is
		// shown.
		if (requestCode == PHOTO_REQUEST_GALLERY
				&& resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					try {
						String photoPath = ImageUtils.getPath(this,uri);
						int degree = ImageUtils.readPictureDegree(photoPath);
						Bitmap bitmap = ImageUtils.returnRotatePhoto2(this,uri,degree);
						addPicView(bitmap,uri);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (requestCode == PHOTO_REQUEST_CAREMA
				&& resultCode == RESULT_OK) {
			// The camera branch ignores data and reads the photo back from tempFile, which was set
			// at launch or restored after recreation.
			try {
				Uri uri = ImageUtils.getUriForFile(this, tempFile);
				int degree = ImageUtils.readPictureDegree(tempFile.getPath());
				Bitmap bitmap = ImageUtils.returnRotatePhoto2(this,uri,degree);
				addPicView(bitmap,uri);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			// Decodes the cropped image into the bitmap field; this branch adds no photo view.
			if (data != null) {
				try {
					bitmap = BitmapFactory.decodeStream(getContentResolver()
							.openInputStream(uritempFile)); // 把流转化为Bitmap图片
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds one photo item with rounded corners, a delete button and a tap-to-preview handler. It
	 * inserts the item at the front of the row and hides the add button once three photos are
	 * attached.
	 */
	public void addPicView(Bitmap bitmap, Uri uri) {
		RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
		drawable.setCornerRadius(10);

		View picView = LayoutInflater.from(mContext).inflate(R.layout.item_pic_layout_gray, null);
		ImageView iv_pic = picView.findViewById(R.id.iv_pic);
		iv_pic.setImageDrawable(drawable);
		LinearLayout ll_del = picView.findViewById(R.id.ll_del);
		ll_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_container_pic.removeView(picView);
				picViewList.remove(picView);
				// The three-item limit is checked again after removal, so the add button
				// reappears.
				if (picViewList.size()>=3) {
					ll_add_pic.setVisibility(View.GONE);
				}else {
					ll_add_pic.setVisibility(View.VISIBLE);
				}
			}
		});
		iv_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The preview opens only this item's source Uri, not the whole set.
				ArrayList<Uri> imagary = new ArrayList<>();
				imagary.add(uri);
				if (imagary.size() > 0) {
					ShowBitmapPicActivity.navigateTo((Activity) mContext,
							imagary);
				} else {
					Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		// Index 0 puts the newest photo first in the row, while picViewList keeps adding at the
		// end.
		ll_container_pic.addView(picView,0);
		picViewList.add(picView);

		if (picViewList.size()>=3) {
			ll_add_pic.setVisibility(View.GONE);
		}else {
			ll_add_pic.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Asks a system crop activity for a square 1000×1000 JPEG written to small.jpg in external
	 * storage. The result comes back as PHOTO_REQUEST_CUT.
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 1000);
		intent.putExtra("outputY", 1000);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);// 人脸识别
		// 裁剪结果保存到该Uri
		uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");
		intent.putExtra("output", uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Opens a bottom sheet offering gallery, camera or cancel. A new dialog and layout are built
	 * on each call.
	 */
	public void show() {
		dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		inflate = LayoutInflater.from(this).inflate(R.layout.bottom_dialog, null);
		choosePhoto = (TextView) inflate.findViewById(R.id.choosePhoto);
		takePhoto = (TextView) inflate.findViewById(R.id.takePhoto);
		dismmPhoto = (TextView) inflate.findViewById(R.id.dismmPhoto);

		dismmPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		choosePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent openAlbumIntent = new Intent(
						Intent.ACTION_PICK);
				openAlbumIntent.setType("image/*");
				startActivityForResult(openAlbumIntent, PHOTO_REQUEST_GALLERY);
				dialog.dismiss();
			}
		});

		takePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 调用系统的拍照功能
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断存储卡是否可用，存储照片文件
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// Each capture gets a new numbered file in external storage. Its path is kept
					// in tempFile for onActivityResult and saved across recreation.
					tempFile = new File(Environment.getExternalStorageDirectory(),count++ +".jpg");
					outImageUri = ImageUtils.getUriForFile(LeaveActivity.this, tempFile);
					// The camera app writes the full-size photo to this Uri rather than returning
					// it in the result.
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, outImageUri);
					startActivityForResult(intentFromCapture, PHOTO_REQUEST_CAREMA);
					dialog.dismiss();
				} else {
					// Without mounted storage the camera is not launched and the sheet stays open.
					Toast.makeText(LeaveActivity.this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		dialog.setContentView(inflate);
		Window dialogWindow = dialog.getWindow();
		// Anchored to the bottom and stretched to the full screen width so it appears as an action
		// sheet.
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = ScreenUtils.getScreenWidth(getApplication());
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	/**
	 * Opens the date picker preset from the given list's year, month and day. The chosen day is
	 * written to the field selected by type.
	 */
	private void showDateDialog(List<Integer> date) {
		DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
		builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
			@Override
			public void onDateSelected(int[] dates) {
				if(type ==1){
					// Month and day are padded to two digits, so month 3 becomes "03" and the
					// value is yyyy-MM-dd for the server and for the comparison in updateimage.
					// The label shows the same parts with 年, 月 and 日.
					startDate = dates[0] +"-"+(dates[1] > 9? dates[1] :"0"+dates[1])+"-"+(dates[2] > 9? dates[2] :"0"+dates[2]);
					tv_ks.setText( dates[0]+"年"+(dates[1] > 9? dates[1] :"0"+dates[1])+"月"
							+(dates[2] > 9? dates[2] :"0"+dates[2])+"日");

				}else if(type ==2){
					endDate = dates[0] +"-"+(dates[1] > 9? dates[1] :"0"+dates[1])+"-"+(dates[2] > 9? dates[2] :"0"+dates[2]);
					tv_js.setText( dates[0]+"年"+(dates[1] > 9? dates[1] :"0"+dates[1])+"月"
							+(dates[2] > 9? dates[2] :"0"+dates[2])+"日");
				}
			}

			@Override
			public void onCancel() {

			}
		})
				.setSelectYear(date.get(0)-1)
				.setSelectMonth(date.get(1)-1)
				.setSelectDay(date.get(2)-1);

		dateDialog = builder.create();
		dateDialog.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (tempFile != null) {
			// Saves the camera file path so onCreate can restore it if the activity is destroyed
			// while the camera is open.
			outState.putString("tempFile", tempFile.getPath());
		}
	}

}
