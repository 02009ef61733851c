/*
 * Shows one order's detail: receiver, address, order number, delivery rows, prices and product
 * lines. The trade id, state label, time and delivery number and name come from the launching
 * intent. The credentials, and whether the account type equals the guest label, come from
 * UserPrefs. initListener calls requestDetail, which sends fixed credentials for guests and the
 * stored ones otherwise, plus operate and the trade id, as JSON passed through AesCipher's
 * encrypt. showDetail decrypts the body and parses it as an array of OrderDetailEntity; the header
 * fields are taken from the first element and the adapter lists every element.
 */
package com.belrozo.yuanpei.activitys.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.adapter.OrderDetailAdapter;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.entity.OrderDetailEntity;
import com.belrozo.yuanpei.util.JsonUtil;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.b.AesCipher;
import com.belrozo.yuanpei.util.loading.LoadingDialogHelper;
import com.belrozo.yuanpei.util.http.ApiService;
import com.belrozo.yuanpei.util.http.HttpCallback;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.belrozo.yuanpei.util.widget.LinearDividerItemDecoration;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * my order detail
 */
public class OrderDetailActivity extends BaseActivity{
    /**
     * Sent to the server under the key "traid".
     */
    private String tradeId;
    /**
     * State text and time are shown exactly as passed in the intent and are not taken from the
     * server response.
     */
    private String orderState;
    private String orderTime;
    /**
     * Each delivery extra may be empty or absent; in that case its row and divider are hidden in
     * showDetail.
     */
    private String deliverNo;
    private String deliverName;
    private String userName;
    private String password;

    /**
     * True when the stored account type equals the guest label resource. It selects the fixed
     * request credentials and hides the freight amount.
     */
    private boolean isGuest;

    private Map<String,String> params;
    /**
     * Always prints two decimals, for example 12.5 gives "12.50" and 0.3 gives "0.30".
     */
    private DecimalFormat priceFormat;

    private ScrollView scrollView;
    private TextView detailNoText;
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private RecyclerView productList;
    private TextView orderNumberText;
    private LinearLayout deliverNumberLayout;
    private TextView deliverNumberText;
    private LinearLayout deliverNameLayout;
    private TextView deliverNameText;
    private TextView productTotalText;
    private TextView freightText;
    private TextView stateText;
    private TextView totalText;
    private TextView addTimeText;
    private View deliverNumberDivider;
    private View deliverNameDivider;

