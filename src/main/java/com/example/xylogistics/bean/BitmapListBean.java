/*
 * Pairs a list of strings with a list of bitmaps; the no-argument constructor leaves both null,
 * while the other constructor sets only the bitmap list, so mList stays null until setmList is
 * called.
 */
package com.example.xylogistics.bean;

import android.graphics.Bitmap;

import java.util.List;

public class BitmapListBean {

    private List<String> mList;

    private List<Bitmap> mBitmapList;

    public BitmapListBean(){}

    public BitmapListBean(List<Bitmap> mBitmapList){
        this.mBitmapList=mBitmapList;
    }


    public List<String> getmList() {
        return mList;
    }

    public void setmList(List<String> mList) {
        this.mList = mList;
    }

    public List<Bitmap> getmBitmapList() {
        return mBitmapList;
    }

    public void setmBitmapList(List<Bitmap> mBitmapList) {
        this.mBitmapList = mBitmapList;
    }
}
