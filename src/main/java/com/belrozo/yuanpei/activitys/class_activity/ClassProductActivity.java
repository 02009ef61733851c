/*
 * Shows the products of one category, optionally narrowed by brand, as a paged list that the user
 * can view as a two-column grid or a single column and re-sort from four header controls. initData
 * reads the user's credentials and the category and brand from the launching Intent, initView
 * finds the views and sets up both RecyclerViews and the click handlers, and initListener then
 * loads page one. Every page goes through requestProducts, which encrypts the request, and then
 * showProducts, which decrypts the reply and appends it to mProductList, the one list both
 * adapters share. Scrolling asks for further pages while hadNext holds, and changeOrder empties
 * the list, resets paging and starts again from page one.
 */
package com.belrozo.yuanpei.activitys.class_activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.adapter.ProductGridAdapter;
import com.belrozo.yuanpei.adapter.ProductLineAdapter;
import com.belrozo.yuanpei.activitys.home.SerachActivity;
import com.belrozo.yuanpei.activitys.main.MainActivity;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.entity.ClassProductEntity;
import com.belrozo.yuanpei.util.JsonUtil;
import com.belrozo.yuanpei.util.NetworkUtil;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.b.AesCipher;
import com.belrozo.yuanpei.util.loading.LoadingDialogHelper;
import com.belrozo.yuanpei.util.eventbus.Event;
import com.belrozo.yuanpei.util.http.ApiService;
import com.belrozo.yuanpei.util.http.HttpCallback;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.belrozo.yuanpei.util.widget.GridDividerItemDecoration;
import com.belrozo.yuanpei.util.widget.LinearDividerItemDecoration;
import com.belrozo.yuanpei.util.widget.LoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassProductActivity extends BaseActivity {

    private ImageView backBtn;
    private EditText serach_et;
    private TextView goods_sales;// 商品销量
    private TextView goods_price;// 商品价格
    private TextView goods_addtime;// 商品上下架时间
    private ImageView ivChangeStyle;// 切换图标样式
    private RecyclerView rvClassGrid, rvClassLine;
    private ImageView ivNoProduct, ivErrorNet;
    private RelativeLayout rlChoose, rlPrice, rlRate;
    private TextView rateText;
    private ImageView shopping_cart;// 购物车
    // 用户名和密码
    private String userName, mPass;
    // 是否为游客
    private boolean isGuest;
    /**
     * True while the grid is the chosen layout; showProducts reads it to decide which RecyclerView
     * to show when a page arrives.
     */
    private boolean isGrid;
    private String brandName, brandId;
    private String className, classId;
    /**
     * The single list both adapters are built on. Pages are appended to it and changeOrder clears
     * it, so its size also gives the next page number to ask for.
     */
    private List<ClassProductEntity> mProductList;
    /**
     * Reused for every request and cleared at its start, so no key from an earlier request is sent
     * again.
     */
    private Map<String, Object> paramMap;
    // 价格、评价当前是否为升序
    private boolean priceUp;
    private boolean rateUp;
    private ProductGridAdapter mGridProductAdapter;
    private ProductLineAdapter mLineProductAdapter;
    private GridLayoutManager mGridLayoutManager;
    private LinearLayoutManager mLineLayoutManager;
    private LoadMoreListener mGridOnScrollListener;
    private LoadMoreListener mLineOnScrollListener;
    private RelativeLayout rlWhole;

    /**
     * The page most recently parsed by showProducts, or null when parsing threw.
     */
    private List<ClassProductEntity> list;
    private final int PAGE_SIZE = 20;
    /**
     * Cleared when a page returns fewer than PAGE_SIZE items or none, and set back to true only
     * by changeOrder.
     */
    private boolean hadNext = true;
    /**
     * Sort code of the list now shown. It starts as "1", which matches the sales control selected
     * in initView and the code loadFirstPage sends.
     */
    private String orderBy = "1";

    @Override
    public void initData(Bundle savedInstanceState) {
        isGrid = true;
        priceUp = false;
        rateUp = false;
        paramMap = new HashMap<>();
        mProductList = new ArrayList<>();
        // 获取用户帐号密码,用于请求接口需要用户名和密码
        userName = UserPrefs.getInstance(getApplicationContext()).getUser();
        mPass = UserPrefs.getInstance(getApplicationContext()).getPass();
        // The account counts as a guest only when its stored type equals the guest string
        // resource; guests are then sent fixed credentials instead of the stored ones.
        isGuest = UserPrefs.getInstance(getApplicationContext()).getType().equals(getStringRes(R.string.common_youke));
        // 拿上一个界面传递过来的品牌名/id 和分类名/id
        Intent intent = getIntent();
        brandName = intent.getStringExtra("brand");
        brandId = intent.getStringExtra("brandid");
        className = intent.getStringExtra("class");
        classId = intent.getStringExtra("classid");
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_class_product);
        setTitleVisible(true);
        setFunctionVisible(View.GONE);
        setStateBarBackground(R.drawable.common_top_bg);

        backBtn = (ImageView) findViewById(R.id.iv_class_product_back);
        serach_et = (EditText) findViewById(R.id.et_serach);
        goods_sales = (TextView) findViewById(R.id.tv_sales);
        goods_price = (TextView) findViewById(R.id.tv_price);
        goods_addtime = (TextView) findViewById(R.id.tv_addtime);
        ivChangeStyle = (ImageView) findViewById(R.id.iv_change_style);
        rvClassGrid = (RecyclerView) findViewById(R.id.rv_class_grid);
        rvClassLine = (RecyclerView) findViewById(R.id.rv_class_line);
        ivNoProduct = (ImageView) findViewById(R.id.iv_no_product);
        ivErrorNet = (ImageView) findViewById(R.id.iv_error_internet);
        rlChoose = (RelativeLayout) findViewById(R.id.rl_choose);
        rlPrice = (RelativeLayout) findViewById(R.id.rl_price);
        rlRate = (RelativeLayout) findViewById(R.id.rl_rate);
        rateText = (TextView) findViewById(R.id.tv_rate);
        shopping_cart = (ImageView) findViewById(R.id.iv_cart);
        rlWhole = (RelativeLayout) findViewById(R.id.rl_whole);

        // Sales is marked as the current sort because the first load asks for order "1".
        goods_sales.setSelected(true);

        initRecyclerViews();
        bindListeners();
    }

    private void initRecyclerViews() {
        // The grid uses two columns. Each list has its own LoadMoreListener, and both ask for the
        // page after those mProductList holds, only while hadNext is true.
        mGridLayoutManager = new GridLayoutManager(this, 2);
        rvClassGrid.addItemDecoration(new GridDividerItemDecoration(this, R.drawable.common_product_deciration_4));
        rvClassGrid.setLayoutManager(mGridLayoutManager);
        mGridOnScrollListener = new LoadMoreListener(mGridLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                if (hadNext) {
                    // The next page follows from what is already loaded; for example, 40 products
                    // give 40 / 20 + 1 = page 3. The current orderBy is reused, so pages stay in
                    // one ordering.
                    requestProducts(orderBy, mProductList.size() / PAGE_SIZE + 1);
                }
            }
        };
        rvClassGrid.addOnScrollListener(mGridOnScrollListener);
        mLineLayoutManager = new LinearLayoutManager(this);
        mLineLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvClassLine.addItemDecoration(new LinearDividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.common_product_deciration_4));
        rvClassLine.setLayoutManager(mLineLayoutManager);
        mLineOnScrollListener = new LoadMoreListener(mLineLayoutManager) {
            @Override
            public void onLoadMore(int i) {
                if (hadNext) {
                    requestProducts(orderBy, mProductList.size() / PAGE_SIZE + 1);
                }
            }
        };
        rvClassLine.addOnScrollListener(mLineOnScrollListener);

        shopping_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ClassProductActivity.this, MainActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initListener() {
        loadFirstPage();
    }

    private void loadFirstPage() {
        // When the network is down, only the error image is shown, and tapping it calls this
        // method again.
        if (NetworkUtil.isNetworkAvailable(this)) {
            rvClassGrid.setVisibility(View.VISIBLE);
            rvClassLine.setVisibility(View.GONE);
            ivNoProduct.setVisibility(View.GONE);
            ivErrorNet.setVisibility(View.GONE);
            requestProducts("1", 1);
        } else {
            rvClassGrid.setVisibility(View.GONE);
            rvClassLine.setVisibility(View.GONE);
            ivNoProduct.setVisibility(View.GONE);
            ivErrorNet.setVisibility(View.VISIBLE);
            ToastUtil.showToast(getStringRes(R.string.common_intenet_error));
        }
    }

    /**
     * Builds the request for one page in one sort order. The credentials, category, optional brand
     * filter, order and paging values go into paramMap, which is turned into JSON, encrypted and
     * posted. The reply goes to showProducts.
     */
    private void requestProducts(String orderByType, int currentPage) {
        paramMap.clear();
        if (isGuest) {
            paramMap.put("passPass", "GUEST_PASSWORD");
            paramMap.put("passName", "testuser");
        } else {
            paramMap.put("passPass", mPass);
            paramMap.put("passName", userName);
        }
        paramMap.put("classid", classId);
        // The "all brands" label sends no brand filter. The "other" label sends the brand name
        // itself under "brand", and any other brand sends its id under "brandid".
        if (!brandName.equals(getStringRes(R.string.class_brand_all))) {
            if (brandName.equals(getStringRes(R.string.class_brand_other))) {
                paramMap.put("brand", brandName);
            } else {
                paramMap.put("brandid", brandId);
            }
        }
        paramMap.put("OrderByType", orderByType);
        // The page number goes under the key "pagesize" and PAGE_SIZE under "pagenum".
        paramMap.put("pagesize", currentPage);
        paramMap.put("pagenum", PAGE_SIZE);
        JSONObject jsonObject = new JSONObject(paramMap);

        String requestContent = "";
        try {
            // If encryption throws, requestContent stays empty and the request is still sent with
            // it.
            requestContent = AesCipher.getInstance().encrypt(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loading dialog is shown only for page one, so later pages load without blocking the
        // screen. Both callbacks dismiss it.
        if (currentPage == 1) {
            LoadingDialogHelper.show(ClassProductActivity.this, getStringRes(R.string.common_isloading));
        }
        ApiService.getProductList(requestContent, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                LoadingDialogHelper.dismiss();
                showProducts(s);
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialogHelper.dismiss();
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    public void Event(Event event) {
        super.Event(event);
        // The event data is a position in mProductList. Both adapters are refreshed because they
        // show the same entities.
        switch (event.getCode()) {
            case 104:// 收藏
                int addPosition = (int) event.getData();
                mProductList.get(addPosition).setIsfavourite("1");
                if (null != mGridProductAdapter)
                    mGridProductAdapter.notifyDataSetChanged();
                if (null != mLineProductAdapter)
                    mLineProductAdapter.notifyDataSetChanged();
                break;
            case 105:// 取消收藏
                int removePosition = (int) event.getData();
                mProductList.get(removePosition).setIsfavourite("0");
                if (null != mGridProductAdapter)
                    mGridProductAdapter.notifyDataSetChanged();
                if (null != mLineProductAdapter)
                    mLineProductAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Handles three outcomes. A non-empty page is appended and shown. An empty page after earlier
     * pages just ends paging. An empty first page, an unparsable reply, or a null or empty reply
     * shows the no-product image on a white background.
     */
    private void showProducts(String s) {
        if (null != s && s.length() > 0) {// 如果 返回不为空
            String json = "";
            try {
                // If decryption throws, json stays empty and is still handed to the parser below.
                json = AesCipher.getInstance().decrypt(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                list = JsonUtil.fromJsonArrayField(json, "data", ClassProductEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
                list = null;
            }
            if (null != list && list.size() > 0) {// 如果 list不为空
                rlWhole.setBackgroundResource(R.color.user_bg_gray);
                if (isGrid) {// 是网格 ，隐藏线形
                    rvClassGrid.setVisibility(View.VISIBLE);
                    rvClassLine.setVisibility(View.GONE);
                    ivNoProduct.setVisibility(View.GONE);
                } else {
                    rvClassGrid.setVisibility(View.GONE);
                    rvClassLine.setVisibility(View.VISIBLE);
                    ivNoProduct.setVisibility(View.GONE);
                }
                ivNoProduct.setVisibility(View.GONE);

                // A short page marks the end.
                if (list.size() < PAGE_SIZE) {
                    hadNext = false;
                }
                // The page is appended after the short-page check. For example, pages of 20 and
                // then 7 give 27 products, and the 7-item page clears hadNext, so page 3 is never
                // requested.
                mProductList.addAll(list);
                // An adapter is created only once per ordering, because changeOrder sets both to
                // null. Later pages only notify the existing adapter.
                if (mGridProductAdapter == null) {
                    mGridProductAdapter = new ProductGridAdapter(this, mProductList);
                    // The favourite callbacks change the shared entity, so the other layout shows
                    // the new state the next time it is refreshed.
                    mGridProductAdapter.setOnFavouriteChangeListener(new ProductGridAdapter.OnFavouriteChangeListener() {
                        @Override
                        public void onFavouriteAdded(int i) {
                            mProductList.get(i).setIsfavourite("1");
                        }

                        @Override
                        public void onFavouriteRemoved(int i) {
                            mProductList.get(i).setIsfavourite("0");
                        }
                    });
                    rvClassGrid.setAdapter(mGridProductAdapter);
                } else
                    mGridProductAdapter.notifyDataSetChanged();
                if (mLineProductAdapter == null) {
                    mLineProductAdapter = new ProductLineAdapter(this, mProductList);
                    mLineProductAdapter.setOnFavouriteChangeListener(new ProductLineAdapter.OnFavouriteChangeListener() {
                        @Override
                        public void onFavouriteAdded(int i) {
                            mProductList.get(i).setIsfavourite("1");
                        }

                        @Override
                        public void onFavouriteRemoved(int i) {
                            mProductList.get(i).setIsfavourite("0");
                        }
                    });
                    rvClassLine.setAdapter(mLineProductAdapter);
                } else
                    mLineProductAdapter.notifyDataSetChanged();
            } else if (mProductList.size() > 0) {
                // A later page came back empty: the loaded products stay, and paging ends
                hadNext = false;
            } else {
                // 界面设置
                rvClassGrid.setVisibility(View.GONE);
                // Reached only when nothing has been loaded yet in this ordering and the page came
                // back empty or failed to parse.
                rvClassLine.setVisibility(View.GONE);
                ivNoProduct.setVisibility(View.VISIBLE);
                rlWhole.setBackgroundResource(R.color.white);
            }
        } else {
            // 界面设置
            rvClassLine.setVisibility(View.GONE);
            // A null or empty reply hides both lists even if products from earlier pages are in
            // mProductList.
            rvClassGrid.setVisibility(View.GONE);
            ivNoProduct.setVisibility(View.VISIBLE);
            rlWhole.setBackgroundResource(R.color.white);
        }
    }

    private void bindListeners() {

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to whatever launched it.
                finish();
            }
        });
        //加载失败,点击重新加载
        ivErrorNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the first load; the network check in loadFirstPage decides again which
                // views to show.
                loadFirstPage();
            }
        });

        // 软键盘搜索
        serach_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The emptiness check uses the trimmed text, but the untrimmed text is sent as the
                // keyword. Returning false leaves the action unconsumed, so the editor's default
                // handling still runs.
                if (!TextUtils.isEmpty(serach_et.getText().toString().trim())) {
                    Intent intent = new Intent(ClassProductActivity.this, SerachActivity.class);
                    intent.putExtra("keyword", serach_et.getText().toString());
                    intent.putExtra("classid", classId);
                    intent.putExtra("brand", brandName);
                    intent.putExtra("brandid", brandId);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(getStringRes(R.string.class_serach_null));
                }
                return false;
            }
        });

        // 切换商品排序方式
        goods_addtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A sort change is accepted only while neither list is scrolling, so no load-more
                // request from a fling runs into the reset in changeOrder.
                if (rvClassGrid.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && rvClassLine.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    goods_addtime.setSelected(true);
                    goods_sales.setSelected(false);
                    goods_price.setSelected(false);
                    rateText.setSelected(false);
                    // Both direction flags are cleared, so the next price or rating click starts
                    // again in ascending order.
                    priceUp = false;
                    rateUp = false;
                    setPriceDrawable(R.drawable.class_product_black);
                    setRateDrawable(R.drawable.class_product_black);
                    changeOrder("2");
                }
            }
        });
        goods_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rvClassGrid.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && rvClassLine.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    goods_addtime.setSelected(false);
                    goods_sales.setSelected(true);
                    goods_price.setSelected(false);
                    rateText.setSelected(false);
                    priceUp = false;
                    rateUp = false;
                    setPriceDrawable(R.drawable.class_product_black);
                    setRateDrawable(R.drawable.class_product_black);
                    changeOrder("1");
                }
            }
        });
        rlPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rvClassGrid.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && rvClassLine.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    goods_addtime.setSelected(false);
                    goods_sales.setSelected(false);
                    goods_price.setSelected(true);
                    rateText.setSelected(false);
                    rateUp = false;
                    setRateDrawable(R.drawable.class_product_black);
                    // The price control alternates between orders. From a fresh state, the first
                    // click sends "3" with the up icon and sets priceUp. The second click sends
                    // "4" with the down icon and clears priceUp.
                    if (priceUp) {
                        // 降序
                        setPriceDrawable(R.drawable.class_product_down);
                        changeOrder("4");
                    } else {
                        setPriceDrawable(R.drawable.class_product_up);
                        changeOrder("3");
                    }
                    priceUp = !priceUp;
                }
            }
        });
        rlRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rvClassGrid.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && rvClassLine.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    goods_addtime.setSelected(false);
                    goods_sales.setSelected(false);
                    goods_price.setSelected(false);
                    rateText.setSelected(true);
                    // Clearing priceUp here means that returning to price after rating starts
                    // again at "3".
                    priceUp = false;
                    setPriceDrawable(R.drawable.class_product_black);
                    if (rateUp) {
                        // 降序
                        setRateDrawable(R.drawable.class_product_down);
                        changeOrder("12");
                    } else {
                        setRateDrawable(R.drawable.class_product_up);
                        changeOrder("11");
                    }
                    rateUp = !rateUp;
                }
            }
        });

        // 改变商品列表样式
        rlChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A selected icon means the single-column layout is showing, so clicking switches
                // back to the grid. The adapter is notified because its list may have changed
                // while it was hidden.
                if (ivChangeStyle.isSelected()) {
                    ivChangeStyle.setSelected(false);
                    rvClassGrid.setVisibility(View.VISIBLE);
                    rvClassLine.setVisibility(View.GONE);
                    isGrid = true;
                    if (null != mGridProductAdapter)
                        mGridProductAdapter.notifyDataSetChanged();
                } else {
                    ivChangeStyle.setSelected(true);
                    rvClassLine.setVisibility(View.VISIBLE);
                    rvClassGrid.setVisibility(View.GONE);
                    isGrid = false;
                    if (null != mLineProductAdapter)
                        mLineProductAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 设置价格右侧的排序图标
    private void setPriceDrawable(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
        // minimum dimensions first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        goods_price.setCompoundDrawables(null, null, drawable, null);
    }

    // 设置评价右侧的排序图标
    private void setRateDrawable(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rateText.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Reloads from page one only when the sort code differs from the current one. Tapping sales
     * twice therefore does nothing, while price and rating always alternate between two codes and
     * so always reload.
     */
    private void changeOrder(String type) {
        if (!orderBy.equals(type)) {
            mProductList.clear();
            // The attached lists learn that the shared list is empty before a new page arrives
            if (mGridProductAdapter != null)
                mGridProductAdapter.notifyDataSetChanged();
            if (mLineProductAdapter != null)
                mLineProductAdapter.notifyDataSetChanged();
            // Setting both adapters to null makes showProducts create new ones and attach them
            // with setAdapter when the first page of the new order arrives.
            mGridProductAdapter = null;
            mLineProductAdapter = null;
            // Clears each scroll listener's own paging state, so load-more fires correctly on the
            // refilled list.
            if (mGridOnScrollListener != null)
                mGridOnScrollListener.reset();
            if (mLineOnScrollListener != null)
                mLineOnScrollListener.reset();
            hadNext = true;
            requestProducts(type, 1);
        }
        // Assigned after the request because requestProducts takes the type directly. The scroll
        // listeners read orderBy for every later page.
        orderBy = type;
    }
}
