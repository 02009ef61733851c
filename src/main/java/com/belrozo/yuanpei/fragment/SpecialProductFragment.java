/*
 * Shows special products in a two-column grid fetched page by page. loadProducts puts the stored
 * credentials and paging values into params and AES-encrypts them as JSON for getSpecialOffers.
 * showProducts decrypts the reply, appends its "data" array to allProducts, and creates or
 * refreshes the adapter. LoadMoreListener asks for further pages while hasMore is true. onLazyLoad
 * starts the first load, and onResume later restarts from page 1 after clearing the list. Guests
 * get a login layout whose button clears the stored preferences and opens LoginActivity.
 */
package com.belrozo.yuanpei.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.adapter.ProductGridAdapter3;
import com.belrozo.yuanpei.activitys.login.LoginActivity;
import com.belrozo.yuanpei.base.BaseFragment;
import com.belrozo.yuanpei.entity.SpecialProductEntity;
import com.belrozo.yuanpei.util.JsonUtil;
import com.belrozo.yuanpei.util.NetworkUtil;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.b.AesCipher;
import com.belrozo.yuanpei.util.eventbus.EventBusHelper;
import com.belrozo.yuanpei.util.http.ApiService;
import com.belrozo.yuanpei.util.http.HttpCallback;
import com.belrozo.yuanpei.util.loading.LoadingDialogHelper;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.belrozo.yuanpei.util.widget.GridDividerItemDecoration;
import com.belrozo.yuanpei.util.widget.LoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Grid of special products loaded page by page from the server. Guests see the login layout
 * instead, and onResume and onLazyLoad never load for them.
 */
public class SpecialProductFragment extends BaseFragment {

    View contentView;

    private RecyclerView recyclerView;
    private ImageView noProductImage;
    private ImageView netErrorImage;
    private RelativeLayout wholeLayout;
    private RelativeLayout loginLayout;
    private LinearLayout loginButton;

    private String userName;
    private String password;
    private Map<String, String> params;

    private boolean isGuest;
    /**
     * Starts true. It is set false when a page holds fewer than pageSize items or a later page
     * comes back empty, and only onResume sets it true again.
     */
    private boolean hasMore = true;
    private List<SpecialProductEntity> pageProducts;
    private List<SpecialProductEntity> allProducts;
    private LoadMoreListener scrollListener;
    private ProductGridAdapter3 adapter;
    /**
     * A page shorter than this ends paging.
     */
    private final int pageSize = 20;

    /**
     * Decides only whether loadProducts shows the loading dialog for page 1. It is set true in
     * onLazyLoad and onVisible, and false in onFirstInvisible and onInvisible.
     */
    private boolean isVisibleToUser = false;// 是否已经进入页面(懒加载)
    /**
     * Stays true until onLazyLoad, so onResume does not reload before the first load has
     * been started.
     */
    private boolean firstLoad = true;

    @Override
    public void initData() {
        params = new HashMap<>();
        allProducts = new ArrayList<>();
        userName = UserPrefs.getInstance(getActivity()).getUser();
        password = UserPrefs.getInstance(getActivity()).getPass();
        String userType = UserPrefs.getInstance(getActivity()).getType();
        // Guest status is decided once, from the stored user type. initView picks the layout from
        // it, and onResume and onLazyLoad skip loading while it is true.
        isGuest = userType.equals(getStringRes(R.string.common_youke));
    }

