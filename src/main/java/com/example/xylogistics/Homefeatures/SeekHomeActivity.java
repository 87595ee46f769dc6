/*
 * Lets the user search a fixed set of nine home-screen features by name and open the one they
 * pick. initDate builds the full list of name/image maps in list, and a text watcher on nr stores
 * the typed text in keywords and schedules message 3 on mHandler 500 ms later. The handler refills
 * list_seek with the entries whose name contains keywords and refreshes the adapter that displays
 * list_seek. onCreate must run initUI before initDate, because initDate uses the views that initUI
 * looks up (order_list, qx, nr).
 */
package com.example.xylogistics.Homefeatures;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.MoreFunctionsAddAdapter;
import com.example.xylogistics.home.MoreFunctionsActivity;
import com.example.xylogistics.salesman.AddSpuActivity;
import com.example.xylogistics.util.UiStartUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SeekHomeActivity extends BaseActivity {
    /**
     * Every feature entry, in display order; each map holds a "name" string and an "image"
     * drawable id.
     */
    private ArrayList<HashMap<String, Object>> list;
    /**
     * Rows currently shown; the adapter was given this list, so the handler clears and refills it
     * in place instead of replacing it.
     */
    private ArrayList<HashMap<String, Object>> list_seek;
    /**
     * Stays null until showInput first runs, and hideSoftInput does nothing while it is null.
     */
    private InputMethodManager imm;
    private EditText nr;
    private TextView qx;
    private ListView order_list;
    private LinearLayout layout_empty;
    private LinearLayout ll_container;
    private MoreFunctionsAddAdapter morefunctionsseekadapter;
    /**
     * Last non-empty search text; the handler reads it when message 3 fires.
     */
    private String keywords="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_seek_home);
        initUI();
        initDate();
        initEvent();
    }

    public void initUI() {
        nr = findViewById(R.id.nr);
        qx = findViewById(R.id.qx);
        order_list = findViewById(R.id.order_list);
        layout_empty = findViewById(R.id.layout_empty);
        ll_container = findViewById(R.id.ll_container);
        //弹出输入法
        BaseApplication.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nr.requestFocus();
                showInput(nr);
            }
        }, 500);
    }

    private void initEvent() {
        // Tapping the empty view or the container closes the keyboard.
        layout_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
    }

    public void initDate() {
        list = new ArrayList<>();
        list_seek = new ArrayList<>();
        //模糊查询适配器
        morefunctionsseekadapter = new MoreFunctionsAddAdapter(getApplication(),
                list_seek);
        order_list.setAdapter(morefunctionsseekadapter);
        // Each "name" below must match one of the strings checked in the item click listener, or
        // tapping that row opens nothing.
        HashMap<String, Object> jcxx = new HashMap<>();
        jcxx.put("name", "已存订单");
        jcxx.put("image", R.drawable.home_existing_orders);
        list.add(jcxx);
        HashMap<String, Object> jcxx1 = new HashMap<>();
        jcxx1.put("name", "新建门店");
        jcxx1.put("image", R.drawable.home_new_shop);
        list.add(jcxx1);
        HashMap<String, Object> jcxx2 = new HashMap<>();
        jcxx2.put("name", "门店列表");
        jcxx2.put("image", R.drawable.home_shop_list);
        list.add(jcxx2);
        HashMap<String, Object> jcxx3 = new HashMap<>();
        jcxx3.put("name", "门店自提");
        jcxx3.put("image", R.drawable.home_shop_pick);
        list.add(jcxx3);
        HashMap<String, Object> jcxx4 = new HashMap<>();
        jcxx4.put("name", "商品库存");
        jcxx4.put("image", R.drawable.home_spu_wms);
        list.add(jcxx4);
        HashMap<String, Object> jcxx5 = new HashMap<>();
        jcxx5.put("name", "门店拒收");
        jcxx5.put("image", R.drawable.home_shop_rejection);
        list.add(jcxx5);
        HashMap<String, Object> jcxx6 = new HashMap<>();
        jcxx6.put("name", "门店退货");
        jcxx6.put("image", R.drawable.home_shop_return);
        list.add(jcxx6);
        HashMap<String, Object> jcxx7 = new HashMap<>();
        jcxx7.put("name", "紧急配送");
        jcxx7.put("image", R.drawable.home_emergency_outbound);
        list.add(jcxx7);
        HashMap<String, Object> jcxx8 = new HashMap<>();
        jcxx8.put("name", "更多");
        jcxx8.put("image", R.drawable.home_more);
        list.add(jcxx8);
        // Cancel closes the screen without opening any feature.
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        nr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field starts no search, so the last results stay on screen.
                if (editable.toString().length() > 0) {
                    keywords= editable.toString();
                    // Debounce: any pending search is dropped and a new one is queued, so only the
                    // text present 500 ms after the last change is searched. Typing "门" and then
                    // "门店" within 500 ms gives one search, for "门店".
                    if (mHandler.hasMessages(3)) {
                        mHandler.removeMessages(3);
                    }
                    mHandler.sendEmptyMessageDelayed(3, 500);
                }
            }
        });

        //列表点击事件
        order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes list_seek, the list the adapter shows, not the full list.
                if (list_seek.get(position).get("name").toString().equals("已存订单")) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), ExistingOrdersActivity.class, null);
                } else if (list_seek.get(position).get("name").toString().equals("新建门店")) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), NewStoreActivity.class, null);
                } else if (list_seek.get(position).get("name").toString().equals("门店列表")) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), StorelistActivity.class, null);
                } else if (list_seek.get(position).get("name").toString().equals("门店自提")) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), ShoplistPickActivity.class, null);
                } else if (list_seek.get(position).get("name").toString().equals("商品库存")) {
                    // Opens AddSpuActivity with the extras "type"="4" and "flag"="1"; their
                    // meaning is decided by that activity.
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "4");
                    bundle.putString("flag", "1");
                    UiStartUtil.getInstance().startToActivity(getApplication(), AddSpuActivity.class, bundle);
                } else if (list_seek.get(position).get("name").toString().equals("门店拒收")) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), StoreRejectedActivity.class, null);
                } else if (list_seek.get(position).get("name").toString().equals("门店退货")) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), StoreReturnActivity.class, null);
                } else if (list_seek.get(position).get("name").toString().equals("紧急配送")) {
                    UiStartUtil.getInstance().startToActivity(getApplication(), EmergencyOrderActivity.class, null);
                } else if (list_seek.get(position).get("name").toString().equals("更多")) {
                    Intent intent = new Intent(getApplication(), MoreFunctionsActivity.class);
                    // Passes the whole feature list, not just the matches, and starts the activity
                    // with request code 0.
                    intent.putExtra("More_list", list);
                    startActivityForResult(intent, 0);
                }
                // Runs after every branch, so this screen closes whether or not a name matched.
                finish();
            }
        });
    }


    /**
     * Runs the search for message 3. list_seek is emptied first, so only matches for the current
     * keyword are shown. The name check keeps an entry from being
     * added twice.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The match is a plain case-sensitive substring test on the name. Example: keyword
            // "门店" matches 新建门店, 门店列表, 门店自提, 门店拒收 and 门店退货, five rows in list order.
            list_seek.clear();
            for (int i=0;i<list.size();i++){
                // Reset for each source entry before the inner scan of rows already added.
                boolean isExit=false;
                //该功能是否包含查询内容且不能重复添加
                if (list.get(i).get("name").toString().contains(keywords.toString())){
                    for (int j=0;j<list_seek.size();j++){
                        if (list_seek.get(j).get("name").toString().equals(list.get(i).get("name").toString())){
                            isExit=true;
                            break;
                        }
                    }
                    if (!isExit){
                        list_seek.add(list.get(i));
                    }
                }
            }
            // The list is refreshed every time. When it has no rows the empty view is shown
            // instead of the list.
            morefunctionsseekadapter.notifyDataSetChanged();
            // A search with no matches, such as a keyword found in no name, shows layout_empty and
            // hides order_list.
            if (list_seek.size() > 0) {
                layout_empty.setVisibility(View.GONE);
                order_list.setVisibility(View.VISIBLE);
            } else {
                layout_empty.setVisibility(View.VISIBLE);
                order_list.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a queued search so it cannot run against this activity's views after the activity
        // is destroyed.
        if (mHandler.hasMessages(3)){
            mHandler.removeMessages(3);
        }
        list_seek.clear();
        list.clear();
    }

    /**
     * 显示输入法
     * @param et
     */
    public void showInput(EditText et) {
        // The first call gets the service and toggles the keyboard; later calls ask to show it for
        // the given field.
        if (null == imm) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.showSoftInput(et, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void hideSoftInput(){
        if (null != imm){
            // Uses the decor view's window token, so the keyboard closes whichever view has focus;
            // focus then moves to ll_container so nr no longer holds it.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
            ll_container.requestFocus();
        }
    }

}
