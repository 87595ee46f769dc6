/*
 * Displays order lines in a list, one row per product. Each row holds its own nested list of whole
 * units plus gift and damage grids, all built over the units list at that row's index. getView
 * fills a recycled row from the product map and its units, totals the row amount, and wires each
 * nested adapter's callbacks to this adapter's listeners with the row position added, so the host
 * receives row and unit index pairs. Remark text reaches the host through a per-row TextWatcher
 * that is attached only while that row's remark box has focus. selectedEditTextPosition carries
 * the touched row across re-renders so focus returns to it.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.info.Units;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistics.views.LastInputEditText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows come from list, and list_units must hold an entry at every row index, because getView reads
 * list_units.get(position) for each position up to list.size() - 1.
 */
public class PlaceAnOrderaAdapter extends BaseAdapter{

	private Context context;// 运行上下文
	private ArrayList<HashMap<String, Object>> list;// 信息集合
	/**
	 * Always prints three decimals with at least one integer digit, so 12.5 prints as 12.500 and 0
	 * as 0.000.
	 */
	private DecimalFormat df = new DecimalFormat("######0.000");
	/**
	 * Holds the whole-unit adapter built for the row rendered most recently; getView replaces it
	 * on every call, as it does the gift and damage adapters below.
	 */
	private PlaceAnOrderaUnitsAdapter placeAnOrderaUnitsAdapter;
	private PlaceAnZSUnitsAdapter placeAnZSUnitsAdapter;
	private PlaceAnCLUnitsAdapter placeAnCLUnitsAdapter;
	private ArrayList<ArrayList<Units>> list_units;// 信息集合
	/**
	 * Adapter-wide flags set by the damage and gift toggles; they reflect the last toggle on any
	 * row, not the state of one row.
	 */
	private boolean isSpuZs = false, isSpuCl = false;
	/**
	 * Passed unchanged to each row's whole-unit adapter.
	 */
	private int allowEdit;
	
	// 实例化
	public PlaceAnOrderaAdapter(Context context, ArrayList<HashMap<String, Object>> list,ArrayList<ArrayList<Units>> list_units, int allowEdit) {
		this.context = context;
		this.list = list;
		this.list_units = list_units;
		this.allowEdit = allowEdit;
	}

