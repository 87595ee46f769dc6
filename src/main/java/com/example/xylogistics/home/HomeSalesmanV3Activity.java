/*
 * Builds the feature grid from nine fixed functions minus every id found in the saved removed
 * list. The saved list is kept in step two ways: an observer on the adapter adds items deleted in
 * the grid and saves them at once, and the result from MoreFunctionsActivity replaces both the
 * grid's list and the saved removed list. The field list is the same object the adapter holds, so
 * it is changed in place and the grid refreshed rather than replaced. A grid tap is dispatched by
 * the item's name; the tab button, the search icon and the two entries below the grid open their
 * screens directly.
 */
package com.example.xylogistics.home;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.xylogistics.Homefeatures.AddressBookActivity;
import com.example.xylogistics.Homefeatures.BackOrderActivity;
import com.example.xylogistics.Homefeatures.EmergencyOrderActivity;
import com.example.xylogistics.Homefeatures.ExistingOrdersActivity;
import com.example.xylogistics.Homefeatures.NewStoreActivity;
import com.example.xylogistics.Homefeatures.SeekHomeActivity;
import com.example.xylogistics.Homefeatures.ShoplistPickActivity;
import com.example.xylogistics.Homefeatures.StoreRejectedActivity;
import com.example.xylogistics.Homefeatures.StoreReturnActivity;
import com.example.xylogistics.Homefeatures.StorelistActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.DragAdapter;
import com.example.xylogistics.info.Common;
import com.example.xylogistics.salesman.AddSpuActivity;
import com.example.xylogistics.salesman.PlaceAnOrderaActivity;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistics.views.DragGrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务员首页: the feature grid (DragGrid + DragAdapter) above the tab bar. Functions the user
 * removed, in the grid or in MoreFunctionsActivity, are kept under the "work_delete" preference
 * as {"work_delete":[{"name":..,"image":..,"id":..}]}, the shape MoreFunctionsActivity reads.
 */
