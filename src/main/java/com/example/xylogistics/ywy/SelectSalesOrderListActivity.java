/*
 * Shows a shop's list of sales orders passed in by the caller and lets the user append more orders
 * picked on another screen. The caller supplies the order maps under "order" and the shop id under
 * "shopId". This same list is handed to the adapter and later grown in place. Tapping "添加订单" sends
 * the ids already listed to SelectSalesOrderActivity with request code 1, and a reply with result
 * code 2 brings picked orders back to be appended.
 */
package com.example.xylogistics.ywy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.SelectSalesOrderListElectAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 说明：选择销售订单列表
 */
public class SelectSalesOrderListActivity extends BaseActivity {
    private Context mcontext;
    /**
     * Each map is one order and must hold an "orderId" entry, which the add-order button reads;
     * the list is read from the launching Intent and only ever grows.
     */
    private ArrayList<HashMap<String, Object>> order;//订单数据
    private TextView qrsp;//确认送配
    //标题控件申明
    private LinearLayout img_back;
    private LinearLayout title_shang;
    private TextView tv_title, pslc;
    private ImageView img_tx;
    private ListView mListView;//列表
    private SelectSalesOrderListElectAdapter home;//适配器
    /**
     * Rebuilt on every add-order tap from the current orders and sent to the picker under the
     * extra name "Delete_list".
     */
    private ArrayList Delete_list;
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        this.mcontext = this;
        this.setContentView(R.layout.activity_select_sales_order_list);
        //传入参数
        order = (ArrayList<HashMap<String, Object>>) getIntent().getExtras().getSerializable("order");
        shopId = getIntent().getExtras().getString("shopId");
        //初始化控件事件
        this.initui();
        this.initdate();
    }

    //初始化控件
    private void initui() {
        this.tv_title = (TextView) this.findViewById(R.id.tv_title);
        this.img_back = (LinearLayout) this.findViewById(R.id.img_back);
        this.img_tx = (ImageView) this.findViewById(R.id.img_tx);
        this.qrsp = (TextView) this.findViewById(R.id.qrsp);
        mListView = (ListView) this.findViewById(R.id.listview);
    }

    //初始化事件
    private void initdate() {
        this.title_shang = (LinearLayout) this.findViewById(R.id.title_shang);
        this.title_shang.setBackgroundColor(Color.parseColor("#ffffff"));
        this.img_tx.setBackgroundResource(R.drawable.fsfh);
        this.tv_title.setText("销售订单列表");
        this.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        //添加订单按钮
        this.pslc = (TextView) this.findViewById(R.id.pslc);
        this.pslc.setText("添加订单");
        // The adapter receives the order list itself, which is why onActivityResult appends to
        // order and then notifies the adapter.
        home = new SelectSalesOrderListElectAdapter(mcontext, order, "");
        mListView.setAdapter(home);
        //添加订单
        this.pslc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Collects the "orderId" value of every order currently shown, in list order; an
                // empty list sends an empty Delete_list.
                Delete_list = new ArrayList();
                for (int i = 0; i < order.size(); i++) {
                    Delete_list.add(order.get(i).get("orderId"));

                }
                Intent intent = new Intent(getApplication(), SelectSalesOrderActivity.class);
                intent.putExtra("Delete_list", Delete_list);
                intent.putExtra("shopId",shopId);
                // Request code 1 is the only one onActivityResult handles.
                startActivityForResult(intent, 1);
            }
        });
        //确认送配
        this.qrsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Confirming only closes the screen; no result is set for the caller.
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result code 2 changes the list; every other combination, including a
        // cancelled picker, is ignored.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 2:
                        //添加到显示
                        ArrayList<HashMap<String, Object>> addData_unis = (ArrayList<HashMap<String, Object>>) data.getExtras().getSerializable("order");
                        // An empty returned list adds nothing, but the adapter is still refreshed.
                        if (addData_unis.size() > 0) {
                            order.addAll(addData_unis);
                        }
                        home.notifyDataSetChanged();
                        break;

                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
