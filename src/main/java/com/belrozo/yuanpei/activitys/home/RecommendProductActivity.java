/*
 * Lists products for a brand, a search key or a set of ids in a vertical RecyclerView. initData
 * reads the optional brand name, type and ids from the intent and maps type to the request
 * parameter that will carry ids. refreshProducts checks the network and sends an AES-encrypted
 * request, and parseProducts then shows either the list or the no-product image. Favourite changes
 * arrive as events 113 and 114 carrying a list position; the handler flips that row's flag in
 * products and redraws the adapter.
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

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.adapter.ProductRecommendAdapter;
import com.belrozo.yuanpei.activitys.main.MainActivity;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.entity.RecommendEntity;
import com.belrozo.yuanpei.util.JsonUtil;
import com.belrozo.yuanpei.util.NetworkUtil;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.b.AesCipher;
import com.belrozo.yuanpei.util.loading.LoadingDialogHelper;
import com.belrozo.yuanpei.util.eventbus.Event;
import com.belrozo.yuanpei.util.http.ApiService;
import com.belrozo.yuanpei.util.http.HttpCallback;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.belrozo.yuanpei.util.widget.LinearDividerItemDecoration;
import com.belrozo.yuanpei.view.CommonTitle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 推荐产品一览
 */
public class RecommendProductActivity extends BaseActivity {

    //内容rv
    private RecyclerView recyclerView;
    //产品一览
    private List<RecommendEntity> products;
    //产品适配器
    private ProductRecommendAdapter productAdapter;
    //无商品图片
    private ImageView noProductImage;
    //错误网络显示图片
    private ImageView errorImage;
    //recycleview的容器
    private RelativeLayout wholeLayout;
    //parammap
    private Map<String, String> params;
    //用户名
    private String userName;
    //密码
    private String password;
    //是否是游客
    private boolean isGuest;

    //品牌名称
    private String brandName;
    //类型
    private String type;
    //ids
    private String ids;
    //用于查询的参数名
    private String idParamName;