    private List<OrderDetailEntity> details;
    @Override
    public void initData(Bundle savedInstanceState) {
        params = new HashMap<>();
        priceFormat = new DecimalFormat("#0.00");

        Intent intent = getIntent();
        tradeId = intent.getStringExtra("tradeId");
        orderState = intent.getStringExtra("states");
        orderTime = intent.getStringExtra("time");
        deliverNo = intent.getStringExtra("deliver_no");
        deliverName = intent.getStringExtra("deliver_name");
        userName = UserPrefs.getInstance(getApplicationContext()).getUser();
        password = UserPrefs.getInstance(getApplicationContext()).getPass();
        // getType() must not return null here, because equals is called on its result.
        isGuest = UserPrefs.getInstance(getApplicationContext()).getType().equals(getStringRes(R.string.common_youke));
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_order_detail);
        setTitleVisible(true);
        setTitle2(getStringRes(R.string.order_detail_title));
        scrollView = (ScrollView) findViewById(R.id.sc_order_detail);
        detailNoText = (TextView) findViewById(R.id.tv_detail_no);
        nameText = (TextView) findViewById(R.id.tv_name_value);
        phoneText = (TextView) findViewById(R.id.tv_phone_value);
        addressText = (TextView) findViewById(R.id.tv_add_value);
        productList = (RecyclerView) findViewById(R.id.rv_product_list);
        orderNumberText = (TextView) findViewById(R.id.tv_order_number);
        deliverNumberLayout = (LinearLayout) findViewById(R.id.ll_deliver_number);
        deliverNumberText = (TextView) findViewById(R.id.tv_deliver_number);
        deliverNameLayout = (LinearLayout) findViewById(R.id.ll_deliver_name);
        deliverNameText = (TextView) findViewById(R.id.tv_deliver_name);
        productTotalText = (TextView) findViewById(R.id.tv_product_total_price);
        freightText = (TextView) findViewById(R.id.tv_yunfei);
        stateText = (TextView) findViewById(R.id.tv_order_state);
        totalText = (TextView) findViewById(R.id.tv_order_total_price);
        addTimeText = (TextView) findViewById(R.id.tv_addtime);
        deliverNumberDivider = findViewById(R.id.vi_deliver_number);
        deliverNameDivider = findViewById(R.id.vi_deliver_name);
        setupList();
        bindListeners();
    }

    @Override
    public void initListener() {
        requestDetail();
    }

    private void requestDetail(){
        // Cleared first, so the credential branch below fully decides which username and password
        // are sent.
        params.clear();
        String requestParmStr = "";
        if(isGuest){
            params.put("password","YOUR_GUEST_PASSWORD");
            params.put("username","testuser");
        }else{
            params.put("password",password);
            params.put("username",userName);
        }
        params.put("operate","detail");
        params.put("traid",tradeId);
        JSONObject paramsJson = new JSONObject(params);
        try {
            // If encrypt throws, the empty string is posted.
            requestParmStr = AesCipher.getInstance().encrypt(paramsJson.toString());//加密参数
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoadingDialogHelper.show(OrderDetailActivity.this,getStringRes(R.string.common_isloading));
        ApiService.queryOrderDetail( requestParmStr,new HttpCallback() {
            @Override
            public void onSuccess(String content) {
                LoadingDialogHelper.dismiss();
                showDetail(content);
            }

            @Override
            public void onFailure(String errorMessage) {
                // A failure only toasts; the scroll view and the no-detail text keep the
                // visibility they had.
                LoadingDialogHelper.dismiss();
                ToastUtil.showToast(errorMessage);
            }
        });
    }

    private void showDetail(String content) {
        if(content != null && content.length() >0){
            String detailJson = "";
            try {
                // If decryption throws, detailJson stays "" and that empty string is passed on to
                // the parse below.
                detailJson = AesCipher.getInstance().decrypt(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            details = JsonUtil.fromJsonArray(detailJson, OrderDetailEntity.class);
            if(details != null && details.size()>0){
                scrollView.setVisibility(View.VISIBLE);
                detailNoText.setVisibility(View.GONE);
                // Receiver, phone, address and order number are all taken from the first element.
                // The later elements only feed the product list.
                nameText.setText(details.get(0).getReceivingName());
                phoneText.setText(details.get(0).getReceivingPhone());
                addressText.setText(details.get(0).getAddress());
                orderNumberText.setText(details.get(0).getTradeStrId());
                stateText.setText(orderState);
                addTimeText.setText(orderTime);
                // The delivery number row and its divider are shown or hidden together; the
                // delivery name below works the same way.
                if(TextUtils.isEmpty(deliverNo)){
                    deliverNumberLayout.setVisibility(View.GONE);
                    deliverNumberDivider.setVisibility(View.GONE);
                }else{
                    deliverNumberLayout.setVisibility(View.VISIBLE);
                    deliverNumberDivider.setVisibility(View.VISIBLE);
                    deliverNumberText.setText(deliverNo);
                }
                if(TextUtils.isEmpty(deliverName)){
                    deliverNameLayout.setVisibility(View.GONE);
                    deliverNameDivider.setVisibility(View.GONE);
                }else {
                    deliverNameLayout.setVisibility(View.VISIBLE);
                    deliverNameDivider.setVisibility(View.VISIBLE);
                    deliverNameText.setText(deliverName);
                }
                // The total is shown as the server string, without formatting.
                totalText.setText("¥ " + details.get(0).getTotalMoney());
                // The product subtotal is the total minus the freight. For example, "58.00" and
                // "8.00" give 50.0, shown as "¥ 50.00". Both strings must parse as floats, because
                // Float.parseFloat throws NumberFormatException otherwise.
                float productTotalPrice = Float.parseFloat(details.get(0).getTotalMoney()) - Float.parseFloat(details.get(0).getYunfei());
                productTotalText.setText("¥ " + priceFormat.format(productTotalPrice));//product money
                // Guests see a blank freight, although the freight is still subtracted from the
                // product subtotal above.
                if(!isGuest){
                    freightText.setText("¥ " + details.get(0).getYunfei());
                }else{
                    freightText.setText("");
                }
                // The adapter receives the whole list, so each element becomes one product row.
                OrderDetailAdapter adapter = new OrderDetailAdapter(this,details);
                productList.setAdapter(adapter);
            }else{
                scrollView.setVisibility(View.GONE);
                detailNoText.setVisibility(View.VISIBLE);
            }
        }else{
            scrollView.setVisibility(View.GONE);
            detailNoText.setVisibility(View.VISIBLE);
        }
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        // This is a plain RecyclerView, so the layout manager and divider are set on it directly.
        productList.setLayoutManager(layoutManager);
        productList.addItemDecoration(new LinearDividerItemDecoration(this,LinearLayoutManager.VERTICAL,5, R.color.common_shallow_gray));
    }

    private void bindListeners() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
