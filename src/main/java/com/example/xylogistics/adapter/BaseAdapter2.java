/*
 * Binds a list to RecyclerView rows inflated from one layout. onCreateViewHolder inflates a row
 * and hooks its tap, onBindViewHolder hands the item at a position to the subclass's convert, and
 * getItemCount reads the list's size. The list is stored by reference, not copied, so the caller
 * changes it and then notifies the adapter.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list with one row layout; subclasses fill a row in convert. A tap on
 * a row is reported with its position.
 */
public abstract class BaseAdapter2<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;
    /**
     * Null until setOnItemClickListener runs; taps made before that are dropped.
     */
    private OnItemClickListener onItemClickListener;

    public BaseAdapter2(Context mContext, List<T> mDatas, int mLayoutId) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mLayoutId = mLayoutId;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout params apply.
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the row is tapped, not when it is created, because the holder is
                // rebound to other items; NO_POSITION during a pending change is skipped.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(mContext, holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    protected abstract void convert(Context mContext, BaseViewHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