    @Override
    public void initData(Bundle savedInstanceState) {
        params = new HashMap<>();
        userName = UserPrefs.getInstance(getApplicationContext()).getUser();
        password = UserPrefs.getInstance(getApplicationContext()).getPass();
        isGuest = UserPrefs.getInstance(getApplicationContext()).getType().equals(getStringRes(R.string.common_youke));
        Intent intent = getIntent();
        brandName = intent.getStringExtra("pinpai");
        type = intent.getStringExtra("type");
        ids = intent.getStringExtra("ids");
        // Mapping: "mid" gives pmidstr, "pid" gives pidstr, "cid" gives pcidstr, "bid" gives
        // brandid and "key" gives pkey. An empty or unrecognised type leaves idParamName null.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("mid")) {
                idParamName = "pmidstr";
            } else if (type.equals("pid")) {
                idParamName = "pidstr";
            } else if (type.equals("cid")) {
                idParamName = "pcidstr";
            } else if (type.equals("bid")) {
                idParamName = "brandid";
            } else if (type.equals("key")) {
                idParamName = "pkey";
            }
        }
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_recommend_product);
        setTitleVisible(true);

        // When a brand name is given it becomes the screen title; otherwise the default recommend
        // title is used.
        if (TextUtils.isEmpty(brandName)) {
            setTitle2(getStringRes(R.string.recommend_title));
        } else {
            setTitle2(brandName);
        }

        recyclerView = (RecyclerView) findViewById(R.id.rv_recommend_line);
        noProductImage = (ImageView) findViewById(R.id.iv_no_product);
        errorImage = (ImageView) findViewById(R.id.iv_error_internet);
        wholeLayout = (RelativeLayout) findViewById(R.id.rl_whole);
        setupRecyclerView();
        bindListeners();
    }

    /**
     * 配置rv
     */
    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Items are separated by the common_product_deciration_4 drawable along the vertical axis.
        recyclerView.addItemDecoration(new LinearDividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.common_product_deciration_4));
        recyclerView.setLayoutManager(manager);
    }

    /**
     * 监听事件
     */
    private void bindListeners() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        errorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshProducts();
            }
        });

        // The title's function button opens MainActivity with type 3, whatever selection state is
        // passed in.
        setFunctionListener(R.drawable.common_cart_gray, new CommonTitle.OnSelectedChangeListener() {
            @Override
            public void onSelectedChanged(boolean isSelected) {
                Intent intent = new Intent(RecommendProductActivity.this, MainActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initListener() {
        refreshProducts();
    }

    @Override
    public void Event(Event event) {
        // Base handling runs first. Then 113 marks the row at the position in the event data as
        // favourited and 114 unmarks it; these are the codes the detail screen posts for module
        // 112.
        super.Event(event);
        switch (event.getCode()) {
            case 113:
                int pos = (Integer) event.getData();
                products.get(pos).setIsfavourite("1");
                // The adapter exists only after a successful, non-empty load.
                if (productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                }
                break;
            case 114:
                int pos2 = (Integer) event.getData();
                products.get(pos2).setIsfavourite("0");
                if (productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新产品列表
     */
    private void refreshProducts() {
        // Offline, nothing is requested. Online, both placeholder images are hidden before the
        // request, so a retry clears an earlier empty or offline state.
        if (NetworkUtil.isNetworkAvailable(this)) {
            recyclerView.setVisibility(View.VISIBLE);
            errorImage.setVisibility(View.GONE);
            noProductImage.setVisibility(View.GONE);
            requestProducts();
        } else {
            recyclerView.setVisibility(View.GONE);
            noProductImage.setVisibility(View.GONE);
            errorImage.setVisibility(View.VISIBLE);
            ToastUtil.showToast(getStringRes(R.string.common_intenet_error));
        }
    }

    /**
     * 请求产品列表
     */
    private void requestProducts() {
        params.clear();
        String requestContent = "";
        // Guests send the fixed pair below instead of stored credentials.
        if (isGuest) {
            params.put("passPass", "GUEST_PASSWORD_PLACEHOLDER");
            params.put("passName", "testuser");
        } else {
            params.put("passPass", password);
            params.put("passName", userName);
        }
        // With a brand name, ids is always sent as brandid whatever type says. Otherwise it goes
        // under the key chosen from type in initData, and with no such key it is not sent.
        if (brandName == null) {
            if (idParamName != null) {
                params.put(idParamName, ids);
            }
        } else {
            params.put("brandid", ids);
        }
        JSONObject obj = new JSONObject(params);
        try {
            // The map is serialized as JSON and encrypted; if encryption throws, the empty string
            // set above is sent instead.
            requestContent = AesCipher.getInstance().encrypt(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoadingDialogHelper.show(this, getStringRes(R.string.common_isloading));
        ApiService.getRecommendProducts(requestContent, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The dialog is dismissed in both callbacks, so it closes whichever way the
                // request ends.
                LoadingDialogHelper.dismiss();
                parseProducts(result);
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialogHelper.dismiss();
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * 解析产品列表
     */
    private void parseProducts(String result) {
        // Both this empty-body case and a null or empty parsed list hide the list, show the
        // no-product image and switch to a white background. The gray background is used only
        // while products are shown.
        if (result == null || result.length() <= 0) {
            recyclerView.setVisibility(View.GONE);
            noProductImage.setVisibility(View.VISIBLE);
            wholeLayout.setBackgroundResource(R.color.white);
            return;
        }
        products = JsonUtil.fromJsonArray(result, RecommendEntity.class);
        if (products == null || products.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            noProductImage.setVisibility(View.VISIBLE);
            wholeLayout.setBackgroundResource(R.color.white);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        noProductImage.setVisibility(View.GONE);
        wholeLayout.setBackgroundResource(R.color.user_bg_gray);
        // A new adapter over the freshly parsed list is created on each successful load, replacing
        // the previous one.
        productAdapter = new ProductRecommendAdapter(this, products);
        recyclerView.setAdapter(productAdapter);
    }
}
