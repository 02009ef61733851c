/*
 * Lists the current user's saved collection items and lets the user delete them. Every request is
 * built the same way: credentials and an Operate code go into the shared params map, which is
 * turned into JSON, AES-encrypted and sent through ApiService.operateCollection. Fixed guest
 * credentials are used when the stored user type equals the guest string. refreshData checks the
 * network and then either shows the error image or requests the list; it runs on each onResume, on
 * pull-to-refresh and when the error image is tapped. A delete confirmed in a dialog sends a
 * second request, and an "ok" reply reloads the list without the loading dialog.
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
import com.belrozo.yuanpei.adapter.CollectionAdapter;
import com.belrozo.yuanpei.activitys.main.MainActivity;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.entity.CollectionEntity;
import com.belrozo.yuanpei.util.JsonUtil;
import com.belrozo.yuanpei.util.NetworkUtil;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.a.DeleteItemDialog;
import com.belrozo.yuanpei.util.b.AesCipher;
import com.belrozo.yuanpei.util.http.ApiService;
import com.belrozo.yuanpei.util.http.HttpCallback;
import com.belrozo.yuanpei.util.loading.LoadingDialogHelper;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.belrozo.yuanpei.util.widget.LinearDividerItemDecoration;
import com.belrozo.yuanpei.view.CommonTitle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的收藏
 */
public class CollectionActivity extends BaseActivity {

    private PullToRefreshRecyclerView refreshRecyclerView;
    private CollectionAdapter adapter;
    private List<CollectionEntity> collectionList;
    private ImageView noCollectionView;
    private ImageView errorInternetView;
    private String userName;
    private String password;
    /**
     * True when the stored user type matches the guest label; it is read once in initData, not on
     * each request.
     */
    private boolean isGuest;
    /**
     * One-shot flag: a successful delete sets it so that the next list request skips the loading
     * dialog, and requestCollection resets it on every call.
     */
    private boolean skipLoading;

    private RelativeLayout wholeLayout;
    /**
     * Shared by the list and delete requests; each clears it first, so a delete's IdList key never
     * reaches a later list request.
     */
    private Map<String, String> params;

    @Override
    public void initData(Bundle bundle) {
        params = new HashMap<>();
        skipLoading = false;
        userName = UserPrefs.getInstance(getApplicationContext()).getUser();
        password = UserPrefs.getInstance(getApplicationContext()).getPass();
        // getType() must not return null here, or the equals call throws.
        isGuest = UserPrefs.getInstance(getApplicationContext()).getType().equals(getStringRes(R.string.common_youke));
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_collection);
        setTitleVisible(true);
        setTitle2(getStringRes(R.string.collection_title));

        refreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.rv_collection);
        noCollectionView = (ImageView) findViewById(R.id.iv_no_collect);
        errorInternetView = (ImageView) findViewById(R.id.iv_error_internet);
        wholeLayout = (RelativeLayout) findViewById(R.id.rl_whole);
        initRecyclerView();
        bindListeners();
    }

    // 初始化列表
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        refreshRecyclerView.setLayoutManager(manager);
        refreshRecyclerView.getRefreshableView().addItemDecoration(
                new LinearDividerItemDecoration(this, LinearLayoutManager.VERTICAL,
                        R.drawable.common_product_deciration_4));
    }

    private void bindListeners() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        errorInternetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

        //下拉刷新
        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshData();
            }
        });

        setFunctionListener(R.drawable.common_cart_gray, new CommonTitle.OnSelectedChangeListener() {
            @Override
            public void onSelectedChanged(boolean selected) {
                Intent intent = new Intent(CollectionActivity.this, MainActivity.class);
                // MainActivity reads this extra in onNewIntent and selects page index 3.
                intent.putExtra("type", 3);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, including its first display, so
        // no separate first load is needed.
        refreshData();
    }

    private void refreshData() {
        // The network is checked before any view changes. Both branches hide the empty-state
        // image; connectivity at this moment decides whether the list or the error image is shown.
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(this);
        if (isNetworkAvailable) {
            errorInternetView.setVisibility(View.GONE);
            noCollectionView.setVisibility(View.GONE);
            refreshRecyclerView.setVisibility(View.VISIBLE);
            requestCollection();
        } else {
            errorInternetView.setVisibility(View.VISIBLE);
            noCollectionView.setVisibility(View.GONE);
            refreshRecyclerView.setVisibility(View.GONE);
            ToastUtil.showToast(getStringRes(R.string.common_intenet_error));
        }
    }

    private void requestCollection() {
        // If encryption throws, the stack trace is printed and the request still goes out with
        // this empty initial value.
        String requestContent = "";
        params.clear();
        if (isGuest) {
            params.put("UserName", "testuser");
            params.put("PassWord", "<guest-password>");
        } else {
            params.put("UserName", userName);
            params.put("PassWord", password);
        }
        // This screen sends Operate value 1 to fetch the list; deleteItem sends 3 together with
        // the ids.
        params.put("Operate", "1");
        JSONObject jsonObject = new JSONObject(params);
        try {
            requestContent = AesCipher.getInstance().encrypt(jsonObject.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A manual or pull-to-refresh load shows the dialog; the reload after a delete does not.
        if (!skipLoading) {
            LoadingDialogHelper.show(this, getStringRes(R.string.common_isloading));
        }
        skipLoading = false;

        ApiService.operateCollection(requestContent, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogHelper.dismiss();
                // Both callbacks close the loading dialog and the pull indicator, whatever the
                // outcome.
                refreshRecyclerView.onRefreshComplete();
                bindData(result);
            }

            @Override
            public void onFailure(String error) {
                LoadingDialogHelper.dismiss();
                refreshRecyclerView.onRefreshComplete();
                ToastUtil.showToast(error);
            }
        });
    }

    private void bindData(String result) {
        // There are three outcomes. A parsed non-empty list shows the rows on a gray background.
        // An empty list, a null from JsonUtil, or a null or empty reply all show the empty image
        // on white.
        if (result != null && result.length() > 0) {
            collectionList = JsonUtil.fromJsonArray(result, CollectionEntity.class);
            if (collectionList != null && collectionList.size() > 0) {
                refreshRecyclerView.setVisibility(View.VISIBLE);
                noCollectionView.setVisibility(View.GONE);
                wholeLayout.setBackgroundResource(R.color.user_bg_gray);
                // A new adapter is built on every load, so the delete listener is bound again each
                // time.
                adapter = new CollectionAdapter(this, collectionList);
                adapter.setOnDeleteClickListener(new CollectionAdapter.OnDeleteClickListener() {
                    @Override
                    public void onDelete(String collectId) {
                        // Nothing is sent until the user confirms in the dialog.
                        showDeleteDialog(collectId);
                    }
                });
                refreshRecyclerView.setAdapter(adapter);
            } else {
                wholeLayout.setBackgroundResource(R.color.white);
                refreshRecyclerView.setVisibility(View.GONE);
                noCollectionView.setVisibility(View.VISIBLE);
            }
        } else {
            refreshRecyclerView.setVisibility(View.GONE);
            noCollectionView.setVisibility(View.VISIBLE);
            wholeLayout.setBackgroundResource(R.color.white);
        }
    }

    private void showDeleteDialog(final String collectId) {
        final DeleteItemDialog dialog = new DeleteItemDialog(this);
        dialog.setListener(new DeleteItemDialog.DeleteItemListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                deleteItem(collectId);
            }
        });
        dialog.show();
    }

    private void deleteItem(String collectId) {
        String requestContent = "";
        params.clear();
        if (isGuest) {
            params.put("UserName", "testuser");
            params.put("PassWord", "<guest-password>");
        } else {
            params.put("UserName", userName);
            params.put("PassWord", password);
        }
        params.put("Operate", "3");
        // collectId goes into the request as one string, exactly as the adapter passed it.
        params.put("IdList", collectId);
        JSONObject jsonObject = new JSONObject(params);
        try {
            requestContent = AesCipher.getInstance().encrypt(jsonObject.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ApiService.operateCollection(requestContent, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Only the exact reply "ok" triggers a reload; any other success body leaves the
                // list unchanged and shows no message.
                if (result != null && result.length() > 0 && result.equals("ok")) {
                    // Set before refreshData so that requestCollection skips the loading dialog.
                    // If the network is down, refreshData never calls requestCollection, so the
                    // flag stays set until the next request.
                    skipLoading = true;
                    refreshData();
                }

            }

            @Override
            public void onFailure(String error) {
                // A failed delete only shows the message; the list is not reloaded.
                ToastUtil.showToast(error);
            }
        });
    }

}