    @Override
    public void initView() {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_special_product, null);
        addContent(contentView);
        setStateBarVisible(true);
        setStateBarBackground(R.drawable.common_top_bg);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_special);
        noProductImage = (ImageView) contentView.findViewById(R.id.iv_no_special);
        netErrorImage = (ImageView) contentView.findViewById(R.id.iv_error_internet);
        wholeLayout = (RelativeLayout) contentView.findViewById(R.id.rl_whole);
        loginLayout = (RelativeLayout) contentView.findViewById(R.id.rl_login);
        loginButton = (LinearLayout) contentView.findViewById(R.id.ll_login);
        if (isGuest) {
            wholeLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        } else {
            loginLayout.setVisibility(View.GONE);
            wholeLayout.setVisibility(View.VISIBLE);
        }
        // The grid and listeners are set up for guests as well, though for them the grid sits
        // inside the hidden wholeLayout.
        setupRecyclerView();
        setupClickListeners();
    }

    private void setupRecyclerView() {
        // 网格布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.addItemDecoration(new GridDividerItemDecoration(getActivity(), R.drawable.common_product_deciration_4));
        recyclerView.setLayoutManager(gridLayoutManager);
        // onLoadMore supplies the page number. hasMore stops further requests after a short or empty
        // page.
        scrollListener = new LoadMoreListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                if (hasMore) {
                    loadProducts(currentPage);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void setupClickListeners() {
        // 网络错误时点击空白页面重试
        netErrorImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryNetworkLoad();
            }
        });
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    private void logout() {
        // Stored preferences are cleared before LoginActivity starts, and event code 2 is then
        // posted through EventBusHelper.
        UserPrefs.getInstance(getActivity().getApplicationContext()).clear();
        startActivity(new Intent(getActivity(), LoginActivity.class));
        EventBusHelper.getInstance().postCode(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume because firstLoad stays true until onLazyLoad starts
        // the first load.
        if (!firstLoad && !isGuest) {
            // 当前页面数据刷新(返回界面时重新刷新数据)
            allProducts.clear();
            // Dropping the adapter makes the next successful page build and attach a new one
            // instead of only notifying the old one.
            adapter = null;
            if (scrollListener != null) {
                scrollListener.reset();
            }
            hasMore = true;
            // hasMore is restored before the reload so a list whose paging had ended can page
            // again.
            loadProducts(1);
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Set before loadProducts so that the first page load shows the loading dialog.
        isVisibleToUser = true;
        if (firstLoad && !isGuest) {
            firstLoad = false;
            loadProducts(1);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        isVisibleToUser = true;
    }

    @Override
    protected void onFirstInvisible() {
        super.onFirstInvisible();
        isVisibleToUser = false;
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        isVisibleToUser = false;
    }

    @Override
    public void initListener() {

    }

    /**
     * Reloads page 1 and hides both placeholder images when the network is available; otherwise it
     * shows only the network-error image and a toast. allProducts and hasMore are not cleared
     * here, so the page-1 result is added after whatever is already listed.
     */
    private void retryNetworkLoad() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            recyclerView.setVisibility(View.VISIBLE);
            netErrorImage.setVisibility(View.GONE);
            noProductImage.setVisibility(View.GONE);
            loadProducts(1);
        } else {
            recyclerView.setVisibility(View.GONE);
            noProductImage.setVisibility(View.GONE);
            netErrorImage.setVisibility(View.VISIBLE);
            ToastUtil.showToast(getStringRes(R.string.common_intenet_error));
        }
    }

    /**
     * 加载产品
     * @param currentPage 当前页码
     */
    private void loadProducts(int currentPage) {
        // params is shared between calls and rebuilt each time. Its JSON form is AES-encrypted
        // into the string passed to getSpecialOffers.
        params.clear();
        // If encryption throws, content stays as this empty string and the request is still sent
        // with it.
        String content = "";
        params.put("passName", userName);
        params.put("passPass", password);
        // 页码数
        params.put("pagesize", "" + currentPage);
        // 页面产品数
        params.put("pagenum", "" + pageSize);
        // The four entries above make up the whole plaintext that gets encrypted.
        JSONObject jsonObject = new JSONObject(params);
        try {
            content = AesCipher.getInstance().encrypt(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a first page requested while the fragment is visible shows the dialog; later pages
        // load without it.
        if (currentPage == 1 && isVisibleToUser) {
            LoadingDialogHelper.show(getActivity(), getStringRes(R.string.common_isloading));
        }
        ApiService.getSpecialOffers(content, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LoadingDialogHelper.dismiss();
                // The raw response text is handed on, and showProducts decrypts it.
                showProducts(response);
            }
            @Override
            public void onFailure(String error) {
                LoadingDialogHelper.dismiss();
                // On failure only a toast appears; hasMore, allProducts and the views keep their
                // state.
                ToastUtil.showToast(error);
            }
        });
    }

    private void showProducts(String response) {
        // A null or empty reply shows the empty placeholder even when earlier pages are already
        // listed.
        if (response == null || response.length() <= 0) {
            recyclerView.setVisibility(View.GONE);
            noProductImage.setVisibility(View.VISIBLE);
            wholeLayout.setBackgroundResource(R.color.white);
        } else {
            try {
                String productJson = AesCipher.getInstance().decrypt(response);
                // Products are read from the "data" array of the decrypted JSON; a null or empty
                // result falls through to the branches below.
                pageProducts = JsonUtil.fromJsonArrayField(productJson, "data",
                        SpecialProductEntity.class);
                if (pageProducts != null && pageProducts.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    noProductImage.setVisibility(View.GONE);
                    wholeLayout.setBackgroundResource(R.color.user_bg_gray);
                    // Example with pageSize 20: a page of 13 sets hasMore to false. A page of
                    // exactly 20 keeps it true, so the next page is requested, and if that page
                    // comes back empty the allProducts branch below ends paging.
                    if (pageProducts.size() < pageSize) {
                        // 不足页容量,则数据加载完成
                        hasMore = false;
                    }
                    // Pages are appended in arrival order, and only onResume clears allProducts.
                    allProducts.addAll(pageProducts);
                    // The first page after creation or after onResume attaches a new adapter built
                    // on allProducts; later pages only call notifyDataSetChanged on the existing
                    // one.
                    if (adapter == null) {
                        adapter = new ProductGridAdapter3(getActivity(), allProducts);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else if (allProducts.size() > 0) {
                    // A later page came back empty: the loaded products stay, and paging ends
                    hasMore = false;
                } else {
                    // 没有内容
                    recyclerView.setVisibility(View.GONE);
                    noProductImage.setVisibility(View.VISIBLE);
                    wholeLayout.setBackgroundResource(R.color.white);
                }
            } catch (Exception e) {
                // Decryption or parsing errors are only printed, and the views stay as they were.
                e.printStackTrace();
            }
        }
    }
}
