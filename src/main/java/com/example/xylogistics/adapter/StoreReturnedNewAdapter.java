/*
 * Binds a ListView of returned orders from OrderReturnedBean.ResultEntity items. getView reuses or
 * inflates item_return_order_info through a tagged CabinViewHolder. It then sets shop name, a
 * colored status label, order number, kind count, date, total and delivery type. It also loads the
 * shop image, which opens ShowOriginPicActivity when tapped. The list is read on every call and
 * must not be null.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.OrderReturnedBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreReturnedNewAdapter extends BaseAdapter {

	private Context context;
	private List<OrderReturnedBean.ResultEntity> list;

	public  StoreReturnedNewAdapter(Context context,List<OrderReturnedBean.ResultEntity> list){
		this.context=context;
		this.list =list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		CabinViewHolder holder=null;
		if (convertView!=null){
			holder= (CabinViewHolder) convertView.getTag();
		}else {
			holder=new CabinViewHolder();
			// Inflation happens only for the first use of a row view; later calls reuse it through
			// the tag set below.
			convertView= LayoutInflater.from(context).inflate(R.layout.item_return_order_info,null);

			holder.tv_store_name= (TextView) convertView.findViewById(R.id.tv_store_name);
			holder.tv_status= (TextView) convertView.findViewById(R.id.tv_status);
			holder.iv_store = (ImageView) convertView.findViewById(R.id.iv_store);
			holder.tv_orderNo = (TextView) convertView.findViewById(R.id.tv_orderNo);
			holder.tv_orderKind = (TextView) convertView.findViewById(R.id.tv_orderKind);
			holder.tv_orderKindTip  = (TextView) convertView.findViewById(R.id.tv_orderKindTip);
			holder.tv_createDate = (TextView) convertView.findViewById(R.id.tv_createDate);
			holder.tv_totalMoney = (TextView) convertView.findViewById(R.id.tv_totalMoney);


			convertView.setTag(holder);
		}
		final OrderReturnedBean.ResultEntity infoBean =list.get(position);

		holder.tv_store_name.setText(infoBean.getShopName());

		// Unlisted states show no status text.
		int orderStatus=infoBean.getOrderState();
		// Positive codes run from 1 to 7, and there are two negative codes, -1 and -2. Each listed
		// case sets both the text and a fixed hex color.
		switch (orderStatus){
			case 1:
				holder.tv_status.setText("待提交");
				holder.tv_status.setTextColor(Color.parseColor("#D50000"));
				break;
			case 2:
				holder.tv_status.setText("待指派");
				holder.tv_status.setTextColor(Color.parseColor("#0288D1"));
				break;
			case 3:
				holder.tv_status.setText("未接单");
				holder.tv_status.setTextColor(Color.parseColor("#B388FF"));
				break;
			case 4:
				holder.tv_status.setText("派送中");
				holder.tv_status.setTextColor(Color.parseColor("#00796B"));
				break;
			case 5:
				holder.tv_status.setText("已投放");
				holder.tv_status.setTextColor(Color.parseColor("#26C6DA"));
				break;
			case 6:
				holder.tv_status.setText("待入库");
				holder.tv_status.setTextColor(Color.parseColor("#1677FF"));
				break;
			case 7:
				holder.tv_status.setText("已入库");
				holder.tv_status.setTextColor(Color.parseColor("#F57F17"));
				break;
			case -1:
				holder.tv_status.setText("已取消");
				holder.tv_status.setTextColor(Color.parseColor("#546E7A"));
				break;
			case -2:
				holder.tv_status.setText("已拒绝");
				holder.tv_status.setTextColor(Color.parseColor("#455A64"));
				break;
			default:
				holder.tv_status.setText("");
				break;
		}
		holder.tv_orderNo.setText(infoBean.getOrderOrgin());
		// The kind count is placed inside the label text, so a count of 3 shows as 共 3 类商品.
		holder.tv_orderKind.setText("共 "+infoBean.getOrderKind()+" 类商品");
		holder.tv_createDate.setText(infoBean.getOrderDate());
		// The money value is appended exactly as returned, without formatting, so 12.5 displays as
		// 12.5 after the currency sign.
		holder.tv_totalMoney.setText("合计：¥" + infoBean.getMoney());

		GlideUtils.loadImage(context,infoBean.getShopImage(),holder.iv_store);
		// The tap passes the shop image URL both as the current image and as the only list entry,
		// and the context must be an Activity for the cast.
		holder.iv_store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> imgs=new ArrayList<String>();
				imgs.add(infoBean.getShopImage());
				ShowOriginPicActivity.navigateTo((Activity) context,infoBean.getShopImage(),imgs);
			}
		});
		// Calling equals on the literal sends a null delivery type to the else branch, as it does
		// any value other than "1".
		if ("1".equals(infoBean.getDeliveryType())){
			holder.tv_orderKindTip.setText("共享配送");
		}else {
			holder.tv_orderKindTip.setText("商行配送");
		}
		return convertView;
	}

	static class CabinViewHolder{
		TextView tv_store_name,tv_status,tv_orderNo,tv_orderKind,tv_createDate
				,tv_totalMoney,tv_orderKindTip;
		ImageView iv_store;
	}

	OnItemClickListener mListener;
	public void setOnItemClickListener(OnItemClickListener listener){
		mListener=listener;
	}
	/**
	 * Both callbacks take the order number as a string.
	 */
	public interface OnItemClickListener{
		void reorder(String orderNo);
		void cancelOrder(String orderNo);
	}

}
