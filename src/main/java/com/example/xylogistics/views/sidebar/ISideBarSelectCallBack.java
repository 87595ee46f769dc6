package com.example.xylogistics.views.sidebar;

/**
 * Told which letter of the {@link SideBar} the finger is on.
 */
public interface ISideBarSelectCallBack {
    void onSelectStr(int index, String selectStr);
}
