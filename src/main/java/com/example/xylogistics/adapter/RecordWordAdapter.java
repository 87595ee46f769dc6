/*
 * Shows strings in a ListView adapter. Each row inflates item_search_word once and is reused for
 * later positions; its search_word_text gets the string at its position, and the item id is the
 * position.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xylogistics.R;

import java.util.List;

/**
 * 搜索历史: one searched word per row.
 */
public class RecordWordAdapter extends android.widget.BaseAdapter {

    private Context context;
    /**
     * Held by reference; after changing it, call notifyDataSetChanged to refresh the list.
     */
    private List<String> list;

    public RecordWordAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is only refilled; the text view is looked up again on each call because
        // no holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_word, parent, false);
        }
        TextView word = (TextView) convertView.findViewById(R.id.search_word_text);
        word.setText(list.get(position));
        return convertView;
    }
}
