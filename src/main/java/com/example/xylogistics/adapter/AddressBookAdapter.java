/*
 * Binds a list of contact beans to list rows, recycling each row's child views through a
 * ViewHolder kept in the row's tag. Each row shows a name and an avatar, plus a letter header when
 * the row is the first in the list to carry its letter. setCatalogHide(true) suppresses every
 * header. The list is stored by reference, not copied.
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

import com.bumptech.glide.Glide;
import com.example.xylogistics.R;
import com.example.xylogistics.bean.AddressBookBean;
import com.example.xylogistics.util.GlideUtils;

import java.util.List;

public class AddressBookAdapter extends BaseAdapter {
    private List<AddressBookBean.ResultBean.DataBean> mData;
    private Context mContext;
    /**
     * When true, getView hides the letter header on every row, whatever its position.
     */
    private boolean isSeekResult = false;

    public AddressBookAdapter(Context mContext, List<AddressBookBean.ResultBean.DataBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public void setCatalogHide(boolean catalogHide) {
        isSeekResult = catalogHide;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        AddressBookBean.ResultBean.DataBean mContent = mData.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address_book_layout, null);
            viewHolder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);

            viewHolder.tv_catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
            viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AddressBookAdapter.ViewHolder) convertView.getTag();
        }
        String catalog = mContent.getLetter();
        // The section is the first index whose letter matches this row's letter, ignoring case.
        // With letters [a, A, b], rows 0 and 2 get headers "A" and "B" and row 1 gets none. The
        // letter must be non-null, since getPositionForSection calls equalsIgnoreCase on it.
        int section = getPositionForSection(catalog);
        if (position == section && !isSeekResult) {
            viewHolder.tv_catalog.setVisibility(View.VISIBLE);
            viewHolder.tv_catalog.setText(mContent.getLetter().toUpperCase());
        } else {
            // A recycled row may still show a header from its previous item, so it is hidden
            // explicitly.
            viewHolder.tv_catalog.setVisibility(View.GONE);
        }

        viewHolder.tv_name.setText(mData.get(position).getName());

        // With no image URL the recycled ImageView is reset to the default head image.
        if(!TextUtils.isEmpty(mData.get(position).getImage())){
            GlideUtils.loadImage(mContext,mData.get(position).getImage(),R.drawable.icon_head_ywy , viewHolder.iv_head);
        } else {
            // Clearing cancels any Glide load still pending on this recycled ImageView, so a late
            // image cannot overwrite the default.
            Glide.clear(viewHolder.iv_head);
            viewHolder.iv_head.setImageResource(R.drawable.icon_head_ywy);
        }

        return convertView;
    }

    /**
     * Scans linearly from index 0, so each bound row costs up to getCount() comparisons. It
     * returns -1 when no letter matches, and -1 never equals a row position.
     */
    public int getPositionForSection(String catalog) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mData.get(i).getLetter();
            if (catalog.equalsIgnoreCase(sortStr)) {
                return i;
            }
        }
        return -1;
    }

    final static class ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_catalog;
    }
}
