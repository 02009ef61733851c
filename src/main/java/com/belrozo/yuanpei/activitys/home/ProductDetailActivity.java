/*
 * Shows one product's details in tabbed pages and lets the user favourite it, add it to the cart
 * or open the cart. The product id, plus an optional list position and module code, come from the
 * intent, and the login details and guest flag come from stored user prefs. initListener first
 * totals the local cart and then sends an AES-encrypted detail request. The response fills the
 * product fields, sets the add-to-cart and favourite states and installs the pager adapter.
 * Favourite changes post event-bus codes derived from the module so the opening screen can update
 * the row at position.
 */
package com.belrozo.yuanpei.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.adapter.ProductDetailPagerAdapter;
import com.belrozo.yuanpei.activitys.login.LoginActivity;
import com.belrozo.yuanpei.activitys.main.MainActivity;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.db.Cart;
import com.belrozo.yuanpei.db.CartManager;
import com.belrozo.yuanpei.util.CartBadgeUtil;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.b.AesCipher;
import com.belrozo.yuanpei.util.loading.LoadingDialogHelper;
import com.belrozo.yuanpei.util.eventbus.EventBusHelper;
import com.belrozo.yuanpei.util.http.ApiService;
import com.belrozo.yuanpei.util.http.HttpCallback;
import com.belrozo.yuanpei.util.a.AddCartDialog;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.belrozo.yuanpei.util.widget.favorite.CollectCallback;
import com.belrozo.yuanpei.util.widget.favorite.FavoriteManager;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情界面Activity
 */
public class ProductDetailActivity extends BaseActivity {

    //返回按钮
    private ImageView backButton;
    //导航
    private FixedIndicatorView detailIndicator;
    //产品详情分页页面布局
    private SViewPager detailPager;
    //导航与分页的组合Helper
    private IndicatorViewPager pagerHelper;
    //购物车布局
    private LinearLayout cartLayout;
    //购物车图标
    private ImageView cartImage;
    //总价
    private TextView totalText;
    //收藏布局
    private LinearLayout collectionLayout;
    //收藏图标
    private ImageView collectionImage;
    //收藏文本
    private TextView collectionText;
    //加入购物车
    private TextView addCartText;
    //分页标题
    private String[] detailTitles;
    //viewpager适配器
    private ProductDetailPagerAdapter pagerAdapter;
    //购物车商品集合
    private List<Cart> cartItems;
    //params
    private Map<String, String> params;
    //用户名
    private String userName;
    //密码
    private String password;
    //是否为游客
    private boolean isGuest;

    //商品id
    private String pid;
    //库存数量
    private String stock;
    //是否收藏
    private String favourite;
    //商品名称
    private String productName;
    //图片链接
    private String imageUrl;
    //IncomePrice价格
    private String incomePrice;
    //零售价
    private String marketPrice;
    //产品介绍
    private String productIntro;
    //商品编号
    private String productId;
    //特价信息
    private String specialOffer;
    //总价
    private double total = 0d;

    /**
     * List position forwarded in favourite notifications; -1 when the intent carries none.
     */
    private int position;
    /**
     * Module code of the opening screen, mapped to notification codes when the favourite state
     * changes; -1 when absent, which suppresses those notifications.
     */
    private int module;

