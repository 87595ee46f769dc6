package com.example.xylogistics.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.regex.Pattern;

/**
 * Starting screens and sizing nested lists.
 */
public class UiStartUtil {

    private static UiStartUtil instance;

    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    //赠送/残损格子的列宽和间距 (dp)
    private static final int GRID_COLUMN_WIDTH_DP = 80;
    private static final int GRID_SPACING_DP = 5;

    private UiStartUtil() {
    }

    public static synchronized UiStartUtil getInstance() {
        if (instance == null) {
            instance = new UiStartUtil();
        }
        return instance;
    }

    /**
     * Opens cls. The bundle (may be null) becomes the intent's extras, which the target reads
     * with getIntent().getExtras(). Most callers pass the Application, so a new task is asked for
     * when context is not an Activity.
     */
    public void startToActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * True when str holds at least one Chinese character.
     */
    public boolean isContainChinese(String str) {
        if (str == null) {
            return false;
        }
        return CHINESE.matcher(str).find();
    }

    /**
     * Sets the list's height to the sum of all its rows plus the dividers between them, so a list
     * nested in a scrolling parent shows every row. Call it after setAdapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        setListViewHeight(listView, listAdapter, listAdapter.getCount());
    }

    /**
     * Like setListViewHeightBasedOnChildren(ListView), but counts at most maxRows rows, so a
     * longer list scrolls inside that height.
     */
    public void setListViewHeightBasedOnChildren(ListView listView, int maxRows) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        setListViewHeight(listView, listAdapter, Math.min(listAdapter.getCount(), maxRows));
    }

    private static void setListViewHeight(ListView listView, ListAdapter listAdapter, int rows) {
        int totalHeight = 0;
        for (int i = 0; i < rows; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int height = totalHeight + (rows > 1 ? listView.getDividerHeight() * (rows - 1) : 0);
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        listView.setLayoutParams(params);
    }

    /**
     * Lays the grid out as one row of count fixed-width columns (it sits in a horizontal scroller),
     * as wide as those columns and their spacing, and as high as its content.
     */
    public static void PlaceGridViewWidthAndHeigh(Context context, int count, GridView gridView) {
        float density = context.getResources().getDisplayMetrics().density;
        int columnWidth = (int) (GRID_COLUMN_WIDTH_DP * density);
        int spacing = (int) (GRID_SPACING_DP * density);
        int width = count > 0 ? count * columnWidth + (count - 1) * spacing : 0;

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(columnWidth);
        gridView.setHorizontalSpacing(spacing);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(Math.max(count, 1));
    }
}
