/*
 * Bottom sheet with a single year-month-day PickerView that starts on today's date. On submit it
 * reports the picked day as a yyyy-MM-dd string through OnCloseListener; cancel reports false with
 * an empty string. Before reporting, combinations that do not exist on the calendar are turned
 * into day 03 of the same month. Both buttons dismiss after notifying.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.views.PickerView;

import java.util.Calendar;

public class TheBottomDateFilterDialog extends Dialog implements View.OnClickListener{
	private PickerView time;
	private TextView submitTxt,cancelTxt;
	private Context mContext;
	private Calendar calendar;
	private OnCloseListener listener;
	public TheBottomDateFilterDialog(Context context, int themeResId,OnCloseListener listener) {
		super(context, themeResId);
		this.mContext = context;
		this.listener=listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_bottom_date_time);

		setCanceledOnTouchOutside(false);
		// This later call overrides the one before it, so touching outside does cancel the sheet.
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		Window dialogWindow = this.getWindow();

		dialogWindow.setGravity(Gravity.BOTTOM);
		this.getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		lp.width = ScreenUtils.getScreenWidth(mContext); // 宽度
		dialogWindow.setAttributes(lp);

		initView();
	}

	private void initView() {
		time = (PickerView) findViewById(R.id.time);
		/*年月日单位*/
		time.setNameFormat("年","月","日",null,null,null,null);

		time.setFontSize(26,46);
		/*需要设置中间选中行的颜色*/
		time.setFontColor(Color.parseColor("#9c9c9c"),Color.parseColor("#000000"));

		time.setSeparateTvStyle(12,Color.parseColor("#000000"));/*设置分隔文字大小，字体颜色*/

		submitTxt = (TextView) findViewById(R.id.submit);
		submitTxt.setOnClickListener(this);
		cancelTxt = (TextView) findViewById(R.id.cancel);
		cancelTxt.setOnClickListener(this);

		calendar = Calendar.getInstance();
		time.setYear(calendar.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, so one is added to give the picker 1 to 12.
		time.setMonth(calendar.get(Calendar.MONTH) + 1);
		time.setDay(calendar.get(Calendar.DAY_OF_MONTH));
	}

	public interface OnCloseListener {
		void onClick(Dialog dialog, boolean confirm,String date);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submit:
				String Z_Month=time.getMonth()+"";
				String Z_Day=time.getDay()+"";
				// Pads single digits so the date keeps two-digit fields; for example, month 3 and
				// day 7 become 03 and 07.
				if(Z_Month.length()==1){
					Z_Month="0"+Z_Month;
				}
				if(Z_Day.length()==1){
					Z_Day="0"+Z_Day;
				}
				String z_date=Z_Month+"-"+Z_Day;
				// Day 30 or 31 in February, day 31 in April, June, September or November, and day
				// 29 in February of a non-leap year are all replaced by day 03. A year divisible
				// by 100 but not by 400 counts as non-leap, so 02-29 there becomes 02-03, while a
				// year divisible by 400 keeps it.
				String Date="";
				// 不存在的日期改用当月固定日
				if(z_date.equals("02-30")||z_date.equals("02-31")||z_date.equals("04-31")||z_date.equals("06-31")||z_date.equals("09-31")||z_date.equals("11-31")
						||(z_date.equals("02-29")&&(time.getYear()%4!=0||(time.getYear()%100==0&&time.getYear()%400!=0)))){
					Date=time.getYear()+"-"+Z_Month+"-03";
				}else{
					Date=time.getYear()+"-"+Z_Month+"-"+Z_Day;
				}
				listener.onClick(this, true,Date);
				dismiss();
				break;
			case R.id.cancel:
				if (listener != null) {
					listener.onClick(this, false,"");
				}
				dismiss();
				break;
			default:
				break;
		}
	}




}
