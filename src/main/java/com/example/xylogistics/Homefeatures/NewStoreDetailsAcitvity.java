package com.example.xylogistics.Homefeatures;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.util.SpUtils;

import org.json.JSONObject;

/**
 * 门店详情 of a new-store application (新建门店), loaded from COUNTERMAN_TEMP_SHOPINFO with the
 * "shopId" extra. An application that is not yet approved can be changed and sent again.
 */
public class NewStoreDetailsAcitvity extends StoreDetailsBaseActivity {

    @Override
    protected String titleText() {
        return "新店详情";
    }

    @Override
    public void requestDetail(boolean show) {
        requestDetail(IPAPI.COUNTERMAN_TEMP_SHOPINFO, "counterman_temp_shopinfo",
                server.counterman_temp_shopinfo(SpUtils.getString(mContext, "partnerId", ""), shopId), show);
    }

    @Override
    protected boolean showState(JSONObject result) {
        // check_state "1" 正在审核, "2" 审核通过, anything else 已拒绝, as in the new-store list.
        String checkState = result.optString("check_state");
        String checkReason = result.optString("checkReason");
        if ("1".equals(checkState)) {
            tv_state.setText("正在审核");
            tv_state.setTextColor(Color.parseColor("#F14646"));
        } else if ("2".equals(checkState)) {
            tv_state.setText("审核通过");
            tv_state.setTextColor(Color.parseColor("#198BFF"));
        } else {
            tv_state.setText("已拒绝");
            tv_state.setTextColor(Color.parseColor("#FFF14646"));
        }
        tv_check_reason.setText(checkReason);
        ((View) tv_check_reason.getParent()).setVisibility(TextUtils.isEmpty(checkReason) ? View.GONE : View.VISIBLE);
        return !"2".equals(checkState);
    }
}
