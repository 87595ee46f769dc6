/*
 * Shows a contact list fetched from the server, topped by a header of five role shortcuts and a
 * letter side bar. onCreate reads categoryId and finds the views. initData attaches the header and
 * adapter and starts the request, and initEvent wires the listeners. getAddressBook sends
 * categoryId and kewords, then flattens the server's per-letter groups into mListData. Each
 * contact is stamped with its group's letter so the side bar can jump to it. Tapping a row sends
 * that contact as JSON to the detail screen.
 */
package com.example.xylogistics.Homefeatures;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.AddressBookAdapter;
import com.example.xylogistics.bean.AddressBookBean;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.views.sidebar.ISideBarSelectCallBack;
import com.example.xylogistics.views.sidebar.SideBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddressBookActivity extends BaseActivity {
  private Get2Api server;
  private View headerView;
  private LinearLayout img_back;
  private TextView title;
  private ImageView seek;//查询
  /**
   * Sent unchanged as the keyword parameter of each request; nothing on this screen changes it.
   */
  private String kewords = "";
  private ListView listView;
  private SideBar sideBar;
  private AddressBookAdapter addressBookAdapter;
  /**
   * The adapter holds this same list, so it is cleared and refilled in place rather than replaced.
   */
  private List<AddressBookBean.ResultBean.DataBean> mListData;
  /**
   * Zero asks the server for every category; the role shortcuts open this screen again with 1 to 5
   * in the "categoryId" extra, which filters the list to that role.
   */
  private int categoryId = 0;
  private LinearLayout ll_operation_manager, ll_warehouse_supervisor, ll_supplier, ll_salesman, ll_driver;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_address_book);
    // Falls back to 0 (all categories) when the screen is opened without the extra.
    categoryId = getIntent().getIntExtra("categoryId", 0);
    setStatusBarColor(this, getResources().getColor(R.color.white));
    img_back = (LinearLayout) findViewById(R.id.img_back);//返回
    title = (TextView) findViewById(R.id.title);//主题
    seek = (ImageView) findViewById(R.id.seek);// 搜索
    listView = (ListView) findViewById(R.id.listView);
    sideBar = (SideBar) findViewById(R.id.side_bar);

    title.setText("通讯录");
    headerView = View.inflate(this, R.layout.header_address_book_layout, null);
    ll_operation_manager = (LinearLayout) headerView.findViewById(R.id.ll_operation_manager);
    ll_warehouse_supervisor = (LinearLayout) headerView.findViewById(R.id.ll_warehouse_supervisor);
    ll_supplier = (LinearLayout) headerView.findViewById(R.id.ll_supplier);
    ll_salesman = (LinearLayout) headerView.findViewById(R.id.ll_salesman);
    ll_driver = (LinearLayout) headerView.findViewById(R.id.ll_driver);

    initData();
    initEvent();
  }

  private void initData() {
    // Added before setAdapter, which older ListView versions require for header views.
    listView.addHeaderView(headerView);
    mListData = new ArrayList<>();
    addressBookAdapter = new AddressBookAdapter(this, mListData);
    listView.setAdapter(addressBookAdapter);
    getAddressBook();
  }

  private void initEvent() {
    img_back.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    sideBar.setOnStrSelectCallBack(new ISideBarSelectCallBack() {
      @Override public void onSelectStr(int index, String selectStr) {
        // Linear scan for the first contact whose letter matches, ignoring case; entries of one
        // letter sit together, so this is the top of that group. With no match the list does not
        // move.
        for (int i = 0; i < mListData.size(); i++) {
          if (selectStr.equalsIgnoreCase(mListData.get(i).getLetter())) {
            // setSelection counts the header as row 0, so the index into mListData is shifted by it.
            listView.setSelection(i + listView.getHeaderViewsCount());
            return;
          }
        }
      }
    });

    seek.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "11");
        Intent intent = new Intent(AddressBookActivity.this, SeekActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
      }
    });

    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override public void onScrollStateChanged(AbsListView view, int scrollState) {

      }

      @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

      }
    });

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the header view
        if (mListData != null && mListData.size() > 0 && position > 0) {
          Bundle bundle = new Bundle();
          // Rows are shifted by the header, so position 3 maps to mListData.get(2). The contact is
          // serialised with the shared Gson and parsed back by the detail screen.
          bundle.putString("jsonData", BaseApplication.mGson.toJson(mListData.get(position - 1)));
          Intent intent = new Intent(AddressBookActivity.this, AddressBookDetailActivity.class);
          intent.putExtras(bundle);
          startActivity(intent);
        }
      }
    });

    //按角色分类进入列表
    ll_operation_manager.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The five shortcuts differ only in the categoryId passed (1 to 5). The new screen reads
        // it in onCreate and sends it to the server.
        bundle.putInt("categoryId", 1);
        Intent intent = new Intent(AddressBookActivity.this, AddressBookActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
      }
    });
    ll_warehouse_supervisor.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", 2);
        Intent intent = new Intent(AddressBookActivity.this, AddressBookActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
      }
    });
    ll_supplier.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", 3);
        Intent intent = new Intent(AddressBookActivity.this, AddressBookActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
      }
    });
    ll_salesman.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", 4);
        Intent intent = new Intent(AddressBookActivity.this, AddressBookActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
      }
    });
    ll_driver.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", 5);
        Intent intent = new Intent(AddressBookActivity.this, AddressBookActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
      }
    });
  }

  //获得通讯录
  public void getAddressBook() {
    // The dialog is dismissed in both onSuccess and onError.
    this.showLoadingDialog("正在加载....");
    this.server = BaseApplication.gatService();
    // categoryId goes to the server as a string, e.g. 3 becomes "3".
    Map<String, String> params = server.get_mobile_book(categoryId + "", kewords);
    VolleyRequest.requestPost(this.getApplication(), IPAPI.GET_MOBILE_BOOK, "get_mobile_book", params,new VolleyInterface( this.getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
      @Override public void onSuccess(String result) {
        dismissLoadingDialog();
        AddressBookBean addressBookBean = BaseApplication.mGson.fromJson(result, AddressBookBean.class);
        // Code 0 means success; any other code shows the server's error text and leaves the
        // current list untouched.
        if (addressBookBean.getCode() == 0) {

          // Clearing first keeps a reload from duplicating contacts.
          mListData.clear();
          List<AddressBookBean.ResultBean> been = addressBookBean.getResult();
          for (int i = 0; i < been.size(); i++) {
            List<AddressBookBean.ResultBean.DataBean> data = been.get(i).getData();
            for (int j = 0; j < data.size(); j++) {
              // Each contact keeps its group's letter, e.g. a group "A" with three contacts gives
              // three entries lettered "A". The side bar callback matches on this.
              data.get(j).setLetter(been.get(i).getLetter());
            }
            mListData.addAll(data);
          }
          // One notify after the whole rebuild redraws the list once.
          addressBookAdapter.notifyDataSetChanged();
        } else {
          showToast(addressBookBean.getError());
        }
      }

      @Override public void onError(VolleyError error) {
        dismissLoadingDialog();
        // On network failure the list stays as it was and only a short toast explains the error.
        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
      }
    });
  }
}
