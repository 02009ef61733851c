/*
 * Lists notices for the stored user in a pull-to-refresh list. initData reads the credentials from
 * UserPrefs, and initView binds the views and listeners. initListener starts the first load
 * through refreshPage, which uses the views found in initView and so must run after it.
 * requestNotices sends the credentials, passed through AesCipher's encrypt, to
 * ApiService.queryNotices. showNotices parses the body directly as a JSON array of NoticeEntity,
 * with no result wrapper and no decryption. Pulls and taps on the error image both go back through
 * refreshPage, so every reload checks the network first.
 */
package com.belrozo.yuanpei.activitys.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.adapter.NoticeAdapter;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.entity.NoticeEntity;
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

/**
 * 公告
 */
public class NoticeActivity extends BaseActivity{
    private String username;
    private String password;

    /**
     * Cleared and filled again on every request; it holds only the two credential keys.
     */
    private Map<String, String> requestParams;
    /**
     * Replaced by each successful response; the adapter is built from it.
     */
    private List<NoticeEntity> notices;

    private PullToRefreshRecyclerView noticeList;
    private ImageView noNoticeImage;
    private ImageView errorImage;
    private NoticeAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        requestParams = new HashMap<>();
        username = UserPrefs.getInstance(getApplicationContext()).getUser();
        password = UserPrefs.getInstance(getApplicationContext()).getPass();
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_notice);
        setTitleVisible(true);
        setTitle2(getStringRes(R.string.notice_title));

        noticeList = (PullToRefreshRecyclerView) findViewById(R.id.rv_notice);
        noNoticeImage = (ImageView) findViewById(R.id.iv_no_notice);
        errorImage = (ImageView) findViewById(R.id.iv_error_internet);
        initRecyclerView();
        bindListeners();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        noticeList.setLayoutManager(layoutManager);
        noticeList.getRefreshableView().addItemDecoration(new LinearDividerItemDecoration(this,LinearLayoutManager.VERTICAL,R.drawable.common_product_deciration_4));
    }

    @Override
    public void initListener() {
        // The first load is started here, not in onResume, so the list is fetched once when the
        // activity is set up and then only on pull or retry.
        refreshPage();
    }

    /**
     * Shows the list, or the error image with a toast, according to the network check; the empty
     * image is hidden in both cases.
     */
    private void refreshPage(){
        if(NetworkUtil.isNetworkAvailable(NoticeActivity.this)){
            noticeList.setVisibility(View.VISIBLE);
            errorImage.setVisibility(View.GONE);
            noNoticeImage.setVisibility(View.GONE);
            requestNotices();
        }else {
            noticeList.setVisibility(View.GONE);
            errorImage.setVisibility(View.VISIBLE);
            noNoticeImage.setVisibility(View.GONE);
            ToastUtil.showToast(getStringRes(R.string.common_intenet_error));
        }
    }

    /**
     * Request notices
     */
    private void requestNotices() {
        requestParams.clear();
        String requestParmStr = "";
        requestParams.put("username",username);
        requestParams.put("password",password);
        JSONObject paramsJson = new JSONObject(requestParams);
        try {
            // If encrypt throws, requestParmStr stays empty and that empty string is posted.
            requestParmStr = AesCipher.getInstance().encrypt(paramsJson.toString());//加密参数
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoadingDialogHelper.show(NoticeActivity.this,getStringRes(R.string.common_isloading));
        ApiService.queryNotices( requestParmStr,new HttpCallback() {

            @Override
            public void onSuccess(String content) {
                LoadingDialogHelper.dismiss();
                noticeList.onRefreshComplete();
                showNotices(content);
            }

            // A failure only toasts; the list and images keep the visibility set by refreshPage.
            @Override
            public void onFailure(String errorMessage) {
                LoadingDialogHelper.dismiss();
                noticeList.onRefreshComplete();
                ToastUtil.showToast(errorMessage);
            }
        });
    }

    /**
     * A null or empty body, or a parsed list that is null or empty, shows the empty image. For
     * example, "[]" gives size 0 and hides the list.
     */
    private void showNotices(String content) {
        if(content != null && content.length() >0){
            notices = JsonUtil.fromJsonArray(content, NoticeEntity.class);
            if(notices != null && notices.size()>0){
                noticeList.setVisibility(View.VISIBLE);
                noNoticeImage.setVisibility(View.GONE);
                // A new adapter is built for each load, so the whole list is replaced rather than
                // appended to.
                adapter = new NoticeAdapter(this,notices);
                noticeList.setAdapter(adapter);
            }else{
                noticeList.setVisibility(View.GONE);
                noNoticeImage.setVisibility(View.VISIBLE);
            }
        }else{
            noticeList.setVisibility(View.GONE);
            noNoticeImage.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A pull goes through refreshPage, so being offline switches to the error image instead of
        // sending a request.
        noticeList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshPage();
            }
        });
        errorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshPage();
            }
        });
    }
}
