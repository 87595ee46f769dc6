package com.example.xylogistics.adapter;

import android.content.Context;

import java.util.List;

/**
 * 搜索联想词: one suggested word per row, shown like the search history.
 */
public class SearchWordAdapter extends RecordWordAdapter {

    public SearchWordAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