    @Override
    public void initData(Bundle savedInstanceState) {
        params = new HashMap<>();
        Intent intent = getIntent();
        pid = intent.getStringExtra("pid");
        position = intent.getIntExtra("position", -1);
        module = intent.getIntExtra("module", -1);
        detailTitles = getResources().getStringArray(R.array.detail_table);
        userName = UserPrefs.getInstance(getApplicationContext()).getUser();
        password = UserPrefs.getInstance(getApplicationContext()).getPass();
        // Guest when the stored user type equals the common_youke string. This flag decides the
        // credentials sent, the price field totalled and whether cart, favourite and add actions
        // go to login instead.
        isGuest = UserPrefs.getInstance(getApplicationContext()).getType().equals(getStringRes(R.string.common_youke));
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_product_detail);
        setTitleVisible(true);
        setFunctionVisible(View.GONE);
        backButton = (ImageView) findViewById(R.id.iv_detail_back);
        detailIndicator = (FixedIndicatorView) findViewById(R.id.detail_indicator);
        detailPager = (SViewPager) findViewById(R.id.detail_viewpager);
        cartLayout = (LinearLayout) findViewById(R.id.ll_cart);
        cartImage = (ImageView) findViewById(R.id.iv_cart);
        totalText = (TextView) findViewById(R.id.tv_total);
        collectionLayout = (LinearLayout) findViewById(R.id.ll_collection);
        collectionImage = (ImageView) findViewById(R.id.iv_collection);
        collectionText = (TextView) findViewById(R.id.tv_collection);
        addCartText = (TextView) findViewById(R.id.tv_add_cart);
        // The margin change is posted, so it takes effect after layout even though it is requested
        // before setupPager.
        adjustIndicatorMargin();
        setupPager();
        bindListeners();
    }

    @Override
    public void initListener() {
        // The cart total comes from local storage, so it shows before the detail response arrives.
        refreshCart();
        requestProductDetail();
    }

    /**
     * 获取产品详情
     */
    private void requestProductDetail() {
        // Cleared first so a repeated call sends only the current keys.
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
        params.put("pid", pid);
        JSONObject obj = new JSONObject(params);
        try {
            // The map is serialized as JSON and encrypted; if encryption throws, the empty string
            // set above is sent instead.
            requestContent = AesCipher.getInstance().encrypt(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both callbacks dismiss the dialog, so it closes whichever way the request ends.
        LoadingDialogHelper.show(this, getStringRes(R.string.common_isloading));
        ApiService.getProductDetail(requestContent, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogHelper.dismiss();
                parseProduct(result);
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialogHelper.dismiss();
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * 解析商品信息
     */
    private void parseProduct(String result) {
        // Null, empty or the literal text "null" installs an adapter built from the titles alone,
        // so the tabs still appear without product data.
        if (result == null || result.length() <= 0 || result.equals("null")) {
            pagerAdapter = new ProductDetailPagerAdapter(ProductDetailActivity.this, getSupportFragmentManager(), detailTitles);
            pagerHelper.setAdapter(pagerAdapter);
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(result);
            // Each array element overwrites the same fields and replaces the adapter, so with
            // several elements the last one is shown. A missing key makes getString throw, which
            // ends the loop with whatever was already applied.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                stock = object.getString("kunum");
                favourite = object.getString("isfavourite");
                productName = object.getString("ProductName");
                imageUrl = object.getString("imgurl");
                incomePrice = object.getString("IncomePrice");
                marketPrice = object.getString("MarketPrice");
                productIntro = object.getString("ProductIntro");
                productId = object.getString("ProductId");
                specialOffer = object.getString("Specialoffer");

                // Only the exact text "0" disables the button; any other stock text leaves it
                // enabled.
                if (stock.equals("0")) {
                    addCartText.setBackgroundResource(R.color.detail_add_cart_gray);
                    addCartText.setEnabled(false);
                }
                // Any value other than "0" counts as favourited. The "0" branch changes only the
                // icon, so the label keeps whatever the layout or an earlier call set.
                if (favourite.equals("0")) {
                    collectionImage.setSelected(false);
                } else {
                    collectionImage.setSelected(true);
                    collectionText.setText(getStringRes(R.string.detail_has_collection));
                }
                pagerAdapter = new ProductDetailPagerAdapter(ProductDetailActivity.this, getSupportFragmentManager(),
                        detailTitles, stock, productName, imageUrl, incomePrice, marketPrice, productIntro, specialOffer);
                pagerHelper.setAdapter(pagerAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示商品详情viewpager
     */
    private void setupPager() {
        // No adapter is attached here; the pager stays empty until parseProduct supplies one.
        pagerHelper = new IndicatorViewPager(detailIndicator, detailPager);
        detailPager.setCanScroll(true);
        // Keeps up to two pages on each side of the current one alive.
        detailPager.setOffscreenPageLimit(2);
        pagerHelper.setCurrentItem(0, false);
    }

    /**
     * 监听事件
     */
    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Logged-in users open MainActivity with a type extra of 3.
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGuest) {
                    Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ProductDetailActivity.this, MainActivity.class);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                }
            }
        });

        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGuest) {
                    Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // The icon's selected state serves as the favourite flag. The click asks the
                // server through FavoriteManager, and the icon changes only in the success
                // callback.
                if (collectionImage.isSelected()) {
                    removeCollection();
                } else {
                    addCollection();
                }
            }
        });

        addCartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGuest) {
                    Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // After login is started, code 2 is posted on the event bus.
                    EventBusHelper.getInstance().postCode(2);
                    return;
                }

                // Checked again here because the button is disabled only after a detail response
                // with stock "0". Before a detail response arrives, or after it failed, the stock
                // is unknown and nothing is added.
                if (null == stock) {
                    return;
                }
                if (stock.equals("0")) {
                    ToastUtil.showToast(getStringRes(R.string.detail_no_kun));
                    return;
                }
                // The dialog gets the prices, image, name and product number from the last detail
                // response. When an item is added, refreshCart recomputes the total and the badge.
                AddCartDialog dialog = new AddCartDialog(ProductDetailActivity.this, incomePrice, marketPrice, imageUrl, productName, productId, new AddCartDialog.AddCartListener() {
                    @Override
                    public void onAddedToCart() {
                        refreshCart();
                    }
                });
                dialog.showAnimated();
            }
        });
    }

    /**
     * 添加收藏
     */
    private void addCollection() {
        // On success the icon and label switch to the favourited state before the opener is
        // notified.
        FavoriteManager.getInstance(this).addCollection(this, pid, new CollectCallback() {
            @Override
            public void onSuccess() {
                collectionImage.setSelected(true);
                collectionText.setText(getStringRes(R.string.detail_has_collection));
                trackCollectionAdded();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * 处理添加收藏后，相关页面的回调通知
     */
    private void trackCollectionAdded() {
        // Notification codes are the module code plus 1 on add and plus 2 on removal. position is
        // forwarded so the opener can update that row, and unknown modules post nothing.
        if (module == -1) {
            // Example: module 103 posts 104 with the position, and any code outside the five cases
            // falls to default and posts nothing.
            return;
        }
        switch (module) {
            case 100:
                EventBusHelper.getInstance().postCodeWithData(101, position);
                break;
            case 103:
                EventBusHelper.getInstance().postCodeWithData(104, position);
                break;
            case 106:
                EventBusHelper.getInstance().postCodeWithData(107, position);
                break;
            case 109:
                EventBusHelper.getInstance().postCodeWithData(110, position);
                break;
            case 112:
                EventBusHelper.getInstance().postCodeWithData(113, position);
                break;
            default:
                break;
        }
    }

    /**
     * 取消收藏
     */
    private void removeCollection() {
        // The removal goes through confirmCancelCollection, and the icon and label revert only
        // when its callback reports success.
        FavoriteManager.getInstance(this).confirmCancelCollection(this, pid, new CollectCallback() {
            @Override
            public void onSuccess() {
                collectionImage.setSelected(false);
                collectionText.setText(getStringRes(R.string.detail_collection));
                trackCollectionRemoved();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * 处理取消收藏后，相关页面的回调通知
     */
    private void trackCollectionRemoved() {
        // Same mapping as trackCollectionAdded but with removal codes: module 100 posts 102 and
        // module 112 posts 114.
        if (module == -1) {
            return;
        }
        switch (module) {
            case 100:
                EventBusHelper.getInstance().postCodeWithData(102, position);
                break;
            case 103:
                EventBusHelper.getInstance().postCodeWithData(105, position);
                break;
            case 106:
                EventBusHelper.getInstance().postCodeWithData(108, position);
                break;
            case 109:
                EventBusHelper.getInstance().postCodeWithData(111, position);
                break;
            case 112:
                EventBusHelper.getInstance().postCodeWithData(114, position);
                break;
            default:
                break;
        }
    }

    /**
     * 加载购物车
     */
    private void refreshCart() {
        // The total is rebuilt from scratch on each call, so calling again after an add reflects
        // the new contents.
        cartItems = CartManager.getInstance(getApplicationContext()).loadCarts();
        // An empty cart shows the cart title at 13sp instead of a total and leaves the badge as it
        // was.
        if (cartItems == null || cartItems.size() == 0) {
            totalText.setText(getStringRes(R.string.cart_title));
            totalText.setTextSize(13);
        } else {
            total = 0d;
            for (Cart cart : cartItems) {
                // Guests are totalled with getProMPrice and logged-in users with getProCPrice,
                // each multiplied by getProNum. A non-numeric value makes parseDouble throw.
                if (isGuest) {
                    total = total + Double.parseDouble(cart.getProMPrice()) * Double.parseDouble(cart.getProNum());
                } else {
                    total = total + Double.parseDouble(cart.getProCPrice()) * Double.parseDouble(cart.getProNum());
                }
            }
            // "#.00" always prints two decimals and drops a leading zero. Items 3.5 x 2 and 10 x 1
            // sum to 17.0, shown as "¥: 17.00", while 0.5 would show as ".50".
            DecimalFormat format = new DecimalFormat("#.00");
            totalText.setText("\u00a5: " + format.format(total));
            // The badge shows the number of cart entries, not the sum of their quantities.
            CartBadgeUtil.setCartBadge(this, cartImage, cartItems.size() + "");
        }
    }

    /**
     * 调整导航的左右边距
     */
    private void adjustIndicatorMargin() {
        // Posted to the back button so it runs after layout, when getRight returns the laid-out
        // position.
        backButton.post(new Runnable() {
            @Override
            public void run() {
                int backX = backButton.getRight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailIndicator.getLayoutParams();
                // Equal left and right margins of the back button's right edge plus 10 px keep the
                // indicator centred and clear of the button.
                layoutParams.setMargins(backX + 10, 0, backX + 10, 0);
                detailIndicator.setLayoutParams(layoutParams);
            }
        });
    }
}
