/*
 * Shows a bottom sheet for filtering return orders, or restock orders when the type is 1, by date
 * range, order number, supplier name, product name and delivery type. setData must run before the
 * dialog is first shown, because onCreate reads the stored fields once into the views through
 * initData. The two pickers and the delivery wheel update the shared fields startTime, endTime,
 * pinkType and pinkStr as the user edits. Pressing confirm validates the range and text inputs,
 * then passes the values to OnDialogClickListener.sure and closes. Reset restores the default
 * seven-day range and clears the rest without closing.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BottomQueryReturnOrderDialog extends Dialog {

    private Context mContext;

    private OnDialogClickListener listener;

    /**
     * Selects the labels set in initData; any value other than 1 gives the return-order wording.
     */
    private int type;//1还货查询，其他为退货查询

    private LinearLayout ll_close,ll_start_time,ll_end_time,ll_pink_type;

    private TextView tv_start_time,tv_end_time,tv_order_tip,tv_pink_type;

    private TextView tv_sure,tv_reset;

    private EditText et_sale_order,et_product_name,et_store_name;

    private Calendar calendar;

    /**
     * Scratch value for the day gaps computed in the date-picker callbacks; a negative gap means
     * the order is wrong.
     */
    private int day;

    /**
     * Captured once in initData and used by the ten-year limit on confirm, so it does not change
     * while the dialog stays open.
     */
    private int currentYear;

    /**
     * Both dates are held slash-separated because the confirm handler splits them on "/" and reads
     * three parts; an empty value means "not set yet" until initData fills defaults.
     */
    private String startTime = "";
    private String endTime = "";

    private String productName,storeName,orderNum;

    private List<String> mPinkList = new ArrayList<>();


    /**
     * Only stores its arguments; the views do not exist until onCreate runs.
     */
    public BottomQueryReturnOrderDialog(@NonNull Context context, int type, OnDialogClickListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.listener = listener;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_query_return_order, null);

        setContentView(view);

        // Read after setContentView, since the inflated view has no layout params while it has no
        // parent; width becomes the full screen width.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        setCanceledOnTouchOutside(true);

        // initView must run first so initData and initEvent find non-null views.
        initView(view);
        initData();
        initEvent();
    }

    /**
     *
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param productName 商品名称
     * @param storeName 供应商名称
     * @param orderNum 单号
     * @param pinkType 配送类型
     */
    public void setData(String startTime, String endTime, String productName, String storeName, String orderNum, String pinkType){
        // Turns a dash-separated year-month-day input such as 2-5-9 into 2/5/9; input with fewer
        // than three dash parts would throw on the index.
        if(!TextUtils.isEmpty(startTime)){
            this.startTime = startTime.split("-")[0] + "/" + startTime.split("-")[1] + "/" + startTime.split("-")[2];
        }
        if(!TextUtils.isEmpty(endTime)){
            this.endTime = endTime.split("-")[0] + "/" + endTime.split("-")[1] + "/" + endTime.split("-")[2];
        }
        // Stored only; these values reach the views only when initData runs during onCreate, so
        // calling this after the dialog is created does not update what is shown.
        this.productName = productName;
        this.storeName = storeName;
        this.orderNum = orderNum;
        this.pinkType = pinkType;
        // Keeps the wheel label in step with the code, so the wheel can preselect the current
        // choice; any code other than "1" or "2" maps to "全部".
        this.pinkStr = "1".equals(pinkType) ? "共享配送" : "2".equals(pinkType) ? "商行配送" : "全部";
    }

    private void initView(View view) {

        ll_close = view.findViewById(R.id.ll_close);

        ll_start_time = view.findViewById(R.id.ll_start_time);

        ll_end_time = view.findViewById(R.id.ll_end_time);

        tv_start_time = view.findViewById(R.id.tv_start_time);

        tv_end_time = view.findViewById(R.id.tv_end_time);

        tv_order_tip = view.findViewById(R.id.tv_order_tip);

        et_sale_order = view.findViewById(R.id.et_sale_order);

        et_store_name = view.findViewById(R.id.et_store_name);

        et_product_name = view.findViewById(R.id.et_product_name);

        tv_pink_type = view.findViewById(R.id.tv_pink_type);

        ll_pink_type = view.findViewById(R.id.ll_pink_type);

        tv_sure = view.findViewById(R.id.tv_sure);

        tv_reset = view.findViewById(R.id.tv_reset);
    }

    private void initData() {
        // Sets the order-number caption and hint to match the query type.
        if(type ==1){
            tv_order_tip.setText("还货单号");
            et_sale_order.setHint("请输入还货单号");
        }else{
            tv_order_tip.setText("退货单号");
            et_sale_order.setHint("请输入退货单号");
        }
        try {
            calendar = Calendar.getInstance();
            currentYear = calendar.get(Calendar.YEAR);
            // Fills only the dates setData left empty, so a caller's range wins over the default
            // of today and six days before, seven days counted inclusively.
            if(TextUtils.isEmpty(endTime)){
                endTime = DateUtil.getDateForYYYY_MM_DD2(new Date());
            }
            if(TextUtils.isEmpty(startTime)){
                startTime = DateUtil.getDateForYYYY_MM_DD2(DateUtil.offsetDay(new Date(),-6));
            }
            // The defaults are recorded separately so confirm can tell whether the user kept the
            // untouched range.
            endTimeDefault = DateUtil.getDateForYYYY_MM_DD2(new Date());
            startTimeDefault = DateUtil.getDateForYYYY_MM_DD2(DateUtil.offsetDay(new Date(),-6));

            if(!TextUtils.isEmpty(productName)){
                et_product_name.setText(productName);
            }
            if(!TextUtils.isEmpty(orderNum)){
                et_sale_order.setText(orderNum);
            }
            if(!TextUtils.isEmpty(storeName)){
                et_store_name.setText(storeName);
            }

            tv_start_time.setText(startTime);
            tv_end_time.setText(endTime);

            if("1".equals(pinkType)){
                tv_pink_type.setText("共享配送");
            }else if("2".equals(pinkType)){
                tv_pink_type.setText("商行配送");
            }else{
                tv_pink_type.setText("全部");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Order here is the order the wheel shows; the three labels must match the strings tested
        // in the wheel callback.
        mPinkList.add("全部");
        mPinkList.add("共享配送");
        mPinkList.add("商行配送");
    }

    private void initEvent() {
        //关闭
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //选择开始时间
        ll_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker at the current start date; a cancel or null result changes
                // nothing.
                new DateDialog(mContext, R.style.dialog, new DateDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String Date) {
                        if (confirm) {
                            if(Date != null){
                                try {
                                    // The picked value is dash-separated while endTime is
                                    // slash-separated, which is why two different DateUtil parsers
                                    // appear here. A start later than the current end gives a
                                    // negative gap, so the choice is rejected and startTime is
                                    // kept.
                                    if(!TextUtils.isEmpty(endTime)){
                                        day = DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD(Date),DateUtil.getDateForYYYY_MM_DD2(endTime));
                                        if(day < 0){
                                            Toast.makeText(mContext,"结束时间必须大于开始时间",Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                    // Only reached when the new start is not after the end.
                                    startTime = Date.split("-")[0]+"/"+Date.split("-")[1]+"/"+Date.split("-")[2];

                                    tv_start_time.setText(startTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }).setCurrentDate(startTime).show();
            }
        });

        //选择结束时间
        ll_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DateDialog(mContext, R.style.dialog, new DateDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String Date) {
                        if (confirm) {
                            if(Date != null){
                                try {
                                    // Gap from the picked day to today; a negative value means a
                                    // future date, which is refused before the start check runs.
                                    day = DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD(Date),DateUtil.getDateForYYYY_MM_DD(DateUtil.getDateForYYYY_MM_DD(new Date())));
                                    if(day < 0){
                                        Toast.makeText(mContext,"不可选择当天之后的日期",Toast.LENGTH_SHORT).show();
                                    }else{
                                        if(!TextUtils.isEmpty(startTime)){
                                            // Checks against the start in the same way the start
                                            // picker checks against the end, so the range can only
                                            // be edited in ways that keep start on or before end.
                                            day = DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD2(startTime),DateUtil.getDateForYYYY_MM_DD(Date));
                                            if(day < 0){
                                                Toast.makeText(mContext,"结束时间必须大于开始时间",Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }
                                        endTime = Date.split("-")[0]+"/"+Date.split("-")[1]+"/"+Date.split("-")[2];

                                        tv_end_time.setText(endTime);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }).setCurrentDate(endTime).show();
            }
        });

        //选择配送类型
        ll_pink_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new wheel is built on each tap from the shared mPinkList.
                WheelViewDialog wheelViewDialog = new WheelViewDialog(mContext,mPinkList);
                wheelViewDialog.setOnWheelViewClickListener(new WheelViewDialog.OnWheelViewClickListener() {
                    @Override
                    public void wheelViewSelect(String str) {
                        // Maps the label back to its code: "1" and "2" for the two delivery kinds,
                        // and an empty code for "全部" or any unknown label.
                        if("共享配送".equals(str)){
                            pinkType = "1";
                            pinkStr = "共享配送";
                        }else if("商行配送".equals(str)){
                            pinkType = "2";
                            pinkStr = "商行配送";
                        }else{
                            pinkType = "";
                            pinkStr = "全部";
                        }
                        tv_pink_type.setText(pinkStr);
                    }
                });
                // The item is preselected after show, using the label from the last choice.
                wheelViewDialog.show();
                wheelViewDialog.setSelectItem(pinkStr);
            }
        });

        //重置
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same defaults as initData, so after a reset both dates equal the stored
                    // defaults and confirm will send empty dates. The listener is not called and
                    // the dialog stays open.
                    endTime = DateUtil.getDateForYYYY_MM_DD2(new Date());
                    startTime = DateUtil.getDateForYYYY_MM_DD2(DateUtil.offsetDay(new Date(),-6));
                    tv_start_time.setText(startTime);
                    tv_end_time.setText(endTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                et_product_name.setText("");
                et_sale_order.setText("");
                et_store_name.setText("");
                pinkType = "";
                pinkStr = "全部";
                tv_pink_type.setText(pinkStr);

            }
        });

        //完成
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, nothing is validated and the dialog only closes.
                if(listener != null){
                    if(!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)){
                        String year_start = startTime.split("/")[0];
                        String month_start = startTime.split("/")[1];
                        String day_start = startTime.split("/")[2];

                        String year_end = endTime.split("/")[0];
                        String month_end = endTime.split("/")[1];
                        String day_end = endTime.split("/")[2];
                        //判断日期差是否为近十年
                        if(Integer.parseInt(year_start) < currentYear && (currentYear - Integer.parseInt(year_start))>10){
                            Toast.makeText(mContext, "最长查询时间为近十年", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Same year: the end must not fall in an earlier month, or on an earlier
                        // day of the same month. Equal dates pass.
                        if((Integer.parseInt(year_end) - Integer.parseInt(year_start)) == 0){//同一年

                            if((Integer.parseInt(month_end) - Integer.parseInt(month_start)) < 0){

                                Toast.makeText(mContext,"结束日期需大于开始日期",Toast.LENGTH_SHORT).show();
                                return;
                            }else if((Integer.parseInt(month_end) - Integer.parseInt(month_start)) == 0){//同一个月

                                if((Integer.parseInt(day_end) - Integer.parseInt(day_start)) < 0){

                                    Toast.makeText(mContext,"结束日期需大于开始日期",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }else if((Integer.parseInt(year_end) - Integer.parseInt(year_start)) == 1){//相差一年
                            if((Integer.parseInt(month_end) - Integer.parseInt(month_start)) == 0){

                                if((Integer.parseInt(day_end) - Integer.parseInt(day_start)) > 0){

                                    Toast.makeText(mContext,"查询时间不能超过一年",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }else if((Integer.parseInt(month_end) - Integer.parseInt(month_start)) > 0){

                                Toast.makeText(mContext,"查询时间不能超过一年",Toast.LENGTH_SHORT).show();
                                return;
                            }else if((Integer.parseInt(month_end) - Integer.parseInt(month_start)) < 0){

                            }
                        }else{

                            Toast.makeText(mContext,"查询时间不能超过一年",Toast.LENGTH_SHORT).show();
                            return;

                        }

                    }
                    // Dates go to the listener dash-separated, the reverse of setData. Both are
                    // sent empty only when start and end still equal their recorded defaults, so
                    // changing either one sends both dates.
                    String startTime1,endTime1;
                    if(TextUtils.isEmpty(startTime)){
                        startTime1 = "";
                    }else{ //判断开始时间是否是默认值，是默认值就返回""
                        if(startTimeDefault.equals(startTime) && endTimeDefault.equals(endTime)){
                            startTime1 = "";
                        }else{
                            startTime1 = startTime.split("/")[0] + "-" + startTime.split("/")[1] + "-" +startTime.split("/")[2];
                        }
                    }

                    if(TextUtils.isEmpty(endTime)){
                        endTime1 = "";
                    }else{//判断结束时间是否是默认值，是默认值就返回""
                        if(startTimeDefault.equals(startTime) && endTimeDefault.equals(endTime)){
                            endTime1 = "";
                        }else{
                            endTime1 = endTime.split("/")[0] + "-" + endTime.split("/")[1] + "-" +endTime.split("/")[2];
                        }
                    }

                    //商品名称
                    productName = et_product_name.getText().toString();
                    if(TextUtils.isEmpty(productName)){
                        productName = "";
                    }
                    if(StringUtils.inputJudge(productName)){
                        Toast.makeText(mContext, "不能输入特殊字符", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //订单编号
                    orderNum = et_sale_order.getText().toString();
                    if(TextUtils.isEmpty(orderNum)){
                        orderNum = "";
                    }
                    if(StringUtils.inputJudge(orderNum)){
                        Toast.makeText(mContext, "不能输入特殊字符", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //供应商
                    storeName = et_store_name.getText().toString();
                    if(TextUtils.isEmpty(storeName)){
                        storeName = "";
                    }
                    if(StringUtils.inputJudge(storeName)){
                        Toast.makeText(mContext, "不能输入特殊字符", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The argument order differs from setData: order number comes before store
                    // name and product name. pinkType is "1", "2" or empty.
                    listener.sure(startTime1,endTime1,orderNum,storeName,productName,pinkType);
                }
                // Reached after a successful sure call, or directly when there is no listener.
                dismiss();
            }
        });
    }

    //开始时间默认值
    private String startTimeDefault;
    //结束时间默认值
    private String endTimeDefault;

    /**
     * Empty means every delivery type; paired with pinkStr, which holds the matching label.
     */
    private String pinkType = "";//1:共享配送/2:商行配送

    private String pinkStr = "全部";


    /**
     * Replaces the listener passed to the constructor; setting null makes confirm close without
     * validating.
     */
    public void setOnItemClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogClickListener {
        /**
         * Receives the filter values when confirm passes validation; each argument is an empty
         * string, not null, when unset.
         */
        void sure(String startTime,String endTime,String orderNum, String storeName,String productName,String pinkType);

    }
}