	@Override
	public int getCount() {
		// 多少条记录
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		//根据所在位置获得对象
		return list.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// 条目ID
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final CabinViewHolder holder;
		// A recycled row already carries its holder in its tag, set below when the row was first
		// inflated.
		if (convertView != null) {
			//缓存
			holder = (CabinViewHolder) convertView.getTag();
		} else {
			holder = new CabinViewHolder();
			//通过LayoutInflater实例化布局
			convertView = LayoutInflater.from(context).inflate(R.layout.place_ordera_item, null);
			holder.spu_count = (TextView) convertView.findViewById(R.id.spu_count);
			holder.spu_name = (TextView) convertView.findViewById(R.id.spu_name);
			holder.spu_cl = (TextView) convertView.findViewById(R.id.spu_cl);
			holder.spu_zs = (TextView) convertView.findViewById(R.id.spu_zs);
			holder.spu_zhl = (TextView) convertView.findViewById(R.id.spu_zhl);
			holder.spu_je = (TextView) convertView.findViewById(R.id.spu_je);
			holder.spu_units = (ListView) convertView.findViewById(R.id.spu_units);
			holder.spu_bz = (LastInputEditText) convertView.findViewById(R.id.spu_bz);
			holder.spu_delete = (ImageView) convertView.findViewById(R.id.spu_delete);
			holder.spu_add = (ImageView) convertView.findViewById(R.id.spu_add);
			holder.ll_cl = (LinearLayout) convertView.findViewById(R.id.ll_cl);
			holder.ll_zs = (LinearLayout) convertView.findViewById(R.id.ll_zs);
			holder.gv_spu_cl = (GridView) convertView.findViewById(R.id.gv_spu_cl);
			holder.gv_spu_zs = (GridView) convertView.findViewById(R.id.gv_spu_zs);
			// One watcher per row view; later calls move it to the row's current position rather
			// than creating a new one.
			holder.mWatcher = new myWatcher();
			convertView.setTag(holder);
		}
		
		// On finger lift, records which row's remark box was touched, so the next render can give
		// that box focus again.
		holder.spu_bz.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
					EditText nameEditText = (EditText) v;
     				// The tag is the row position set below, so this stores a row index, not a
     				// view.
     				selectedEditTextPosition = (Integer) nameEditText.getTag();
				}
				return false;
			}
		});
		// The watcher is attached only while the box has focus, so setText during binding of an
		// unfocused row fires no remark callback.
		holder.spu_bz.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText et = (EditText) v;
				myWatcher mWatcher = holder.mWatcher;
				if (hasFocus) {
					et.addTextChangedListener(mWatcher);
				} else {
					et.removeTextChangedListener(mWatcher);
				}
				// Keeps the watcher's target row in step with the position this listener captured.
				mWatcher.Selectposition(position);
			}
		});
		

		// Must be set before any touch, since the touch listener reads this tag as the row index.
		holder.spu_bz.setTag(position);
		holder.mWatcher.Selectposition(position);
		
		// A recycled or redrawn row can lose focus, so the last touched row asks for it again; -1
		// means no row has been touched yet.
		if (selectedEditTextPosition != -1 && position == selectedEditTextPosition) {
			holder.spu_bz.requestFocus();
		} else {
			holder.spu_bz.clearFocus();
		}
		// The map must hold productName, units_change and remark; a missing key gives null and
		// toString then throws NullPointerException.
		HashMap<String, Object> map = list.get(position);// 某一项行
		// Shown as a 1-based line number, so row 0 reads 1.
		holder.spu_count.setText((position+1)+"");
		holder.spu_name.setText(map.get("productName").toString());
		holder.spu_zhl.setText(map.get("units_change").toString());
		holder.spu_bz.setText(map.get("remark").toString());
		
		//整件单位
		placeAnOrderaUnitsAdapter = new PlaceAnOrderaUnitsAdapter(context, list_units.get(position), allowEdit);
		holder.spu_units.setAdapter(placeAnOrderaUnitsAdapter);
		// Runs after setAdapter so the sizing sees this row's units.
		UiStartUtil.getInstance().setListViewHeightBasedOnChildren(holder.spu_units);
		
		//赠送单位
		placeAnZSUnitsAdapter = new PlaceAnZSUnitsAdapter(context, list_units.get(position));
		holder.gv_spu_zs.setAdapter(placeAnZSUnitsAdapter);
		// The grid is sized from the unit count of this row; the damage grid below is sized the
		// same way.
		UiStartUtil.getInstance().PlaceGridViewWidthAndHeigh(context, list_units.get(position).size(), holder.gv_spu_zs);
		
		
		//残损              
		placeAnCLUnitsAdapter = new PlaceAnCLUnitsAdapter(context, list_units.get(position));
		holder.gv_spu_cl.setAdapter(placeAnCLUnitsAdapter);
		UiStartUtil.getInstance().PlaceGridViewWidthAndHeigh(context, list_units.get(position).size(), holder.gv_spu_cl);

		//金额
		double SubtotalAmount = 0;
		// Sums price times quantity over this row's units. With units_money "2.5" and units_wms
		// "4", plus "1.2" and "10", the total is 10 + 12 = 22, shown as ￥22.000. An empty units
		// list shows ￥0.000, and a non-numeric price or quantity throws NumberFormatException.
		for (int i = 0; i < list_units.get(position).size(); i++) {
			SubtotalAmount += Double.parseDouble(list_units.get(position).get(i).getUnits_money())* Integer.parseInt(list_units.get(position).get(i).getUnits_wms());
		}
		holder.spu_je.setText("￥"+df.format(SubtotalAmount));
		final CabinViewHolder CLlHolder=holder;
		holder.spu_cl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles the damage panel and the button style between gray with black text and
				// blue with white text. The open state is read from this row's panel visibility.
				if (CLlHolder.ll_cl.getVisibility() == View.VISIBLE) {
					CLlHolder.spu_cl.setBackgroundResource(R.drawable.place_zp_gray);
					CLlHolder.spu_cl.setTextColor(Color.parseColor("#000000"));
					CLlHolder.ll_cl.setVisibility(View.GONE);
					isSpuCl = false;
				} else {
					CLlHolder.spu_cl.setBackgroundResource(R.drawable.place_zp_blue);
					CLlHolder.spu_cl.setTextColor(Color.parseColor("#ffffff"));
					CLlHolder.ll_cl.setVisibility(View.VISIBLE);
					isSpuCl = true;
				}
			}
		});

		final CabinViewHolder ZSlHolder=holder;
		holder.spu_zs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same toggle for the gift panel, with its state read from this row's panel.
				if (ZSlHolder.ll_zs.getVisibility() == View.VISIBLE) {
					ZSlHolder.spu_zs.setBackgroundResource(R.drawable.place_zp_gray);
					ZSlHolder.spu_zs.setTextColor(Color.parseColor("#000000"));
					ZSlHolder.ll_zs.setVisibility(View.GONE);
					isSpuZs = false;
				} else {
					ZSlHolder.spu_zs.setBackgroundResource(R.drawable.place_zp_blue);
					ZSlHolder.spu_zs.setTextColor(Color.parseColor("#ffffff"));
					ZSlHolder.ll_zs.setVisibility(View.VISIBLE);
					isSpuZs = true;
				}
			}
		});
		// SPU添加/减少件数
		placeAnOrderaUnitsAdapter.setOnItemaddClickListener(new PlaceAnOrderaUnitsAdapter.onItemaddyListener() {
			@Override
			public void onaddyClick(View v, int CabinPostion) {
				// Forwards with position, the row this getView call bound, ahead of the unit index
				// that the nested adapter reports.
				mOItemaddUnistListener.onaddClick(v, position,CabinPostion);
			}
		});
		placeAnOrderaUnitsAdapter.setOnItemReduceClickListener(new PlaceAnOrderaUnitsAdapter.onItemReduceListener() {
			@Override
			public void onReduceClick(View v, int CabinPostion) {
				mOItemReduceUnistListener.onReduceUnistClick(v, position,CabinPostion);
			}
		});
		placeAnOrderaUnitsAdapter.setOnItemUpdateClickListener(new PlaceAnOrderaUnitsAdapter.onItemUpdateListener() {
			
			@Override
			public void onUpdateClick(CharSequence s, int CabinPostion) {
				// The text is turned into a String before forwarding, while the outward interface
				// still takes a CharSequence.
				mOItemUpdateUnistListener.onUpdateUnistClick(s.toString(), position,CabinPostion);
			}
		});
		placeAnOrderaUnitsAdapter.setOnItemUpdatemoneyClickListener(new PlaceAnOrderaUnitsAdapter.onItemUpdatemoneyListener() {
			
			@Override
			public void onUpdatemoneyClick(CharSequence s, int CabinPostion) {
				mOItemUpdatemoneyUnistListener.onUpdatemoneyUnistClick(s.toString(), position,CabinPostion);
			}
		});
		placeAnZSUnitsAdapter.setOnItemUpdateZSUnistListener(new PlaceAnZSUnitsAdapter.onItemUpdateZSUnistListener() {
			
			@Override
			public void onUpdateZSUnistClick(CharSequence s, int CabinPostion) {
				// Gift and damage edits forward the same way, with the unit index as the third
				// argument.
				mOItemUpdateZSUnistListener.onUpdateZSUnistClick(s.toString(), position, CabinPostion);
			}
		});
		placeAnCLUnitsAdapter.setOnItemUpdateCLUnistListener(new PlaceAnCLUnitsAdapter.onItemUpdateCLUnistListener() {
			
			@Override
			public void onUpdateCLUnistClick(CharSequence s, int CabinPostion) {
				mOItemUpdateCLUnistListener.onUpdateCLUnistClick(s.toString(), position, CabinPostion);
			}
		});
		
		holder.spu_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports only the row index; this adapter itself changes neither list nor
				// list_units.
				mOnItemDeleteListener.onDeleteClick(v, position);
			}
		});
		
		holder.spu_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnItemaddListener.onaddClick(v, position);
			}
		});
		
		return convertView;
	}

	//订单备注
	private onItemRemarkListener mOnItemRemarkListener;
	/**
	 * Each setter below only stores its listener. Every listener field is called without a null
	 * check, so it must be set before the matching control is used.
	 */
	public void setOnItemRemarkClickListener(onItemRemarkListener mOnItemRemarkListener) {
		this.mOnItemRemarkListener = mOnItemRemarkListener;
	}
	/**
	 * Called from the row watcher with the remark text and the row it belongs to.
	 */
	public interface onItemRemarkListener {
		public void onRemarkClick(CharSequence s, int position);
	}
	
	//spu删除
	private onItemDeleteListener mOnItemDeleteListener;
	public void setOnItemDeleteClickListener(onItemDeleteListener mOnItemDeleteListener) {
		this.mOnItemDeleteListener = mOnItemDeleteListener;
	}
	public interface onItemDeleteListener {
		public void onDeleteClick(View v, int position);
	}

	//spu添加
	private onItemaddListener mOnItemaddListener;
	public void setOnItemaddClickListener(onItemaddListener mOnItemaddListener) {
		this.mOnItemaddListener = mOnItemaddListener;
	}
	public interface onItemaddListener {
		public void onaddClick(View v, int position);
	}
	
	//addSinglelistener
	private onItemaddUnistListener mOItemaddUnistListener;
	public void setOnItemaddUnistListener(onItemaddUnistListener mOnItemaddUnistListener) {
		this.mOItemaddUnistListener = mOnItemaddUnistListener;
	}
	/**
	 * position is the row, and the second int is the index into that row's units list.
	 */
	public interface onItemaddUnistListener {
		public void onaddClick(View v, int position,int Position);
	}
	
	//ReduceSinglelistener
	private onItemReduceUnistListener mOItemReduceUnistListener;
	public void setOnItemReduceUnistListener(onItemReduceUnistListener mOnItemReduceUnistListener) {
		this.mOItemReduceUnistListener = mOnItemReduceUnistListener;
	}
	public interface onItemReduceUnistListener {
		public void onReduceUnistClick(View v, int position,int Position);
	}
	
	// 单位编辑
	private onItemUpdateUnistListener mOItemUpdateUnistListener;
	public void setOnItemUpdateUnistListener(onItemUpdateUnistListener mOnItemUpdateUnistListener) {
		mOItemUpdateUnistListener = mOnItemUpdateUnistListener;
	}
	public interface onItemUpdateUnistListener {
		public void onUpdateUnistClick(CharSequence s, int position, int CabinPostion);
	}
	private onItemUpdatemoneyUnistListener mOItemUpdatemoneyUnistListener;
	public void setOnItemUpdatemoneyUnistListener(onItemUpdatemoneyUnistListener mOnItemUpdatemoneyUnistListener) {
		mOItemUpdatemoneyUnistListener = mOnItemUpdatemoneyUnistListener;
	}
	public interface onItemUpdatemoneyUnistListener {
		public void onUpdatemoneyUnistClick(CharSequence s, int position,int CabinPostion);
	}
	
	//赠送修改数量
	private onItemUpdateZSUnistListener mOItemUpdateZSUnistListener;
	public void setOnItemUpdateZSUnistListener(onItemUpdateZSUnistListener mOnItemUpdateZSUnistListener) {
		mOItemUpdateZSUnistListener = mOnItemUpdateZSUnistListener;
	}
	/**
	 * UnitsPostion indexes the same units list that the whole-unit callbacks use.
	 */
	public interface onItemUpdateZSUnistListener {
		public void onUpdateZSUnistClick(CharSequence s, int position,int UnitsPostion);
	}
	
	//残损修改数量
	private onItemUpdateCLUnistListener mOItemUpdateCLUnistListener;
	public void setOnItemUpdateCLUnistListener(onItemUpdateCLUnistListener mOnItemUpdateCLUnistListener) {
		mOItemUpdateCLUnistListener = mOnItemUpdateCLUnistListener;
	}
	public interface onItemUpdateCLUnistListener {
		public void onUpdateCLUnistClick(CharSequence s, int position,int UnitsPostion);
	}
	

	
	/*
	 * 内部类
	 */
	class CabinViewHolder {
		// 控件定义
		private TextView spu_count, spu_name, spu_cl, spu_zs, spu_je, spu_zhl;
		/**
		 * Remark box of the row; its tag holds the row position.
		 */
		private LastInputEditText spu_bz;
		private ImageView spu_delete, spu_add;
		private GridView gv_spu_cl, gv_spu_zs;
		private LinearLayout ll_cl ,ll_zs;
		private ListView  spu_units;
		/**
		 * Per-row remark watcher, added to spu_bz on focus gain and removed on focus loss.
		 */
		private myWatcher mWatcher;
	}
	
	/**
	 * Forwards remark edits for the row held in Selectposition; the two change hooks before
	 * afterTextChanged do nothing.
	 */
	class myWatcher implements TextWatcher {
		int Selectposition,position;
		
		public void Selectposition(int selectposition) {
			this.Selectposition = selectposition;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text is not forwarded, so clearing a remark sends nothing to the host.
			if (s.toString().length() > 0) {
				mOnItemRemarkListener.onRemarkClick(s.toString(), Selectposition);
			}

		}


	}
	
	/**
	 * Row index of the last touched remark box, -1 when none; it is one value shared by all rows,
	 * so only one row at a time regains focus.
	 */
	private int selectedEditTextPosition = -1;

	
}
