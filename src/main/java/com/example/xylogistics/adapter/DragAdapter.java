/*
 * Backs a draggable grid of home icons, each stored as a map with "id", "image" and "name". Ids 1
 * to 9 select fixed icons; any other id, or no id, uses the "image" value as a drawable resource.
 * The adapter reorders channelList in exchange, hides or blanks rows through setHidePosition,
 * setVisible and the isChanged flag, and moves deleted maps from channelList into removeList. In
 * delete mode, every row except the one named "更多" shows a delete icon. Once Common.isAnimaEnd is
 * true, that icon's click hands the position to the grid's deleteInfo and refresh.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.info.Common;
import com.example.xylogistics.views.DragGrid;

import java.util.ArrayList;
import java.util.HashMap;

public class DragAdapter extends BaseAdapter {
	private static final String TAG = "DragAdapter";
	private Context context;
	public ArrayList<HashMap<String, Object>> channelList;
	/**
	 * Drop position of the last exchange. Its row text is blanked once on the next bind, unless
	 * setShowDropItem(true) is in effect.
	 */
	private int holdPosition;
	private boolean isItemShow = false;
	private boolean isChanged = false;
	boolean isVisible = true;
	private boolean isDelete = false;
	/**
	 * Position to remove the next time that row is bound; it is set by setRemove, and -1 means
	 * none.
	 */
	public int remove_position = -1;
	private DragGrid grid;
	/**
	 * Collects every map taken out by deletInfo, in removal order, until clearRemoveList is
	 * called.
	 */
	public ArrayList<HashMap<String, Object>> removeList;
	private Handler mHandler = new Handler();
	/**
	 * Row drawn INVISIBLE, so it keeps its space in the grid; -1 hides none, and deletInfo resets
	 * it.
	 */
	private int hideposition = -1;

	public DragAdapter(Context context, ArrayList<HashMap<String, Object>> channelList,DragGrid grid ) {
		this.context = context;
		this.channelList = channelList;
		this.grid = grid;
		removeList = new ArrayList<HashMap<String, Object>>();
	}

	public ArrayList<HashMap<String, Object>> getRemoveList() {
		return removeList;
	}

	public void clearRemoveList() {
		removeList.clear();
	}

	public int getCount() {
		return (channelList == null) ? 0 : channelList.size();
	}

	public HashMap<String, Object> getItem(int position) {
		// A null or empty list gives null; otherwise an out-of-range position throws from
		// ArrayList.get.
		return (channelList == null || channelList.size() == 0) ? null
				: channelList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		final HolderView holderView;
		// view is null at this point, so every call inflates a new row and sizes the icon to a
		// ninth of Common.Width. For example, a width of 1080 gives 120 px.
		if (view == null) {
			holderView = new HolderView();
			view = LayoutInflater.from(context).inflate(R.layout.home_gridview_itemview, parent, false);
			holderView.iv_icon = (ImageView) view.findViewById(R.id.icon_iv);
			holderView.item_text = (TextView) view.findViewById(R.id.name_tv);
			holderView.iv_delete = (ImageView) view.findViewById(R.id.delet_iv);
			ViewGroup.LayoutParams mLayoutParams = holderView.iv_icon.getLayoutParams();
			mLayoutParams.width = Common.Width/9;
			mLayoutParams.height = Common.Width/9;
			holderView.iv_icon.setLayoutParams(mLayoutParams);
			view.setTag(holderView);
		}else{
			view = convertView;
			holderView = (HolderView) view.getTag();
		}
		final HashMap<String, Object> iconInfo = getItem(position);
		if(iconInfo.get("id")!=null){
			int id =Integer.parseInt(iconInfo.get("id").toString());
			switch (id) {
			case 1:
				holderView.iv_icon.setImageResource(R.drawable.home_existing_orders);
				break;
			case 2:
				holderView.iv_icon.setImageResource(R.drawable.home_new_shop);
				break;
			case 3:
				holderView.iv_icon.setImageResource(R.drawable.home_shop_list);
				break;
			case 4:
				holderView.iv_icon.setImageResource(R.drawable.home_shop_pick);
				break;
			case 5:
				holderView.iv_icon.setImageResource(R.drawable.home_spu_wms);
				break;
			case 6:
				holderView.iv_icon.setImageResource(R.drawable.home_shop_rejection);
				break;
			case 7:
				holderView.iv_icon.setImageResource(R.drawable.home_shop_return);
				break;
			case 8:
				holderView.iv_icon.setImageResource(R.drawable.home_emergency_outbound);
				break;
			case 9:
				holderView.iv_icon.setImageResource(R.drawable.home_more);
				break;
			default:
				holderView.iv_icon.setImageResource(Integer.parseInt(iconInfo.get("image").toString()));
				break;
			}
		}else{
			holderView.iv_icon.setImageResource(Integer.parseInt(iconInfo.get("image").toString()));
		}
		holderView.item_text.setText(iconInfo.get("name").toString());
		holderView.iv_delete.setClickable(true);
		holderView.iv_delete.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// The delete uses the position captured at this bind and runs on a later message,
				// only if Common.isAnimaEnd is true at that moment.
				mHandler.post(new Runnable(){

					@Override
					public void run() {
						if(Common.isAnimaEnd){
							notifyDataSetChanged();
							grid.deleteInfo(position);
							grid.refresh();
						}
					}});
			}});

		if (position == getCount() - 1 && convertView == null) {
		}
		// Blanks the dropped row's text once after an exchange, then clears isChanged so later
		// binds show the name again.
		if (isChanged && (position == holdPosition) && !isItemShow) {
			holderView.item_text.setText("");
			holderView.item_text.setSelected(true);
			holderView.item_text.setEnabled(true);
			isChanged = false;
		}
		// While setVisible(false) is in effect, the last row shows no text.
		if (!isVisible && (position == -1 + channelList.size())) {
			holderView.item_text.setText("");
			holderView.item_text.setSelected(true);
			holderView.item_text.setEnabled(true);
		}
		// Removing during getView changes channelList while the grid draws. remove_position is
		// reset here, so only one item is removed.
		if (remove_position == position) {
			remove_position = -1;
			deletInfo(position);
		}
		if(!isDelete){
			holderView.iv_delete.setVisibility(View.GONE);
		}else{
			// The item named "更多" never shows a delete icon.
			if(!iconInfo.get("name").toString().equals("更多")){
				holderView.iv_delete.setVisibility(View.VISIBLE);
			}else{
				holderView.iv_delete.setVisibility(View.GONE);
			}
		}
		if(hideposition ==position)view.setVisibility(View.INVISIBLE);
		else view.setVisibility(View.VISIBLE);  
		return view;
	}


	public void setisDelete(boolean is){
		isDelete = is;
	}

	public boolean getIsDelete(){
		return isDelete;
	}

	public void deletInfo(int position){
		// Removing an item shifts the later items down by one, so hideposition is cleared rather
		// than left pointing at a different item.
		HashMap<String, Object> remove = channelList.remove(position);
		removeList.add(remove);
		hideposition =-1;
		notifyDataSetChanged();
	}
	public void addItem(HashMap channel) {
		channelList.add(channel);
		notifyDataSetChanged();
	}

	/**
	 * Moves the dragged item to the drop position. Example with [A,B,C,D,E], dragging 1 to 3:
	 * adding at 4 gives [A,B,C,D,B,E], and removing index 1 gives [A,C,D,B,E]. Dragging 3 to 1:
	 * adding at 1 gives [A,D,B,C,D,E], and removing index 4 gives [A,D,B,C,E].
	 */
	public void exchange(int dragPostion, int dropPostion) {
		holdPosition = dropPostion;
		HashMap<String, Object> dragItem = getItem(dragPostion);
		Log.d(TAG, "startPostion=" + dragPostion + ";endPosition="
				+ dropPostion);
		if (dragPostion < dropPostion) {
			channelList.add(dropPostion + 1, dragItem);
			channelList.remove(dragPostion);
		} else {
			channelList.add(dropPostion, dragItem);
			channelList.remove(dragPostion + 1);
		}
		isChanged = true;
		notifyDataSetChanged();
	}

	class HolderView {
		private ImageView iv_icon;
		private TextView item_text;
		private ImageView iv_delete;
	}

	public void setRemove(int position) {
		// The removal itself happens in getView when this position is next bound.
		remove_position = position;
		notifyDataSetChanged();
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean visible) {
		this.isVisible = visible;
	}

	public void setShowDropItem(boolean show) {
		this.isItemShow = show;
	}

	public void setHidePosition(int pos) {
		hideposition = pos;
		notifyDataSetChanged();
	}

}
