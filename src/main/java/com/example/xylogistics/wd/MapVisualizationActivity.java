package com.example.xylogistics.wd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.Homefeatures.StorelistDetailsAcitvity;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.StoresListBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店地图: the stores that StorelistActivity passes as JSON under "arr", one marker each at
 * shopLat/shopLng (stores without coordinates get none). A tap on a marker shows the store in a
 * panel; 查看详情 opens the store detail with its shopId and type.
 */
public class MapVisualizationActivity extends BaseActivity {
    private LinearLayout img_back;
    private TextView tv_title;
    private MapView mMapView;
    private AMap mAMap;
    //门店信息
    private RelativeLayout rl_store_info;
    private TextView tv_store_name;
    private TextView tv_address;
    private TextView tv_name;
    private TextView tv_phone;
    private LinearLayout ll_close;
    private TextView tv_details;

    private List<StoresListBean.ResultEntity> storeList = new ArrayList<>();
    //当前显示的门店
    private StoresListBean.ResultEntity selectStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_map_visualization);
        initView();
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        initData();
        initEvent();
    }

    private void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mMapView = (MapView) findViewById(R.id.map);
        rl_store_info = (RelativeLayout) findViewById(R.id.rl_store_info);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        ll_close = (LinearLayout) findViewById(R.id.ll_close);
        tv_details = (TextView) findViewById(R.id.tv_details);
        tv_title.setText("门店分布");
        rl_store_info.setVisibility(View.GONE);
    }

    private void initData() {
        String arr = getIntent().getStringExtra("arr");
        if (!TextUtils.isEmpty(arr)) {
            List<StoresListBean.ResultEntity> list = BaseApplication.mGson.fromJson(arr,
                    new TypeToken<List<StoresListBean.ResultEntity>>() {
                    }.getType());
            if (list != null) {
                storeList.addAll(list);
            }
        }
        addMarkersToMap();
    }

    /**
     * 在地图上添加门店的标记, the store id in the snippet; the camera takes in every marker.
     */
    private void addMarkersToMap() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int count = 0;
        for (int i = 0; i < storeList.size(); i++) {
            StoresListBean.ResultEntity store = storeList.get(i);
            if (TextUtils.isEmpty(store.getShopLat()) || TextUtils.isEmpty(store.getShopLng())) {
                continue;
            }
            LatLng latLng = new LatLng(Double.parseDouble(store.getShopLat()), Double.parseDouble(store.getShopLng()));
            MarkerOptions markerOption = new MarkerOptions().
                    icon(BitmapDescriptorFactory.defaultMarker(210)).
                    position(latLng).
                    title(store.getShopName()).
                    snippet(store.getShopId());
            mAMap.addMarker(markerOption);
            builder.include(latLng);
            count++;
        }
        if (count > 0) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
        }
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                for (int i = 0; i < storeList.size(); i++) {
                    StoresListBean.ResultEntity store = storeList.get(i);
                    if (store.getShopId() != null && store.getShopId().equals(marker.getSnippet())) {
                        showStore(store);
                        break;
                    }
                }
                // 不显示MarkerInfo窗口,改为显示门店信息
                return true;
            }
        });
    }

    private void showStore(StoresListBean.ResultEntity store) {
        selectStore = store;
        tv_store_name.setText(store.getShopName());
        tv_address.setText(store.getShopAddress());
        tv_name.setText(store.getShopContact());
        tv_phone.setText(store.getShopTel());
        rl_store_info.setVisibility(View.VISIBLE);
    }

    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_store_info.setVisibility(View.GONE);
                selectStore = null;
            }
        });
        tv_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectStore == null) {
                    return;
                }
                // 去门店详情, with the same extras as the store list
                Bundle bundle = new Bundle();
                bundle.putString("shopId", selectStore.getShopId());
                bundle.putString("type", selectStore.getType());
                Intent intent = new Intent(getApplication(), StorelistDetailsAcitvity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
