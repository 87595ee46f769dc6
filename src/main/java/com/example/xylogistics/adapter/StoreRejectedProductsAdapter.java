/*
 * Lists the products of a rejected order in a ListView, and each row can be expanded to show its
 * refuse counts. getView reuses or inflates the row through a tagged CabinViewHolder, then binds
 * name, barcode, standard, the formatted amount and the counts. Expansion follows the bean's
 * isShow flag, which the adapter only reads. A tap on the open strip passes the row position to
 * the onItemUpdateListener, so setOnItemUpdateClickListener must be called before any row is
 * tapped. Tapping the image opens ShowOriginPicActivity with the main image, or shows a toast when
 * there is none.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.ProductDetailBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StoreRejectedProductsAdapter extends BaseAdapter{

	private Context context;
	private List<ProductDetailBean.ResultBean.ProductBean> mList;
	private onItemUpdateListener mOnItemUpdateListener;
	/**
	 * Always three decimals with at least one integer digit: 12.5 becomes 12.500 and 0.1234
	 * becomes 0.123.
	 */
	private DecimalFormat df = new DecimalFormat("######0.000");
	private DecimalFormat df1 = new DecimalFormat("######0");

	public  StoreRejectedProductsAdapter(Context context,List<ProductDetailBean.ResultBean.ProductBean> list){
		this.context=context;
		this.mList=list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		CabinViewHolder holder=null;
		if(convertView!= null){
			holder= (CabinViewHolder) convertView.getTag();
		}else{
			holder = new CabinViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.store_rejected_products_item, null);
			holder.tv_spu_name= (TextView) convertView.findViewById(R.id.tv_spu_name);
			holder.tv_open= (TextView) convertView.findViewById(R.id.tv_open);
			holder.tv_product_standard= (TextView) convertView.findViewById(R.id.tv_product_standard);
			holder.tv_product_barcode= (TextView) convertView.findViewById(R.id.tv_product_barcode);
			holder.ll_order_info= (LinearLayout) convertView.findViewById(R.id.ll_order_info);
			holder.iv_spu= (ImageView) convertView.findViewById(R.id.iv_spu);
			holder.iv_spu= (ImageView) convertView.findViewById(R.id.iv_spu);

			holder.tv_price= (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_order_num= (TextView) convertView.findViewById(R.id.tv_order_num);
			holder.tv_input_num= (TextView) convertView.findViewById(R.id.tv_input_num);
			holder.tv_reject_num= (TextView) convertView.findViewById(R.id.tv_reject_num);
			holder.ll_open= (LinearLayout) convertView.findViewById(R.id.ll_open);
			holder.iv_open= (ImageView) convertView.findViewById(R.id.iv_open);

			convertView.setTag(holder);
		}

		final ProductDetailBean.ResultBean.ProductBean bean=mList.get(position);
		holder.tv_spu_name.setText(bean.getProductName());
		holder.tv_product_barcode.setText(bean.getBarcode());
		holder.tv_product_standard.setText(bean.getProductStandard());
		// getAmount_total must hold a parseable number, because a null or non-numeric string makes
		// parseDouble throw while the row is being bound.
		holder.tv_price.setText(df.format(Double.parseDouble(bean.getAmount_total())));
		// Both branches set visibility, label and icon, so a recycled row never keeps the expanded
		// state of the bean it showed before.
		if (bean.isShow()){
			holder.ll_order_info.setVisibility(View.VISIBLE);
			holder.tv_open.setText("收起");
			holder.iv_open.setImageResource(R.drawable.icon_arrow_down_product_detail);
		}else {
			holder.ll_order_info.setVisibility(View.GONE);
			holder.tv_open.setText("展开");
			holder.iv_open.setImageResource(R.drawable.icon_arrow_top_blue);
		}
		// A new listener replaces the old one on every bind. The final position it captures makes
		// the callback report this row rather than the one the view showed before it was reused.
		holder.ll_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter does not toggle isShow itself; the row changes only after the bean
				// is updated and the list is redrawn.
				mOnItemUpdateListener.onUpdateClick(position);
			}
		});
		GlideUtils.loadImage(context,bean.getProductImage(),R.drawable.spzwt,holder.iv_spu);
		holder.iv_spu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The preview uses getMainImg, while the thumbnail above uses getProductImage; the
				// context must be an Activity for the cast to succeed.
				String testUrl=bean.getMainImg();
				if (!TextUtils.isEmpty(testUrl)){
					// The viewer takes both the current URL and a list of URLs, so the one image
					// is wrapped in a single-element list.
					ArrayList<String> imagary=new ArrayList<String>();
					imagary.add(testUrl);
					ShowOriginPicActivity.navigateTo((Activity) context,testUrl,imagary);
				}else {
					Toast.makeText(context,"暂无图片信息",Toast.LENGTH_LONG).show();
				}
			}
		});
		ProductDetailBean.RefuseInfoBean refuseInfoBean=bean.getRefuseInfo();
		// Without refuse info the three counts are cleared so a recycled row shows no old values.
		if (refuseInfoBean!=null){
			holder.tv_order_num.setText(refuseInfoBean.getRefuseTotalNum());
			holder.tv_reject_num.setText(refuseInfoBean.getRefuseNum());
			holder.tv_input_num.setText(refuseInfoBean.getRefusePutInNum());
		}else {
			holder.tv_order_num.setText("");
			holder.tv_reject_num.setText("");
			holder.tv_input_num.setText("");
		}
		return convertView;
	}

	static class CabinViewHolder{
		TextView tv_open,tv_spu_name,tv_product_standard,tv_product_barcode,tv_price,
				tv_order_num,tv_reject_num,tv_input_num;
		LinearLayout ll_order_info,ll_open;
		ImageView iv_spu,iv_open;
	}

	/**
	 * Only one listener is held, and each call replaces the previous one.
	 */
	public void setOnItemUpdateClickListener(onItemUpdateListener onItemUpdateListener) {
		mOnItemUpdateListener = onItemUpdateListener;
	}

	/**
	 * Called with the row position whenever that row's open strip is tapped.
	 */
	public interface onItemUpdateListener {
		public void onUpdateClick(int position);
	}
}