public class HomeSalesmanV3Activity extends BaseActivity {
    /**
     * onActivityResult matches on this to pick out the reply from MoreFunctionsActivity.
     */
    private static final int REQUEST_MORE_FUNCTIONS = 1;
    private ImageView seek, btnTab_place_order;
    private DragGrid drag_grid;
    // Entries below the grid for the two functions the grid does not hold.
    private LinearLayout ll_back_order, ll_address_book;
    private DragAdapter dragAdapter;
    // Functions shown in the grid (the adapter's list).
    private ArrayList<HashMap<String, Object>> list;
    // Functions removed from the grid, as saved under "work_delete".
    private ArrayList<HashMap<String, Object>> delete_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_home_salesman_v3);
        setStatusBarColor(this, getResources().getColor(R.color.bg_main_titleBar));
        initbntview(HomeSalesmanV3Activity.class);
        // partnerId is read by the push alias, the orders and the messages; the logged-in
        // salesman's id is the partner id the app works with.
        String userId = SpUtils.getString(getApplication(), "userId", null);
        if (!TextUtils.isEmpty(userId)) {
            SpUtils.setString(getApplication(), "partnerId", userId);
        }
        // DragAdapter sizes its icons from Common.Width, so the screen size is set before the
        // grid is built.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Common.Width = dm.widthPixels;
        Common.Height = dm.heightPixels;
        initUI();
        initDate();
    }

    private void initUI() {
        seek = (ImageView) findViewById(R.id.seek);
        btnTab_place_order = (ImageView) findViewById(R.id.btnTab_place_order);
        drag_grid = (DragGrid) findViewById(R.id.drag_grid);
        ll_back_order = (LinearLayout) findViewById(R.id.ll_back_order);
        ll_address_book = (LinearLayout) findViewById(R.id.ll_address_book);
    }

    private void initDate() {
        btnTab_place_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiStartUtil.getInstance().startToActivity(getApplication(), PlaceAnOrderaActivity.class, null);
            }
        });
        //点击搜索图片跳转到搜索界面
        seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiStartUtil.getInstance().startToActivity(getApplication(), SeekHomeActivity.class, null);
            }
        });
        ll_back_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiStartUtil.getInstance().startToActivity(getApplication(), BackOrderActivity.class, null);
            }
        });
        ll_address_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiStartUtil.getInstance().startToActivity(getApplication(), AddressBookActivity.class, null);
            }
        });
        //从sp获取已移除的功能
        delete_list = readWorkDelete();
        // Ids are compared as strings, and both defaultFunctions and the saved JSON store them as
        // strings such as "3".
        Set<String> deleteIds = new HashSet<>();
        for (int i = 0; i < delete_list.size(); i++) {
            deleteIds.add(delete_list.get(i).get("id").toString());
        }
        list = new ArrayList<>();
        ArrayList<HashMap<String, Object>> all = defaultFunctions();
        // Keeps the order of defaultFunctions. Example: with ids "2" and "6" saved as removed, the
        // grid shows 1, 3, 4, 5, 7, 8, 9.
        for (int i = 0; i < all.size(); i++) {
            if (!deleteIds.contains(all.get(i).get("id").toString())) {
                list.add(all.get(i));
            }
        }
        // The adapter receives this same list object, which is why onActivityResult edits list in
        // place instead of assigning a new one.
        dragAdapter = new DragAdapter(this, list, drag_grid);
        // A delete badge in the grid moves the item into the adapter's remove list and notifies
        // the adapter; the removed items are saved at once.
        dragAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // onChanged fires on every adapter notification, including ones where nothing was
                // removed; the size check makes those do nothing.
                if (dragAdapter.getRemoveList().size() > 0) {
                    // The removed items are copied before the adapter's list is cleared, so
                    // clearing does not lose them, and a later notification does not add them a
                    // second time.
                    ArrayList<HashMap<String, Object>> removed = new ArrayList<>(dragAdapter.getRemoveList());
                    dragAdapter.clearRemoveList();
                    for (int i = 0; i < removed.size(); i++) {
                        // Skipping ids already present keeps each function only once in the saved
                        // list, even if the same id arrives twice.
                        if (!containsId(delete_list, removed.get(i).get("id").toString())) {
                            delete_list.add(removed.get(i));
                        }
                    }
                    saveWorkDelete(delete_list);
                }
            }
        });
        drag_grid.setAdapter(dragAdapter);
        drag_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatch goes by the displayed name, so renaming a function in defaultFunctions
                // also means changing it here; a name that matches no branch does nothing.
                String name = list.get(position).get("name").toString();
                if (name.equals("已存订单")) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), ExistingOrdersActivity.class, null);
                } else if (name.equals("新建门店")) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), NewStoreActivity.class, null);
                } else if (name.equals("门店列表")) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), StorelistActivity.class, null);
                } else if (name.equals("门店自提")) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), ShoplistPickActivity.class, null);
                } else if (name.equals("商品库存")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "4");
                    bundle.putString("flag", "1");
                    UiStartUtil.getInstance().startToActivity(getApplication(), AddSpuActivity.class, bundle);
                } else if (name.equals("门店拒收")) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), StoreRejectedActivity.class, null);
                } else if (name.equals("门店退货")) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), StoreReturnActivity.class, null);
                } else if (name.equals("紧急配送")) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), EmergencyOrderActivity.class, null);
                } else if (name.equals("更多")) {
                    Intent intent = new Intent(HomeSalesmanV3Activity.this, MoreFunctionsActivity.class);
                    // A copy, so the grid keeps its items until MoreFunctionsActivity submits.
                    intent.putExtra("More_list", new ArrayList<>(list));
                    startActivityForResult(intent, REQUEST_MORE_FUNCTIONS);
                }
            }
        });
    }

    /**
     * The nine home functions with the ids, names and icons the grid adapters know.
     */
    private ArrayList<HashMap<String, Object>> defaultFunctions() {
        ArrayList<HashMap<String, Object>> all = new ArrayList<>();
        // Ids "1" to "9" are what the saved removed list and containsId match on. The image is a
        // drawable int here, but readWorkDelete brings it back as a String.
        all.add(function("1", "已存订单", R.drawable.home_existing_orders));
        all.add(function("2", "新建门店", R.drawable.home_new_shop));
        all.add(function("3", "门店列表", R.drawable.home_shop_list));
        all.add(function("4", "门店自提", R.drawable.home_shop_pick));
        all.add(function("5", "商品库存", R.drawable.home_spu_wms));
        all.add(function("6", "门店拒收", R.drawable.home_shop_rejection));
        all.add(function("7", "门店退货", R.drawable.home_shop_return));
        all.add(function("8", "紧急配送", R.drawable.home_emergency_outbound));
        all.add(function("9", "更多", R.drawable.home_more));
        return all;
    }

    private HashMap<String, Object> function(String id, String name, int image) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("name", name);
        map.put("image", image);
        return map;
    }

    /**
     * A linear scan using toString on each "id", so an entry without an "id" throws
     * NullPointerException.
     */
    private boolean containsId(ArrayList<HashMap<String, Object>> maps, String id) {
        for (int i = 0; i < maps.size(); i++) {
            if (maps.get(i).get("id").toString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an empty list when the preference is missing or empty. On malformed JSON the catch
     * sits outside the loop, so entries parsed before the bad one are kept and the rest are
     * dropped.
     */
    private ArrayList<HashMap<String, Object>> readWorkDelete() {
        ArrayList<HashMap<String, Object>> removed = new ArrayList<>();
        String work_delete = SpUtils.getString(getApplication(), "work_delete", null);
        if (!TextUtils.isEmpty(work_delete)) {
            try {
                JSONArray pa = new JSONObject(work_delete).getJSONArray("work_delete");
                for (int i = 0; i < pa.length(); i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("name", pa.getJSONObject(i).getString("name"));
                    map.put("image", pa.getJSONObject(i).getString("image"));
                    map.put("id", pa.getJSONObject(i).getString("id"));
                    removed.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return removed;
    }

    /**
     * Rewrites the whole preference from the given list each time; on a JSONException nothing is
     * written and the old value stays.
     */
    private void saveWorkDelete(ArrayList<HashMap<String, Object>> removed) {
        try {
            JSONArray pa = new JSONArray();
            for (int i = 0; i < removed.size(); i++) {
                JSONObject item = new JSONObject();
                // toString on a missing key throws NullPointerException, which the JSONException
                // catch does not handle.
                item.put("name", removed.get(i).get("name").toString());
                item.put("image", removed.get(i).get("image").toString());
                item.put("id", removed.get(i).get("id").toString());
                pa.put(item);
            }
            JSONObject json = new JSONObject();
            json.put("work_delete", pa);
            SpUtils.setString(getApplication(), "work_delete", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //更多功能返回展示的功能和移除的功能
        if (requestCode == REQUEST_MORE_FUNCTIONS && resultCode == 1 && data != null) {
            ArrayList<HashMap<String, Object>> more_list =
                    (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("More_list");
            ArrayList<HashMap<String, Object>> remove_list =
                    (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("Delete_list");
            if (remove_list != null) {
                // Replaces the saved list rather than merging into it, so the returned Delete_list
                // must be the complete removed set.
                delete_list = new ArrayList<>(remove_list);
                saveWorkDelete(delete_list);
            }
            if (more_list != null) {
                // clear and addAll act on the adapter's own list object, so the refresh below
                // shows the returned functions.
                list.clear();
                list.addAll(more_list);
                dragAdapter.setisDelete(false);
                drag_grid.refresh();
            }
        }
    }
}
