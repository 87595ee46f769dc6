package com.example.xylogistics.Homefeatures;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.example.xylogistics.net.IPAPI;

import org.json.JSONObject;

/**
 * 门店详情 of a store of the 门店列表 (also opened from the search and from a 门店管理 notice). It is
 * loaded from COUNTERMAN_GET_SHOP_CORRECT_INFO_V2 with the "shopId" and "type" extras; a notice
 * gives no type, and then the notice's own "2" is sent.
 */
public class StorelistDetailsAcitvity extends StoreDetailsBaseActivity {

    private String type = "2";

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        type = extras.getString("type", "2");
    }

    @Override
    protected String titleText() {
        return "门店详情";
    }

    @Override
    public void requestDetail(boolean show) {
        requestDetail(IPAPI.COUNTERMAN_GET_SHOP_CORRECT_INFO_V2, "counterman_get_shop_correct_info_v2",
                server.counterman_get_shop_correct_info_v2(shopId, type), show);
    }

    @Override
    protected boolean showState(JSONObject result) {
        ((View) tv_check_reason.getParent()).setVisibility(View.GONE);
        // gpsState: 1未审核 2已审核 3未校准 4校准中 5已拒绝, with the store list's colours.
        String gps = store.getGpsState();
        if ("1".equals(gps)) {
            tv_state.setText("未审核");
            tv_state.setTextColor(Color.parseColor("#E02020"));
        } else if ("2".equals(gps)) {
            tv_state.setText("已审核");
            tv_state.setTextColor(Color.parseColor("#6DD400"));
        } else if ("3".equals(gps)) {
            tv_state.setText("未校准");
            tv_state.setTextColor(Color.parseColor("#325FF0"));
        } else if ("4".equals(gps)) {
            tv_state.setText("校准中");
            tv_state.setTextColor(Color.parseColor("#0091FF"));
        } else if ("5".equals(gps)) {
            tv_state.setText("已拒绝");
            tv_state.setTextColor(Color.parseColor("#758A99"));
        } else {
            tv_state.setText("");
        }
        return true;
    }
}
