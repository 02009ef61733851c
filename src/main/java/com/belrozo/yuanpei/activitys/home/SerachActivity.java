/*
 * Runs a product search from criteria passed in the launching Intent and shows the matches in a
 * pull-to-refresh list. initData reads the stored account and the search criteria, initView finds
 * the views and wires listeners, and initListener starts the first refreshData. refreshData checks
 * connectivity, then requestSearch builds a parameter map, turns it into JSON, encrypts it and
 * calls ApiService.search, whose reply goes to showResults. showResults fills results and a new
 * adapter, and Event later changes entries of that same list by position, so favourite updates
 * only make sense after a search has returned rows.
 */
package com.belrozo.yuanpei.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.adapter.ProductLineAdapter3;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.entity.SerachEntity;
import com.belrozo.yuanpei.util.JsonUtil;
import com.belrozo.yuanpei.util.NetworkUtil;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.b.AesCipher;
import com.belrozo.yuanpei.util.eventbus.Event;
import com.belrozo.yuanpei.util.http.ApiService;
import com.belrozo.yuanpei.util.http.HttpCallback;
import com.belrozo.yuanpei.util.loading.LoadingDialogHelper;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.belrozo.yuanpei.util.widget.LinearDividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 自定义查询
 */
public class SerachActivity extends BaseActivity {

    private PullToRefreshRecyclerView refreshList;        //刷新列表
    private RelativeLayout rootLayout;
    private ImageView noSearchImage;    //搜索不到页面
    private ImageView errorImage;       //错误页面
    /**
     * Fixed once in initData by comparing the stored type with the guest label; a later change in
     * prefs is not seen until the activity is created again.
     */
    private boolean isGuest;
    private String userPassword;
    private String userName;
    /**
     * Replaced on every non-empty reply; Event indexes into it with positions coming from the list
     * rows.
     */
    private List<SerachEntity> results;
    private ProductLineAdapter3 adapter;
    private String keyword;
    private String classId;
    private String brandId;
    /**
     * Reused by every request and emptied at the start of requestSearch.
     */
    private Map<String, String> params;
    private String brand;

