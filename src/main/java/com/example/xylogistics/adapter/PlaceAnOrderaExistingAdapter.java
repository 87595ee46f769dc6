/*
 * Adapter for an Android list that shows one row per ordered item. Each row's HashMap supplies the
 * name, the conversion rate and the remark, and the entry of list_units at the same index supplies
 * that row's specification lines. getView binds three child adapters over that one specification
 * list: the spec ListView, the gift grid and the error-quantity grid. It then computes the row
 * subtotal and sets up the show/hide toggles. Child edits and row buttons are passed on to the
 * listener fields, with the row position added to the child index. The remark box keeps its text
 * watcher attached only while it has focus, and selectedEditTextPosition restores that focus after
 * a refresh.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 已下单详情适配器
 */
public class PlaceAnOrderaExistingAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> list;
	/**
	 * These three are overwritten on every getView call, so afterwards they point only at the
	 * children of the most recently bound row.
	 */
	private PlaceAnOrderaUnitsAdapter placeAnOrderaUnitsAdapter;
	private PlaceAnZSUnitsAdapter placeAnZSUnitsAdapter;
	private PlaceAnCLUnitsAdapter placeAnCLUnitsAdapter;
	/**
	 * One flag each for the whole adapter, not one per row; whichever row was bound or toggled
	 * last decides its value.
	 */
	private boolean isSpuCl = false;
	private boolean isSpuZs = false;
	/**
	 * Always three decimal places with at least one integer digit, e.g. 12.5 becomes "12.500" and
	 * 0.25 becomes "0.250".
	 */
	private DecimalFormat df = new DecimalFormat("######0.000");
	/**
	 * Index-aligned with list: list_units.get(position) holds the specification lines of row
	 * position, so it must have at least as many entries as list.
	 */
	private ArrayList<ArrayList<Units>> list_units;
	/**
	 * Not used here except to pass it to each PlaceAnOrderaUnitsAdapter.
	 */
	private int allowEdit;
	/**备注信息变更监听**/
	private PlaceAnOrderaAdapter.onItemRemarkListener mOnItemRemarkListener;
	/**删除按钮的监听接口**/
	private onItemDeleteListener mOnItemDeleteListener;
	/**增加款式的监听接口**/
	private onItemaddListener mOnItemaddListener;
	/**增加规格的监听接口**/
	private onItemaddUnistListener mOItemaddUnistListener;
	/**减少规格的监听接口**/
	private onItemReduceUnistListener mOItemReduceUnistListener;
	
	/**修改规格的监听接口**/
	private onItemUpdateUnistListener mOItemUpdateUnistListener;
	
	/**修改金额的监听接口**/
	private onItemUpdatemoneyUnistListener mOItemUpdatemoneyUnistListener;
	
	/**修改赠送的监听接口**/
	private onItemUpdateZSUnistListener mOItemUpdateZSUnistListener;
	/**修改错量的监听接口**/
	private onItemUpdateCLUnistListener mOItemUpdateCLUnistListener;
	/**
	 * Keeps references to the caller's lists rather than copies, so later changes the caller makes
	 * to them appear when the rows are rebound.
	 */
	public PlaceAnOrderaExistingAdapter(Context context,
			ArrayList<HashMap<String, Object>> list, ArrayList<ArrayList<Units>> list_units,int allowEdit) {
		this.context = context;
		this.list = list;
		this.list_units = list_units;
		this.allowEdit = allowEdit;
	}

	/**
	 * 获取条数
	 */
	@Override
	public int getCount() {
		// Row count comes from list alone; getView also indexes list_units with the same position.
		return this.list.size();
	}
	
	/**
	 * 获取条目对象或项
	 */
	@Override
	public Object getItem(int arg0) {
		return this.list.get(arg0);
	}

	/**
	 * 	获取条目下标id
	 */
	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable when rows are removed or reordered.
		return position;
	}

	/**
	 * 	获取条目视图
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// View-holder pattern: a recycled row already carries its holder as a tag, so the
		// findViewById lookups run only for newly inflated rows.
		CabinViewHolder holder = null;
		if (convertView != null) {
			holder = (CabinViewHolder) convertView.getTag();
		} else {
			holder = new CabinViewHolder();
			// Inflated with no parent, so the layout parameters of the item root are not applied
			// from a parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.place_ordera_item, null);
			holder.spu_count = (TextView)convertView.findViewById(R.id.spu_count);
			holder.spu_name = (TextView)convertView.findViewById(R.id.spu_name);
			holder.spu_cl = (TextView)convertView.findViewById(R.id.spu_cl);
			holder.spu_zs = (TextView)convertView.findViewById(R.id.spu_zs);
			holder.spu_zhl = (TextView)convertView.findViewById(R.id.spu_zhl);
			holder.spu_je = (TextView)convertView.findViewById(R.id.spu_je);
			holder.spu_units = (ListView)convertView.findViewById(R.id.spu_units);
			holder.spu_bz = (EditText)convertView.findViewById(R.id.spu_bz);
			holder.spu_delete = (ImageView)convertView.findViewById(R.id.spu_delete);
			holder.spu_add = (ImageView)convertView.findViewById(R.id.spu_add);
			holder.ll_cl = (LinearLayout)convertView.findViewById(R.id.ll_cl);
			holder.ll_zs = (LinearLayout)convertView.findViewById(R.id.ll_zs);
			holder.gv_spu_cl = (GridView)convertView.findViewById(R.id.gv_spu_cl);
			holder.gv_spu_zs = (GridView)convertView.findViewById(R.id.gv_spu_zs);
			convertView.setTag(holder);
		}
		HashMap<String , Object> hashMap = list.get(position);
		// Shown as a 1-based number: position 0 displays "1".
		holder.spu_count.setText(position+1+"");
		// The keys productName, units_change and remark must be present and non-null, because
		// toString is called on each value.
		holder.spu_name.setText(hashMap.get("productName").toString());//获取款式名称
		holder.spu_zhl.setText(hashMap.get("units_change").toString());//获取转换率
		// The watcher comes off before setText so that writing this row's stored remark into a
		// recycled view does not fire afterTextChanged with the previous row's position.
		if (holder.mWatcher != null) {
			holder.spu_bz.removeTextChangedListener(holder.mWatcher);
		}
		holder.spu_bz.setText(hashMap.get("remark").toString());//获取备注
		holder.spu_bz.setSelection(hashMap.get("remark").toString().length());//设置光标到最后一个
		// The watcher is re-attached only if this box still has focus, and it is first pointed at
		// the current position.
		if (holder.mWatcher != null && holder.spu_bz.hasFocus()) {
			holder.mWatcher.Selectposition(position);
			holder.spu_bz.addTextChangedListener(holder.mWatcher);
		}
		
		
		/**创建存放规格数据的适配器*/
		placeAnOrderaUnitsAdapter = new PlaceAnOrderaUnitsAdapter(context,list_units.get(position),allowEdit);
		holder.spu_units.setAdapter(placeAnOrderaUnitsAdapter);
		/**根据item的多少设置listview的高度*/
		UiStartUtil.getInstance();
		// setListViewHeightBasedOnChildren is static; the getInstance result above is discarded.
		UiStartUtil.setListViewHeightBasedOnChildren(holder.spu_units);
		
		/**创建存放赠送数据的适配器*/
		placeAnZSUnitsAdapter = new PlaceAnZSUnitsAdapter(context,list_units.get(position));
		holder.gv_spu_zs.setAdapter(placeAnZSUnitsAdapter);
		/**根据item的多少设置gridview的高度*/
		UiStartUtil.getInstance();
		// The grid is sized from the number of spec lines, the same list that backs it.
		UiStartUtil.PlaceGridViewWidthAndHeigh(context, list_units.get(position).size(), holder.gv_spu_zs);
		
		/**创建存放错量数据的适配器*/
		placeAnCLUnitsAdapter = new PlaceAnCLUnitsAdapter(context,list_units.get(position));
		holder.gv_spu_cl.setAdapter(placeAnCLUnitsAdapter);
		/**根据item的多少设置gridview的高度*/
		UiStartUtil.getInstance();
		UiStartUtil.PlaceGridViewWidthAndHeigh(context, list_units.get(position).size(), holder.gv_spu_cl);
		
		
		// Subtotal is the sum of units_money × units_wms over the spec lines, e.g. 12.5×2 + 3×1 =
		// 28 shows "￥28.000"; an empty list shows "￥0.000", and text that does not parse throws
		// NumberFormatException.
		double SubtotalAmount = 0;
		for (int i = 0; i < list_units.get(position).size(); i++) {
			SubtotalAmount += Double.parseDouble(list_units.get(position).get(i).getUnits_money())*Integer.parseInt(list_units.get(position).get(i).getUnits_wms());
		}
		holder.spu_je.setText("￥"+df.format(SubtotalAmount));
		// Both sections are reset to gray and hidden first, because a recycled view would
		// otherwise keep the previous row's expanded state.
		holder.spu_cl.setBackgroundResource(R.drawable.place_zp_gray);
		holder.spu_cl.setTextColor(Color.parseColor("#000000"));
		holder.ll_cl.setVisibility(View.GONE);
		holder.spu_zs.setBackgroundResource(R.drawable.place_zp_gray);
		holder.spu_zs.setTextColor(Color.parseColor("#000000"));
		holder.ll_zs.setVisibility(View.GONE);
		for (int i = 0; i < list_units.get(position).size(); i++) {
			// A single line with a positive error quantity is enough to open the section; if every
			// line is 0, it stays hidden.
			if(Integer.parseInt(list_units.get(position).get(i).getUnits_cl_wms())>0){//判断是否含有错量数据 有时显示错量
				holder.spu_cl.setBackgroundResource(R.drawable.place_zp_blue);
				holder.spu_cl.setTextColor(Color.parseColor("#ffffff"));
				holder.ll_cl.setVisibility(View.VISIBLE);
				isSpuCl = true;
			}
		}
		for (int i = 0; i < list_units.get(position).size(); i++) {
			// Same rule for gift quantities: any positive units_zs_wms opens the gift section.
			if(Integer.parseInt(list_units.get(position).get(i).getUnits_zs_wms())>0){//判断是否含有赠送数据 有时显示赠送
				holder.spu_zs.setBackgroundResource(R.drawable.place_zp_blue);
				holder.spu_zs.setTextColor(Color.parseColor("#ffffff"));
				holder.ll_zs.setVisibility(View.VISIBLE);
				isSpuZs = true;
			}	
		}
		
		/**对错量数据显示隐藏的控制*/
		final CabinViewHolder CLlHolder = holder;
		// The holder is captured through a final local so the click acts on the views of the row
		// that was bound here.
		holder.spu_cl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The toggle checks this row's current visibility.
				if(CLlHolder.ll_cl.getVisibility() == View.VISIBLE){//对错量数据进行隐藏操作
					CLlHolder.spu_cl.setBackgroundResource(R.drawable.place_zp_gray);
					CLlHolder.spu_cl.setTextColor(Color.parseColor("#000000"));
					CLlHolder.ll_cl.setVisibility(View.GONE);
					isSpuCl = false;
					
				}else{//对错量数据进行显示操作
					CLlHolder.spu_cl.setBackgroundResource(R.drawable.place_zp_blue);
					CLlHolder.spu_cl.setTextColor(Color.parseColor("#ffffff"));
					CLlHolder.ll_cl.setVisibility(View.VISIBLE);
					isSpuCl = true;
				}
			}
		});
		
		/**对赠品数据显示隐藏的控制*/
		final CabinViewHolder ZSlHolder = holder;
		// Reads the current visibility, so a click always flips the state, whether the section
		// started open or closed.
		holder.spu_zs.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ZSlHolder.ll_zs.getVisibility() == View.VISIBLE){//对赠送数据进行隐藏操作
					ZSlHolder.spu_zs.setBackgroundResource(R.drawable.place_zp_gray);
					ZSlHolder.spu_zs.setTextColor(Color.parseColor("#000000"));
					ZSlHolder.ll_zs.setVisibility(View.GONE);
					isSpuZs = false;
					
				}else{//对赠送数据进行显示操作
					ZSlHolder.spu_zs.setBackgroundResource(R.drawable.place_zp_blue);
					ZSlHolder.spu_zs.setTextColor(Color.parseColor("#ffffff"));
					ZSlHolder.ll_zs.setVisibility(View.VISIBLE);
					isSpuZs = true;
				}
			}
		});
		
	      /*******************记录点击的edittext所在条目，刷新后恢复焦点******************/
		holder.spu_bz.setOnTouchListener(new OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		         //记录点击的edittext所在条目
		        if (event.getAction() == MotionEvent.ACTION_UP) {
		            EditText edittext = (EditText) v;
		            // The tag is the Integer set further down in this method; it records which
		            // row's remark was tapped so that focus can be restored after the list is
		            // rebuilt.
		            selectedEditTextPosition = (Integer) edittext.getTag();
		        }
		        // Returning false lets the EditText still handle the touch itself, for focus and
		        // cursor placement.
		        return false;
		 }
		});
		
		/*******************获得焦点时添加文本监听，失去焦点时移除******************/
		final CabinViewHolder BZHolder = holder;
		// The watcher is created lazily, one per holder, and is attached only while the box is
		// focused, so refreshes and programmatic setText calls on unfocused rows do not report
		// remark changes.
		holder.spu_bz.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText et=(EditText)v;
				if (BZHolder.mWatcher == null) {
					BZHolder.mWatcher = new myWatcher();
				}
				myWatcher mWatcher = BZHolder.mWatcher;
				if(hasFocus){
				et.addTextChangedListener(mWatcher);
						
				}else{
				et.removeTextChangedListener(mWatcher);
				}
				// The position captured by this bind is stored in the watcher each time focus
				// changes, so edits are reported for the row this view currently shows.
				mWatcher.Selectposition(position);
			}
		});
		
		// Must be set as an Integer, because the touch listener casts the tag back to Integer.
		holder.spu_bz.setTag(position); //记录edittext所在条目下标
	    // After a refresh, only the row last tapped requests focus again; all other rows drop it.
	    // While the value is -1, every row clears focus.
	    if (selectedEditTextPosition != -1 && position == selectedEditTextPosition ) {
	    	holder.spu_bz.requestFocus();
	    } else {
	    	holder.spu_bz.clearFocus();
	    }
		// Child callbacks supply position_c, the index within this row's spec list; each forwarder
		// adds the row position captured by this bind.
		placeAnOrderaUnitsAdapter.setOnItemaddClickListener(new PlaceAnOrderaUnitsAdapter.onItemaddyListener() {
			
			@Override
			public void onaddyClick(View view, int position_c) {
				mOItemaddUnistListener.onaddClick(view, position, position_c);
			}
		});
		
		placeAnOrderaUnitsAdapter.setOnItemReduceClickListener(new PlaceAnOrderaUnitsAdapter.onItemReduceListener() {
			@Override
			public void onReduceClick(View v,int position_c) {
				mOItemReduceUnistListener.onReduceUnistClick(v,position,position_c);
			}
		});
		
		
		placeAnOrderaUnitsAdapter.setOnItemUpdateClickListener(new PlaceAnOrderaUnitsAdapter.onItemUpdateListener() {

			@Override
			public void onUpdateClick(CharSequence charSequence, int position_c) {
				
				// Passed on as a String, although the outer interface takes a CharSequence.
				mOItemUpdateUnistListener.onUpdateUnistClick(charSequence.toString(),position,position_c);
				
			}
		});
		
		placeAnOrderaUnitsAdapter.setOnItemUpdatemoneyClickListener(new PlaceAnOrderaUnitsAdapter.onItemUpdatemoneyListener() {
			@Override
			public void onUpdatemoneyClick(CharSequence charSequence, int position_c) {
				mOItemUpdatemoneyUnistListener.onUpdatemoneyUnistClick(charSequence.toString(),position,position_c);
			}
		});
		
		
		// Gift and error-quantity edits come from the grid adapters and are forwarded in the same
		// row-plus-index form.
		placeAnZSUnitsAdapter.setOnItemUpdateZSUnistListener(new PlaceAnZSUnitsAdapter.onItemUpdateZSUnistListener() {

			@Override
			public void onUpdateZSUnistClick(CharSequence charSequence, int position_c) {
				mOItemUpdateZSUnistListener.onUpdateZSUnistClick(charSequence.toString(), position, position_c);
			}
		});
		
		placeAnCLUnitsAdapter.setOnItemUpdateCLUnistListener(new PlaceAnCLUnitsAdapter.onItemUpdateCLUnistListener() {

			@Override
			public void onUpdateCLUnistClick(CharSequence charSequence, int position_c) {
				mOItemUpdateCLUnistListener.onUpdateCLUnistClick(charSequence.toString(), position, position_c);
			}
		});
		
		/**条目内删除监听**/
        holder.spu_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener fields are called directly, so every setter must be called before
                // the user can tap or edit a row.
                mOnItemDeleteListener.onDeleteClick(v, position);
            }
        });
        
        /**条目内款式添加监听**/
        holder.spu_add.setOnClickListener(new OnClickListener() {
        	
            @Override
            public void onClick(View v) {
            	mOnItemaddListener.onaddClick(v,position);
            }
        });
		return convertView;
	}


	/**
	 * One holder per inflated row view, reached through the view's tag.
	 */
	class CabinViewHolder{
		TextView spu_count;//款式下标
		TextView spu_name;//款式名称
		TextView spu_cl;//错量
		TextView spu_zs;//赠送
		TextView spu_zhl;//转化率
		TextView spu_je;//金额
		ListView spu_units;//规格数据
		EditText spu_bz;//备注信息
		ImageView spu_delete;//删除按钮
		ImageView spu_add;//增加按钮
		LinearLayout ll_cl;//错量的布局
		LinearLayout ll_zs;//赠送的布局
		GridView  gv_spu_cl;//错量的数据显示
		GridView  gv_spu_zs;//赠送的数据显示
		/**
		 * Stays null until the remark box first gets or loses focus.
		 */
		myWatcher mWatcher;//备注输入框的文本监听
	}
	
	  /**
	   * Shared by all rows; -1 means no remark box has been tapped yet, and no code in this class
	   * sets it back to -1.
	   */
	  private int selectedEditTextPosition = -1;
	
	class myWatcher implements TextWatcher{
		/**
		 * Row index reported with each change; it is updated on every bind and on every focus
		 * change.
		 */
		int Selectposition;
		public void Selectposition(int position){
			this.Selectposition = position;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Each change reports the whole remark text, not the edited span, together with the
			// row index; mOnItemRemarkListener must already be set.
			mOnItemRemarkListener.onRemarkClick(s.toString(),Selectposition);
		}
		
	}

	
	/**获取备注内容监听接口**/
	public interface onItemRemarkListener {
		/**
		 * The setter below takes PlaceAnOrderaAdapter.onItemRemarkListener rather than this nested
		 * interface.
		 */
		void onRemarkClick(CharSequence charSequence, int position);
	}
	/**获取备注内容监听**/
	public void setOnItemRemarkClickListener(PlaceAnOrderaAdapter.onItemRemarkListener mOnItemRemarkListener) {
		this.mOnItemRemarkListener = mOnItemRemarkListener;
	}
	
	
	
	
	
	/**删除按钮点击监听接口**/
	public interface onItemDeleteListener {
        /**
         * position is the row index in list.
         */
        void onDeleteClick(View view, int position);
    }
	/**删除按钮点击监听**/
	public void setOnItemDeleteClickListener(onItemDeleteListener mOnItemDeleteListener) {
        this.mOnItemDeleteListener = mOnItemDeleteListener;
    }
	
	
	
	/**增加款式接口**/
	public interface onItemaddListener {
        /**
         * position is the row whose add button was tapped.
         */
        void onaddClick(View view, int position);
    }
	/**增加款式点击监听**/
	public void setOnItemaddClickListener(onItemaddListener mOnItemaddListener) {
        this.mOnItemaddListener = mOnItemaddListener;
    }
	
	
	/**增加规格接口**/
	public interface onItemaddUnistListener {
        /**
         * position is the row; position_c is the spec line index within list_units.get(position).
         */
        void onaddClick(View view, int position,int position_c);
    }
	/**增加规格点击监听**/
	public void setOnItemaddUnistListener(onItemaddUnistListener mOnItemaddUnistListener) {
        this.mOItemaddUnistListener = mOnItemaddUnistListener;
    }
	
	
	/**减少规格接口**/
	public interface onItemReduceUnistListener {
        /**
         * Same index pair as the add callback: the row, then the spec line within that row.
         */
        void onReduceUnistClick(View view, int position,int position_c);
    }
	/**减少规格点击监听**/
	public void setOnItemReduceUnistListener(onItemReduceUnistListener mOnItemReduceUnistListener) {
        this.mOItemReduceUnistListener = mOnItemReduceUnistListener;
    }
	
	
	/**修改规格接口**/
	public interface onItemUpdateUnistListener {
        /**
         * Gets the new quantity text typed into a spec line, as a String.
         */
        void onUpdateUnistClick(CharSequence charSequence, int position,int position_c);
    }
	/**修改规格点击监听**/
	public void setOnItemUpdateUnistListener(onItemUpdateUnistListener mOnItemUpdateUnistListener) {
        this.mOItemUpdateUnistListener = mOnItemUpdateUnistListener;
    }
	
	/**修改金额接口**/
	public interface onItemUpdatemoneyUnistListener {
        /**
         * Gets the new price text typed into a spec line, as a String.
         */
        void onUpdatemoneyUnistClick(CharSequence charSequence, int position,int position_c);
    }
    /**修改金额点击监听**/
	public void setOnItemUpdatemoneyUnistListener(onItemUpdatemoneyUnistListener mOnItemUpdatemoneyUnistListener) {
        this.mOItemUpdatemoneyUnistListener = mOnItemUpdatemoneyUnistListener;
    }
	
	/**修改赠送接口**/
	public interface onItemUpdateZSUnistListener {
        /**
         * Raised from the gift grid with the row index and the spec line index.
         */
        void onUpdateZSUnistClick(CharSequence charSequence, int position,int position_c);
    }
	/**修改赠送点击监听**/
	public void setOnItemUpdateZSUnistListener(onItemUpdateZSUnistListener mOnItemUpdateZSUnistListener) {
        this.mOItemUpdateZSUnistListener = mOnItemUpdateZSUnistListener;
    }
	
	/**修改错量接口**/
	public interface onItemUpdateCLUnistListener {
        /**
         * Raised from the error-quantity grid with the row index and the spec line index.
         */
        void onUpdateCLUnistClick(CharSequence charSequence, int position,int position_c);
    }
	/**修改错量点击监听**/
	public void setOnItemUpdateCLUnistListener(onItemUpdateCLUnistListener mOnItemUpdateCLUnistListener) {
        // Setting a listener again replaces the previous one; only one is kept.
        this.mOItemUpdateCLUnistListener = mOnItemUpdateCLUnistListener;
    }
}
