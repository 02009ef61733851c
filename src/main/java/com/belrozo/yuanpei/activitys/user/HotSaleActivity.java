/*
 * Shows the hot-sale product list and keeps each item's favourite flag in step with events from
 * elsewhere in the app. refreshData checks connectivity and then either shows the error image or
 * sends the stored credentials to ApiService.getHotSale as AES-encrypted JSON. It runs once from
 * initListener, on pull-to-refresh and when the error image is tapped. The reply is parsed into
 * HotSaleEntity items and shown through a new adapter; otherwise the empty image is shown. Event
 * codes 101 and 102 carry an item position and set that item's favourite flag to "1" or "0" before
 * the adapter is notified.
 */
package com.belrozo.yuanpei.activitys.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.adapter.HotSaleAdapter;
import com.belrozo.yuanpei.activitys.main.MainActivity;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.entity.HotSaleEntity;
import com.belrozo.yuanpei.util.JsonUtil;
import com.belrozo.yuanpei.util.NetworkUtil;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.b.AesCipher;
import com.belrozo.yuanpei.util.http.ApiService;
import com.belrozo.yuanpei.util.http.HttpCallback;
import com.belrozo.yuanpei.util.eventbus.Event;
import com.belrozo.yuanpei.util.loading.LoadingDialogHelper;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.belrozo.yuanpei.util.widget.LinearDividerItemDecoration;
import com.belrozo.yuanpei.view.CommonTitle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 爆款.
 */
public class HotSaleActivity extends BaseActivity{

    private PullToRefreshRecyclerView recyclerView;
    private HotSaleAdapter adapter;
    private List<HotSaleEntity> hotSaleList;
    private ImageView noHotView;
    private ImageView errorInternetView;
    private String userName;
    private String password;
    private RelativeLayout wholeLayout;
    /**
     * Values are typed as Object, and JSONObject turns the map into the request body; the map is
     * cleared and refilled on each request.
     */
    Map<String,Object> params;

    @Override
    public void initData(Bundle bundle) {
        params=new HashMap<>();
        userName= UserPrefs.getInstance(getApplicationContext()).getUser();
        // Unlike the collection screen, no guest credentials are substituted; the stored pair is
        // sent as it is.
        password=UserPrefs.getInstance(getApplicationContext()).getPass();
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_hot_sale);
        setTitleVisible(true);
        setTitle2(getStringRes(R.string.hot_title));

        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.rv_hot_sale);
        noHotView= (ImageView) findViewById(R.id.iv_no_hot);
        errorInternetView = (ImageView) findViewById(R.id.iv_error_internet);
        wholeLayout= (RelativeLayout) findViewById(R.id.rl_whole);

        initRecyclerView();
        bindListeners();
    }

    // 初始化列表
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.getRefreshableView().addItemDecoration(
                new LinearDividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.common_product_deciration_4));

    }

    private void bindListeners(){
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setFunctionListener(R.drawable.common_cart_gray, new CommonTitle.OnSelectedChangeListener() {
            @Override
            public void onSelectedChanged(boolean selected) {
                Intent intent = new Intent(HotSaleActivity.this, MainActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
            }
        });

        errorInternetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
               refreshData();
            }
        });
    }

    @Override
    public void initListener() {
        // The only automatic load: returning to this screen does not reload it, and favourite
        // changes arrive through Event instead.
        refreshData();
    }

    @Override
    public void Event(Event event) {
        // The base class handles the event first; only codes 101 and 102 are acted on here.
        super.Event(event);
        switch (event.getCode()){
            case 101:
                // event.getData() must be an Integer index into a list that is already loaded; the
                // cast unboxes it. Example: data 2 marks the third item's flag as "1".
                int position= (int) event.getData();
                hotSaleList.get(position).setIsfavourite("1");
                // The adapter is null until the first load that returns items.
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                break;
            case 102:
                int position2= (int) event.getData();
                // Same as code 101, but the flag is set to "0".
                hotSaleList.get(position2).setIsfavourite("0");
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

    }

    private void refreshData(){
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(this);
        // When offline, the list view is hidden even if it still holds earlier rows.
        if(isNetworkAvailable){
            recyclerView.setVisibility(View.VISIBLE);
            errorInternetView.setVisibility(View.GONE);
            noHotView.setVisibility(View.GONE);
            requestHotSale();
        }else{
            recyclerView.setVisibility(View.GONE);
            noHotView.setVisibility(View.GONE);
            errorInternetView.setVisibility(View.VISIBLE);
            ToastUtil.showToast(getStringRes(R.string.common_intenet_error));
        }
    }

    private void requestHotSale(){
        String requestContent="";
        params.clear();
        // This screen uses its own keys, passName and passPass, and adds getwh set to "5".
        params.put("passName",userName);
        params.put("passPass",password);
        params.put("getwh","5");
        JSONObject jsonObject=new JSONObject(params);
        try{
            // If encryption throws, the empty initial value is sent.
            requestContent= AesCipher.getInstance().encrypt(jsonObject.toString());
        }catch(Exception ex){
            ex.printStackTrace();
        }
        // Shown on every request, pull-to-refresh included; this screen has no skip flag.
        LoadingDialogHelper.show(this,getStringRes(R.string.common_isloading));
        ApiService.getHotSale(requestContent, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogHelper.dismiss();
                recyclerView.onRefreshComplete();
                bindData(result);
            }

            @Override
            public void onFailure(String error) {
                LoadingDialogHelper.dismiss();
                recyclerView.onRefreshComplete();
                ToastUtil.showToast(error);
            }
        });
    }

    private void bindData(String result){
        if(result!=null&&result.length()>0){
            // Each parse replaces hotSaleList, so positions carried by later events refer to the
            // latest list.
            hotSaleList= JsonUtil.fromJsonArray(result, HotSaleEntity.class);
            if(hotSaleList!=null&&hotSaleList.size()>0){
                noHotView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                wholeLayout.setBackgroundResource(R.color.user_bg_gray);
                adapter = new HotSaleAdapter(this, hotSaleList);
                // A new adapter is built on each load.
                recyclerView.setAdapter(adapter);
            }else{
                // An empty parse and an empty reply both end in the same empty state on white.
                noHotView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                wholeLayout.setBackgroundResource(R.color.white);
            }
        }else{
            noHotView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            wholeLayout.setBackgroundResource(R.color.white);
        }
    }


}