    @Override
    public void initData(Bundle savedInstanceState) {
        params = new HashMap<>();
        userName = UserPrefs.getInstance(getApplicationContext()).getUser();
        userPassword = UserPrefs.getInstance(getApplicationContext()).getPass();
        isGuest = UserPrefs.getInstance(getApplicationContext()).getType().equals(getStringRes(R.string.common_youke));
        Intent intent = getIntent();
        // A missing extra leaves its field null; keyword is sent even when null, while classid is
        // only sent when non-empty.
        keyword = intent.getStringExtra("keyword");
        classId = intent.getStringExtra("classid");
        brandId = intent.getStringExtra("brandid");
        brand = intent.getStringExtra("brand");
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_serach);
        setTitleVisible(true);
        setTitle2(getStringRes(R.string.serach_title));
        refreshList = (PullToRefreshRecyclerView) findViewById(R.id.rv_serach);
        noSearchImage = (ImageView) findViewById(R.id.iv_no_serach);
        errorImage = (ImageView) findViewById(R.id.iv_error_internet);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_whole);
        initRecyclerView();
        bindListeners();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        refreshList.setLayoutManager(layoutManager);
        // The divider goes on the inner RecyclerView, which getRefreshableView returns, not on the
        // pull-to-refresh wrapper.
        refreshList.getRefreshableView()
                .addItemDecoration(new LinearDividerItemDecoration(this, LinearLayoutManager.VERTICAL,
                        R.drawable.common_product_deciration_4));
    }

    private void bindListeners() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //错误重试
        errorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error image reruns the whole connectivity check, so it can fall back
                // to the error state.
                refreshData();
            }
        });
        //下拉刷新
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshData();
            }
        });

    }


    @Override
    public void initListener() {
        // The first search starts here; refreshData touches the list and both images, so initView
        // must already have found them.
        refreshData();
    }

    private void refreshData() {
        // Offline, the list and the no-result image are hidden and the error image is shown; no
        // request is made.
        if (NetworkUtil.isNetworkAvailable(this)) {
            refreshList.setVisibility(View.VISIBLE);
            errorImage.setVisibility(View.GONE);
            noSearchImage.setVisibility(View.GONE);
            requestSearch();
        } else {
            refreshList.setVisibility(View.GONE);
            noSearchImage.setVisibility(View.GONE);
            errorImage.setVisibility(View.VISIBLE);
            ToastUtil.showToast(getStringRes(R.string.common_intenet_error));
        }

    }

    @Override
    public void Event(Event event) {
        super.Event(event);
        switch (event.getCode()) {
            case 110://收藏
                // The event data must be an int index that exists in results, so this relies on a
                // prior search having filled the list.
                int positon = (int) event.getData();
                SerachEntity entity = results.get(positon);
                entity.setIsfavourite("1");
                if (adapter != null) {
                    // Notifying the whole data set redraws every row so the changed favourite flag
                    // appears.
                    adapter.notifyDataSetChanged();
                }
                break;
            case 111://取消收藏
                int pos = (int) event.getData();
                SerachEntity entity1 = results.get(pos);
                entity1.setIsfavourite("0");
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 查询
     */
    private void requestSearch() {
        // Cleared so optional keys such as classid or brandid from an earlier call never carry
        // over.
        params.clear();
        if (isGuest) {
            params.put("passPass", "GUEST_PASSWORD");
            params.put("passName", "testuser");
        } else {
            params.put("passPass", userPassword);
            params.put("passName", userName);
        }
        params.put("keyword", keyword);
        if (!TextUtils.isEmpty(classId)) {
            params.put("classid", classId);
        }
        // Null brand or the "all" label adds no brand filter; the "other" label sends the brand
        // text itself under "brand"; any other label sends brandId under "brandid".
        if (brand != null && !brand.equals(getStringRes(R.string.class_brand_all))) {
            if (brand.equals(getStringRes(R.string.class_brand_other))) {
                params.put("brand", brand);
            } else {
                params.put("brandid", brandId);
            }
        }
        String param = "";
        JSONObject json = new JSONObject(params);
        try {
            // If encryption throws, param stays empty and the request below still goes out with
            // that empty string.
            param = AesCipher.getInstance().encrypt(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shown before the call and dismissed in both callbacks, so each path closes it.
        LoadingDialogHelper.show(this, getStringRes(R.string.common_isloading));
        ApiService.search(param, new HttpCallback() {
            @Override
            public void onSuccess(String str) {
                LoadingDialogHelper.dismiss();
                // Ends the pull indicator whether the search came from a pull gesture or not.
                refreshList.onRefreshComplete();
                showResults(str);
            }

            @Override
            public void onFailure(String message) {
                LoadingDialogHelper.dismiss();
                refreshList.onRefreshComplete();
                // On failure the list and images keep their current state; only a toast is shown.
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * 展示查询到的结果
     *
     * @param str 返回的查询结果
     */
    private void showResults(String str) {
        if (str != null && str.length() > 0) {
            // A reply that is null, empty or parses to no rows shows the no-result image on a
            // white background; otherwise the list is shown on gray.
            results = JsonUtil.fromJsonArray(str, SerachEntity.class);
            if (results != null && results.size() > 0) {
                refreshList.setVisibility(View.VISIBLE);
                noSearchImage.setVisibility(View.GONE);
                rootLayout.setBackgroundResource(R.color.user_bg_gray);
                // A fresh adapter wraps the new list each time instead of updating the old one.
                adapter = new ProductLineAdapter3(this, results);
                refreshList.setAdapter(adapter);
            } else {
                refreshList.setVisibility(View.GONE);
                noSearchImage.setVisibility(View.VISIBLE);
                rootLayout.setBackgroundResource(R.color.white);
            }
        } else {
            refreshList.setVisibility(View.GONE);
            noSearchImage.setVisibility(View.VISIBLE);
            rootLayout.setBackgroundResource(R.color.white);
        }

    }

}
