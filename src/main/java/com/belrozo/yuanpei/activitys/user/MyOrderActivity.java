/*
 * Shows the signed-in user's orders for one order state in a pull-to-refresh list. initData reads
 * the state label from the intent and the stored credentials. initView binds the views and
 * listeners. Every onResume calls refreshPage, which either shows the network-error image or runs
 * requestOrders. requestOrders builds a parameter map, turns it into JSON, passes it through
 * AesCipher's encrypt and posts it with ApiService; the callback closes the loading dialog and the
 * refresh indicator, then hands the body to showOrders, which switches between the list and the
 * empty image.
 */
package com.belrozo.yuanpei.activitys.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.adapter.UserOrderAdapter;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.entity.UserOrderEntity;
import com.belrozo.yuanpei.util.JsonUtil;
import com.belrozo.yuanpei.util.NetworkUtil;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.b.AesCipher;
import com.belrozo.yuanpei.util.loading.LoadingDialogHelper;
import com.belrozo.yuanpei.util.http.ApiService;
import com.belrozo.yuanpei.util.http.HttpCallback;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.belrozo.yuanpei.util.widget.LinearDividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity {
    /**
     * Order state label from the intent extra "name". It is used as the page title and, by string
     * comparison with resource labels, to choose the state code sent to the server.
     */
    private String stateName;
    private String username;
    private String password;

    /**
     * Reused for every request and cleared at the start of each, so no key from an earlier request
     * is carried over.
     */
    private Map<String, String> requestParams;
    /**
     * Replaced on each successful parse; the adapter is built from this list.
     */
    private List<UserOrderEntity> orders;

    private PullToRefreshRecyclerView orderList;
    private ImageView noOrderImage;
    private ImageView errorImage;
    private RelativeLayout rootLayout;
    private UserOrderAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        stateName = getIntent().getStringExtra("name");
        requestParams = new HashMap<>();
        // The credentials are read once into fields, so later changes in UserPrefs are not picked
        // up until the activity is created again.
        username = UserPrefs.getInstance(getApplicationContext()).getUser();
        password = UserPrefs.getInstance(getApplicationContext()).getPass();
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_my_order);
        setTitleVisible(true);
        // The title is set only for a non-empty label; otherwise the base activity's title stays
        // as it is.
        if(!TextUtils.isEmpty(stateName)){
            setTitle2(stateName);
        }
        orderList = (PullToRefreshRecyclerView) findViewById(R.id.rv_order);
        noOrderImage = (ImageView) findViewById(R.id.iv_no_order);
        errorImage = (ImageView) findViewById(R.id.iv_error_internet);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_whole);
        initRecyclerView();
        bindListeners();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        orderList.setLayoutManager(layoutManager);
        // The divider goes on the inner RecyclerView from getRefreshableView, because the
        // pull-to-refresh wrapper only hosts that view.
        orderList.getRefreshableView().addItemDecoration(new LinearDividerItemDecoration(this,LinearLayoutManager.VERTICAL,R.drawable.common_product_deciration_7));
    }

    /**
     * This reloads every time the activity comes to the foreground, including the first time;
     * initListener is left empty, so this is the only automatic load.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshPage();
    }

    /**
     * Chooses between the list and the error image from the network check before any request is
     * made; the empty image is hidden in both branches.
     */
    private void refreshPage(){
        if(NetworkUtil.isNetworkAvailable(MyOrderActivity.this)){
            orderList.setVisibility(View.VISIBLE);
            errorImage.setVisibility(View.GONE);
            noOrderImage.setVisibility(View.GONE);
            requestOrders();
        }else {
            orderList.setVisibility(View.GONE);
            errorImage.setVisibility(View.VISIBLE);
            noOrderImage.setVisibility(View.GONE);
            ToastUtil.showToast(getStringRes(R.string.common_intenet_error));
        }
    }

    /**
     * request my orders
     */
    private void requestOrders() {
        // Starts empty; if encrypt throws, the empty string is what gets posted.
        String requestParmStr = "";
        requestParams.clear();
        requestParams.put("password",password);
        requestParams.put("username",username);
        // map the order state name to the server's state code
        if(stateName.equals(getStringRes(R.string.user_no_pay))){
            requestParams.put("state","1");
        }else if(stateName.equals(getStringRes(R.string.user_wait_deliver))){
            requestParams.put("state","3");
        }else if(stateName.equals(getStringRes(R.string.user_wait_recever))){
            requestParams.put("state","4");
        }else if(stateName.equals(getStringRes(R.string.user_has_complete))){
            requestParams.put("state","5");
        }else if(stateName.equals(getStringRes(R.string.user_has_return))){
            requestParams.put("state","6");
        }else if(stateName.equals(getStringRes(R.string.user_has_cancel))){
            requestParams.put("state","7");
        }else if(stateName.equals(getStringRes(R.string.user_all_order))){
            requestParams.put("state","0");
        }
        JSONObject paramsJson = new JSONObject(requestParams);
        try {
            requestParmStr = AesCipher.getInstance().encrypt(paramsJson.toString());//加密参数
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is shown before the call and dismissed in both callbacks, so every request
        // path closes it.
        LoadingDialogHelper.show(MyOrderActivity.this,getStringRes(R.string.common_isloading));
        ApiService.queryMyOrders( requestParmStr,new HttpCallback() {
            @Override
            public void onSuccess(String content) {
                LoadingDialogHelper.dismiss();
                // Ends the pull indicator whether the load came from a pull or from onResume.
                orderList.onRefreshComplete();
                showOrders(content);
            }

            @Override
            public void onFailure(String errorMessage) {
                LoadingDialogHelper.dismiss();
                orderList.onRefreshComplete();
                ToastUtil.showToast(errorMessage);
                // A failed request shows the empty-orders image, not the network-error image.
                noOrderImage.setVisibility(View.VISIBLE);
                orderList.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Expects a JSON object with "result" and "data". The data is decrypted and parsed as an array
     * of UserOrderEntity only when result is the string "1" and data is non-empty. For example,
     * {"result":"0"} leads to the empty image on a white background.
     */
    private void showOrders(String content) {
        if(content != null && content.length() >0){
            try {
                JSONObject contentJson = new JSONObject(content);
                if(contentJson.getString("result").equals("1")){
                    String orderJson = contentJson.getString("data");
                    if(!TextUtils.isEmpty(orderJson)){
                        noOrderImage.setVisibility(View.GONE);
                        orderList.setVisibility(View.VISIBLE);
                        // A gray background goes with the visible list and a white one with the
                        // empty image.
                        rootLayout.setBackgroundResource(R.color.user_bg_gray);
                       orders = JsonUtil.fromJsonArray(AesCipher.getInstance().decrypt(orderJson), UserOrderEntity.class);
                        // If the decrypted array is null or empty, the list stays visible and no
                        // new adapter is set, so any adapter from an earlier load remains.
                        if(orders != null && orders.size()>0){
                            adapter = new UserOrderAdapter(this,orders);
                            orderList.setAdapter(adapter);
                        }
                    }else{
                        rootLayout.setBackgroundResource(R.color.white);
                        noOrderImage.setVisibility(View.VISIBLE);
                        orderList.setVisibility(View.GONE);
                    }
                }else{
                    rootLayout.setBackgroundResource(R.color.white);
                    noOrderImage.setVisibility(View.VISIBLE);
                    orderList.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                orderList.setVisibility(View.GONE);
                noOrderImage.setVisibility(View.VISIBLE);
            }
        }else{
            orderList.setVisibility(View.GONE);
            noOrderImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {

    }

    private void bindListeners() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A pull calls requestOrders directly and skips the network check in refreshPage.
        orderList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                requestOrders();
            }
        });

        // Tapping the error image retries through refreshPage, which runs the network check again.
        errorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshPage();
            }
        });
    }
}
