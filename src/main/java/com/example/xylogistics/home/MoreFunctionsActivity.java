/*
 * Lets the user move function entries between a shown list and a removed list, then hand both back
 * to the calling screen. The shown entries arrive in the "More_list" extra. The removed entries
 * are rebuilt from the JSON stored under "work_delete". Tapping a shown entry moves it to the
 * removed list, except the "更多" entry. Tapping a removed entry puts it back at the head of the
 * shown list. Each move notifies both adapters and resizes both lists to fit. Submit then returns
 * both lists with result code 1.
 */
package com.example.xylogistics.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.Homefeatures.SeekHomeActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.MoreFunctionsAddAdapter;
import com.example.xylogistics.adapter.MoreFunctionsRemoveAdapter;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreFunctionsActivity extends BaseActivity {
	private LinearLayout img_back;
	private TextView tv_title;
	private ImageView seek;
	private TextView tb_submit;
	private TextView zwwtj;
	private ListView wtj_list;
	private ListView ytj_list;
	/**
	 * Shown entries; the same list object backs the add adapter and is returned on submit, so the
	 * click handlers edit it in place.
	 */
	private ArrayList<HashMap<String,Object>> add_list;
	/**
	 * Removed entries; this list backs the remove adapter and is sent back as "Delete_list".
	 */
	private ArrayList<HashMap<String,Object>> remove_list;
	private MoreFunctionsAddAdapter morefunctionsaddadapter;
	private MoreFunctionsRemoveAdapter morefunctionsremoveadapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//手机中添加当前Activity
		addActivity(MoreFunctionsActivity.this);
		// The launching intent must carry extras, or getExtras returns null and the next line
		// fails.
		Bundle bundle = getIntent().getExtras();
		add_list = (ArrayList<HashMap<String,Object>>) bundle.getSerializable("More_list");
		setContentView(R.layout.activity_morefunctions);
		// initUI has to run first because initDate uses every view it looks up.
		initUI();
		initDate();
	}
	private void initUI(){
		img_back = (LinearLayout) findViewById(R.id.img_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		seek = (ImageView) findViewById(R.id.seek);
		tb_submit = (TextView) findViewById(R.id.tb_submit);
		zwwtj = (TextView) findViewById(R.id.zwwtj);
		wtj_list = (ListView) findViewById(R.id.wtj_list);
		ytj_list = (ListView) findViewById(R.id.ytj_list);
	}
	
	private void initDate(){
		//点击”返回“按钮会调用
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("更多功能");
		//点击'搜索'按钮会调用
		seek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击搜索图片跳转到搜索界面
				UiStartUtil.getInstance().startToActivity(getApplication(), SeekHomeActivity.class, null);
			}
		});
		// Submit stays hidden until the user taps an entry in either list, so leaving without a
		// tap returns no result.
		tb_submit.setVisibility(View.GONE);
		tb_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//将展示的功能和移除的功能返回给主页
				Intent intent = new Intent(getApplication(),HomeSalesmanV3Activity.class);
				intent.putExtra("More_list", add_list);
				intent.putExtra("Delete_list", remove_list);
				// The caller reads result code 1 and the two lists under the same keys used here.
				setResult(1,intent);
				finish();
			}
		});
		//从sp获取已移除的功能
		remove_list = new ArrayList<>();
		// The stored value must be a JSON object whose "work_delete" array holds objects with
		// string "name", "image" and "id" fields.
		if(null != SpUtils.getString(getApplication(), "work_delete", null)){
			JSONObject json;
			JSONArray pa;
			try {
				json = new JSONObject(SpUtils.getString(getApplication(), "work_delete", null));
				pa = json.getJSONArray("work_delete");  
				for (int i = 0; i < pa.length(); i++) {
					HashMap<String,Object> map = new HashMap<>();
					map.put("name", pa.getJSONObject(i).getString("name"));
					map.put("image", pa.getJSONObject(i).getString("image"));
					map.put("id", pa.getJSONObject(i).getString("id"));
					remove_list.add(map);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		//已添加和未添加功能展示及交互
		if(remove_list.size() > 0){
			wtj_list.setVisibility(View.VISIBLE);
			zwwtj.setVisibility(View.GONE);
		}else{
			wtj_list.setVisibility(View.GONE);
			zwwtj.setVisibility(View.VISIBLE);
		}
		//已添加展示功能显示控制
		morefunctionsaddadapter = new MoreFunctionsAddAdapter(this, add_list);
		ytj_list.setAdapter(morefunctionsaddadapter);
		setListViewHeightBasedOnChildren(ytj_list, morefunctionsaddadapter);
		//未添加展示功能显示控制
		morefunctionsremoveadapter = new MoreFunctionsRemoveAdapter(this,remove_list);
		wtj_list.setAdapter(morefunctionsremoveadapter);
		// The shared helper only resizes the removed list once it has two or more entries.
		if(remove_list.size() >= 2){
			UiStartUtil.getInstance().setListViewHeightBasedOnChildren(wtj_list);
		}
		//移除展示区
		ytj_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//判断将要移除的选项
				if(!add_list.get(position).get("name").equals("更多")){
					remove_list.add(add_list.get(position));
					add_list.remove(position);
					if(remove_list.size() > 0){
						wtj_list.setVisibility(View.VISIBLE);
						zwwtj.setVisibility(View.GONE);
					}else{
						wtj_list.setVisibility(View.GONE);
						zwwtj.setVisibility(View.VISIBLE);
					}
					if(remove_list.size() >= 2){
						UiStartUtil.getInstance().setListViewHeightBasedOnChildren(wtj_list);
					}
					// Both adapters are notified before the heights are recomputed, because the
					// height helper measures the adapters' current item counts.
					morefunctionsaddadapter.notifyDataSetChanged();
					morefunctionsremoveadapter.notifyDataSetChanged();
					setListViewHeightBasedOnChildren(ytj_list, morefunctionsaddadapter);
					setListViewHeightBasedOnChildren(wtj_list, morefunctionsremoveadapter);
				}else{
					Toast.makeText(getApplication(), "不可移除更多", Toast.LENGTH_LONG).show();
				}
				tb_submit.setVisibility(View.VISIBLE);
			}
		});
		//添加展示区
		wtj_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A restored entry is inserted at index 0, so it appears first among the shown
				// functions.
				add_list.add(0,remove_list.get(position));
				remove_list.remove(position);
				if(remove_list.size() > 0){
					wtj_list.setVisibility(View.VISIBLE);
					zwwtj.setVisibility(View.GONE);
				}else{
					wtj_list.setVisibility(View.GONE);
					zwwtj.setVisibility(View.VISIBLE);
				}
				if(remove_list.size() >= 2){
					UiStartUtil.getInstance().setListViewHeightBasedOnChildren(wtj_list);
				}
				morefunctionsremoveadapter.notifyDataSetChanged();
				morefunctionsaddadapter.notifyDataSetChanged();
				setListViewHeightBasedOnChildren(ytj_list, morefunctionsaddadapter);
				setListViewHeightBasedOnChildren(wtj_list, morefunctionsremoveadapter);
				tb_submit.setVisibility(View.VISIBLE);
			}
		});
	}
	/**
	 * Sizes a ListView to show every row without scrolling, by measuring each row of the view's
	 * attached adapter with unspecified specs and adding the divider gaps.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView,
			Adapter adapter) {
		// 获取ListView对应的Adapter
		Adapter listAdapter = listView.getAdapter();
		// With no adapter attached the height is left as it is.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example, three rows of 100 px each with 2 px dividers give 300 + 2 × 2 = 304 px.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

}
