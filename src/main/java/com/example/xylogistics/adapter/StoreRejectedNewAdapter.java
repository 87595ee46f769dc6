/*
 * Backs a ListView of rejected orders, one StoreRejectedBean.ResultEntity per row. getView reuses
 * the convertView it is given and reads its CabinViewHolder from the view tag, or else inflates
 * stores_rejected_order_item and stores a new holder there. Each call then fills in shop name,
 * order numbers, total, type, date and a colored status, and loads the shop image through Picasso
 * with a rounded transform. The list is read on every call and is never null-checked, so it must
 * not be null.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.StoreRejectedBean;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.example.xylogistics.util.ScreenUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StoreRejectedNewAdapter extends BaseAdapter {

	private Context context;
	private List<StoreRejectedBean.ResultEntity> list;


	public StoreRejectedNewAdapter(Context context, List<StoreRejectedBean.ResultEntity> list){
		this.context=context;
		this.list =list;
	}

	@Override
	public int getCount() {
		// There is no null check here, unlike the RecyclerView adapter, so the list must be set
		// before the ListView asks for a count.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		CabinViewHolder holder=null;
		// A reused row already carries its holder in the tag, which skips the findViewById lookups
		// below.
		if (convertView!=null){
			holder= (CabinViewHolder) convertView.getTag();
		}else {
			holder=new CabinViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.stores_rejected_order_item,null);

			holder.tv_order_num= (TextView) convertView.findViewById(R.id.tv_order_num);
			holder.tv_order_status= (TextView) convertView.findViewById(R.id.tv_order_status);
			holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			holder.tv_kind_num  = (TextView) convertView.findViewById(R.id.tv_kind_num);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_totalPrice = (TextView) convertView.findViewById(R.id.tv_totalPrice);
			holder.tv_original_order = (TextView) convertView.findViewById(R.id.tv_original_order);
			holder.iv_spu= (ImageView) convertView.findViewById(R.id.iv_spu);

			convertView.setTag(holder);
		}
		StoreRejectedBean.ResultEntity rejectedEntity=list.get(position);

		holder.shop_name.setText(rejectedEntity.getShopName());
		holder.tv_order_num.setText(rejectedEntity.getRefuseOrderNum());
		holder.tv_totalPrice.setText(rejectedEntity.getRefuse_total());
		holder.tv_kind_num.setText(rejectedEntity.getRefuseType());
		holder.tv_date.setText(rejectedEntity.getOrderDate());
		// The original sale order number is shown after a fixed label prefix.
		holder.tv_original_order.setText("订单号："+rejectedEntity.getSaleOrderNum());
		// Only states 1 to 4 set a label and color; any other value leaves whatever the recycled
		// view showed last.
		if (rejectedEntity.getOrderState()==1){
			holder.tv_order_status.setText("待审核");
			holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_psz));
		}else if (rejectedEntity.getOrderState()==2){
			holder.tv_order_status.setText("待入库");
			holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_uncollected));
		}else if (rejectedEntity.getOrderState()==3){
			holder.tv_order_status.setText("已入库");
			holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_orange));
		}else if (rejectedEntity.getOrderState()==4){
			holder.tv_order_status.setText("已拒绝");
			holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.black_35));
		}
		String imgUrl = rejectedEntity.getShopImage();
		// Picasso rejects an empty path, so an empty URL is replaced with a non-empty string; that
		// load fails and the error drawable is shown instead.
		if(TextUtils.isEmpty(imgUrl)){
			imgUrl = "http";
		}
		// The target is a square 0.3 of the screen width, for example 324×324 on a 1080 px wide
		// screen. centerInside fits the image within it without cropping, and the same drawable is
		// used while loading and on failure.
		Picasso.with(context)
				.load(imgUrl).placeholder(R.drawable.mdzwt)
				.error(R.drawable.mdzwt)
				.transform(new PicassoRoundTransform())
				.resize((int) (ScreenUtils.getScreenWidth(context)*0.3),
                        (int) (ScreenUtils.getScreenWidth(context)*0.3))
				.centerInside().into(holder.iv_spu);

		return convertView;
	}


	/**
	 * Caches one row's views so each reuse binds data without searching the view tree again.
	 */
	static class CabinViewHolder{
		TextView tv_order_num,tv_order_status,
				shop_name,tv_kind_num,
				tv_date,tv_totalPrice,tv_original_order;
		ImageView iv_spu;
	}

}
