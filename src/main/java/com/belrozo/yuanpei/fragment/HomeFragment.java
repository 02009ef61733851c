/*
 * Builds the home screen: a search box, an image banner, a paged class grid, a stack of brand
 * images and a two-column product grid, each filled by its own network request. refreshContent
 * checks connectivity and starts all four loads. Each load clears its loaded flag, shows the
 * shared loading dialog and sends a request. Its callback sets the flag again on success or
 * failure and then renders the section. hideLoadingIfDone dismisses the dialog once every flag is
 * set. Banner and product requests send AES-encrypted JSON credentials read from UserPrefs in
 * initView, and the brand reply is decrypted before it is parsed.
 */
package com.belrozo.yuanpei.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.badoo.mobile.util.WeakHandler;
import com.custom.view.page_grid_view.MyPageIndicator;
import com.custom.view.page_grid_view.PageGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.home.HomeClassActivity;
import com.belrozo.yuanpei.activitys.home.RecommendProductActivity;
import com.belrozo.yuanpei.activitys.home.SerachActivity;
import com.belrozo.yuanpei.activitys.user.NoticeDetailActivity;
import com.belrozo.yuanpei.adapter.ClassGridAdapter;
import com.belrozo.yuanpei.adapter.ProductGridAdapter2;
import com.belrozo.yuanpei.base.BaseFragment;
import com.belrozo.yuanpei.entity.ClassClassEntity;
import com.belrozo.yuanpei.entity.HomeBannerEntity;
import com.belrozo.yuanpei.entity.HomeBrandEntity;
import com.belrozo.yuanpei.entity.HomeProductEntity;
import com.belrozo.yuanpei.util.DensityUtil;
import com.belrozo.yuanpei.util.JsonUtil;
import com.belrozo.yuanpei.util.NetworkUtil;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.b.AesCipher;
import com.belrozo.yuanpei.util.http.ApiService;
import com.belrozo.yuanpei.util.http.HttpCallback;
import com.belrozo.yuanpei.util.loading.LoadingDialogHelper;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.belrozo.yuanpei.util.glide.GlideLoader;
import com.belrozo.yuanpei.util.widget.BannerImageHolder;
import com.belrozo.yuanpei.util.widget.GridDividerItemDecoration;
import com.belrozo.yuanpei.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页Fragment
 */

public class HomeFragment extends BaseFragment {
    private EditText searchEdit;
    private ConvenientBanner banner;
    private LinearLayout brandLayout;
    private PageGridView classGrid;
    private MyPageIndicator classIndicator;
    private RecyclerView productRecycler;
    private ImageView errorImage;
    private PullToRefreshScrollView refreshScrollView;
    /**
     * Pixel width of one class-grid column, a quarter of the grid's measured width; it stays 0
     * until the task posted by measureGridColumnWidth runs.
     */
    private int gridColumnWidth;
    private ClassGridAdapter classAdapter;
    private ProductGridAdapter2 productAdapter;
    /**
     * Posts the delayed dialog dismissal; onDestroy sets it to null, and hideLoadingIfDone reads
     * that null as the fragment being gone.
     */
    private WeakHandler loadingTimer = null;
    /**
     * One flag per home section, false while its request is outstanding; they start true so a
     * section that is not being reloaded never holds the dialog open.
     */
    private boolean bannerLoaded, classesLoaded, brandsLoaded, productsLoaded;
    /**
     * Read in initView and reused by every banner and product request to pick between the user's
     * own credentials and the guest pair.
     */
    private String userType, userName, userPassword;
    /**
     * Request body for the banner call, cleared and rebuilt on every call so no key from an
     * earlier call survives.
     */
    private Map<String, String> bannerParams;
    /**
     * Image URLs handed to the banner, added one per banner in list order so a page position
     * indexes banners as well.
     */
    private List<String> bannerImageUrls;
    private Map<String, String> productParams;
    /**
     * Last parsed banner list; the click listener looks up the clicked item here by position.
     */
    private List<HomeBannerEntity> banners;
    private List<ClassClassEntity> classes;
    private List<HomeBrandEntity> brands;
    private List<HomeProductEntity> products;

    private View contentView;

    /**
     * Must run before any load method, since loadBanner and loadProducts dereference userType and
     * userName and fill the request maps created here.
     */
    @Override
    public void initView() {
        gridColumnWidth = 0;
        bannerLoaded = true;
        classesLoaded = true;
        brandsLoaded = true;
        productsLoaded = true;
        loadingTimer = new WeakHandler();
        bannerParams = new HashMap<>();
        bannerImageUrls = new ArrayList<>();
        productParams = new HashMap<>();
        userType = UserPrefs.getInstance(getContext().getApplicationContext()).getType();
        userName = UserPrefs.getInstance(getContext().getApplicationContext()).getUser();
        userPassword = UserPrefs.getInstance(getContext().getApplicationContext()).getPass();
    }

    @Override
    public void initData() {
        // The class column width is only measured after layout, so it is not yet known when this
        // method returns.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
        addContent(contentView);
        setStateBarVisible(true);
        setStateBarBackground(R.drawable.common_top_bg);
        searchEdit = contentView.findViewById(R.id.et_serach);
        errorImage = contentView.findViewById(R.id.iv_internet_error);
        refreshScrollView = contentView.findViewById(R.id.sv_content);
        banner = contentView.findViewById(R.id.banner_home);
        brandLayout = contentView.findViewById(R.id.ll_brand_home);
        classGrid = contentView.findViewById(R.id.page_home);
        classIndicator = contentView.findViewById(R.id.indicator_home);
        productRecycler = contentView.findViewById(R.id.rv_product_home);

        classGrid.setPageIndicator(classIndicator);
        // Products show two per row; nested scrolling is off so the list moves with the outer
        // pull-to-refresh scroll view instead of scrolling by itself.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        productRecycler.setNestedScrollingEnabled(false);
        productRecycler.setHasFixedSize(false);
        productRecycler.addItemDecoration(new GridDividerItemDecoration(getActivity(), R.drawable.common_product_deciration_4));
        productRecycler.setLayoutManager(manager);

        adjustBannerHeight();
        measureGridColumnWidth();
        bindListeners();
    }
    @Override
    protected void onLazyLoad() {
        // Lazy-load hook that starts the first load of all four sections.
        super.onLazyLoad();
        refreshContent();
    }
    private void refreshContent() {
        // With no network the content is hidden, the error image is shown and a toast appears;
        // tapping that image calls this method again. Otherwise the four requests start together
        // and may finish in any order.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            errorImage.setVisibility(View.GONE);
            refreshScrollView.setVisibility(View.VISIBLE);
            loadBanner();
            loadClasses();
            loadBrands();
            loadProducts();
        } else {
            errorImage.setVisibility(View.VISIBLE);
            refreshScrollView.setVisibility(View.GONE);
            ToastUtil.showToast(getActivity().getResources().getString(R.string.common_intenet_error));
        }
    }

    /**
     * Guests, and any user whose stored name is empty, send the fixed guest pair instead of their
     * own name and password; getwh=1 is added either way.
     */
    private void loadBanner() {
        bannerLoaded = false;
        bannerParams.clear();
        String params = "";
        if (userType.equals(getStringRes(R.string.common_youke)) || userName.equals("")) {
            bannerParams.put("passName", "testuser");
            bannerParams.put("passPass", "GUEST_PASSWORD");
        } else {
            bannerParams.put("passName", userName);
            bannerParams.put("passPass", userPassword);
        }
        bannerParams.put("getwh", "1");
        JSONObject paramObj = new JSONObject(bannerParams);
        try {
            // If encryption throws, params stays empty and the request is still sent with it.
            params = AesCipher.getInstance().encrypt(paramObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each of the four loads shows the dialog again; only hideLoadingIfDone dismisses it.
        LoadingDialogHelper.show(getActivity(), getStringRes(R.string.common_isloading));
        ApiService.getHomeBanners(params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The flag is set before hideLoadingIfDone so this reply counts toward the
                // all-done check; failures set it too, so one failed section cannot keep the
                // dialog up.
                bannerLoaded = true;
                hideLoadingIfDone();
                showBanner(result);
            }

            @Override
            public void onFailure(String error) {
                bannerLoaded = true;
                hideLoadingIfDone();
                ToastUtil.showToast(error);
            }
        });
    }

    private void showBanner(String result) {
        // The banner reply is parsed as plain JSON, unlike the brand reply; a null or empty
        // result, or one that yields no banners, leaves the current banner unchanged.
        if (result != null && result.length() > 0) {
            banners = JsonUtil.fromJsonArray(result, HomeBannerEntity.class);
            if (banners != null && banners.size() > 0) {
                // Cleared before refilling so a reload replaces the pages instead of appending to
                // them.
                bannerImageUrls.clear();
                for (HomeBannerEntity item : banners) {
                    bannerImageUrls.add(item.getImgurl());
                }
                if (bannerImageUrls.size() > 0) {
                    // Pages turn by themselves every 5000 ms, show indicator dots aligned right,
                    // can also be swiped by hand, and send clicks to bannerClickListener.
                    banner.setPages(new CBViewHolderCreator<BannerImageHolder>() {
                        @Override
                        public BannerImageHolder createHolder() {
                            return new BannerImageHolder();
                        }
                    }, bannerImageUrls)
                            .setPointViewVisible(true)
                            .startTurning(5000L)
                            .setPageIndicator(new int[]{R.drawable.home_banner_gray, R.drawable.home_banner_white})
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                            .setOnItemClickListener(bannerClickListener)
                            .setManualPageable(true);
                }
            }
        }
    }

    /**
     * Routes a banner tap by the item's type: "nid" opens NoticeDetailActivity with pidstr as pid;
     * "cid", "bid", "pid", "mid" and "key" open RecommendProductActivity with the type and pidstr
     * as ids; any other type does nothing.
     */
    private OnItemClickListener bannerClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            String type = banners.get(position).getType();
            if (type.equals("nid")) {
                Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
                intent.putExtra("pid", banners.get(position).getPidstr());
                startActivity(intent);
            } else if (type.equals("cid") || type.equals("bid") || type.equals("pid") || type.equals("mid") || type.equals("key")) {
                Intent intent = new Intent(getActivity(), RecommendProductActivity.class);
                intent.putExtra("type", banners.get(position).getType());
                intent.putExtra("ids", banners.get(position).getPidstr());
                startActivity(intent);
            }
        }
    };

    /**
     * Fetches the class list without parameters; pull-to-refresh does not call this, so during a
     * refresh classesLoaded stays true.
     */
    private void loadClasses() {
        classesLoaded = false;
        LoadingDialogHelper.show(getActivity(), getStringRes(R.string.common_isloading));
        ApiService.getClassList(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                classesLoaded = true;
                hideLoadingIfDone();
                showClasses(result);

            }

            @Override
            public void onFailure(String error) {
                classesLoaded = true;
                hideLoadingIfDone();
                ToastUtil.showToast(error);
            }
        });
    }

    private void showClasses(String result) {
        // The adapter is created once, with whatever column width is stored at that moment (0 if
        // the grid is not measured yet). It serves as both the data source and the item-click
        // listener of the paged grid; later replies only notify it.
        if (result != null && result.length() > 0 && getActivity() != null) {
            classes = JsonUtil.fromJsonArray(result, ClassClassEntity.class);
            if (classes != null && classes.size() > 0) {
                if (classAdapter == null) {
                    classAdapter = new ClassGridAdapter(getActivity(), classes, gridColumnWidth);
                    classAdapter.setOnClassClickListener(new ClassGridAdapter.OnClassClickListener() {
                        @Override
                        public void onClassClick(String name, String classid) {
                            openClassActivity(name, classid);
                        }
                    });
                    classGrid.setAdapter(classAdapter);
                    classGrid.setOnItemClickListener(classAdapter);
                } else {
                    classAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Opens the class screen with the id and display name passed up from ClassGridAdapter.
     */
    private void openClassActivity(String name, String classid) {
        Intent intent = new Intent(getActivity(), HomeClassActivity.class);
        intent.putExtra("classid", classid);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    /**
     * Fetches brands without parameters; the reply body is encrypted and showBrands decrypts it.
     */
    private void loadBrands() {
        brandsLoaded = false;
        LoadingDialogHelper.show(getActivity(), getStringRes(R.string.common_isloading));
        ApiService.getHomeBrands(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                brandsLoaded = true;
                hideLoadingIfDone();
                showBrands(result);
            }

            @Override
            public void onFailure(String error) {
                brandsLoaded = true;
                hideLoadingIfDone();
                ToastUtil.showToast(error);
            }
        });
    }

    /**
     * Rebuilds the brand area from scratch. Each brand becomes one full-width rounded image,
     * loaded by Glide with a 30% thumbnail shown first.
     */
    public void showBrands(String result) {
        if (result != null && result.length() > 0 && getActivity() != null) {
            String info = "";
            try {
                // On a decrypt failure info stays empty and is still passed to the parser.
                info = AesCipher.getInstance().decrypt(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            brands = JsonUtil.fromJsonArray(info, HomeBrandEntity.class);
            if (brands != null && brands.size() > 0) {
                // Old images are removed first so a pull-to-refresh does not add a second set.
                brandLayout.removeAllViews();
                for (int i = 0; i < brands.size(); i++) {
                    RoundImageView imageView = new RoundImageView(getActivity());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setAdjustViewBounds(true);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = DensityUtil.dpToPx(getActivity(), 5.0f);
                    params.rightMargin = DensityUtil.dpToPx(getActivity(), 5.0f);
                    // Each image gets 3dp above and 5dp on each side; only the last one also gets
                    // 5dp below.
                    if (i != brands.size() - 1)
                        params.topMargin = DensityUtil.dpToPx(getActivity(), 3.0f);
                    else {
                        params.topMargin = DensityUtil.dpToPx(getActivity(), 3.0f);
                        params.bottomMargin = DensityUtil.dpToPx(getActivity(), 5.0f);
                    }
                    imageView.setLayoutParams(params);
                    brandLayout.addView(imageView);
                    GlideLoader.with(getActivity()).load(brands.get(i).getImgurl()).thumbnail(0.3f).into(imageView);
                    // The index is copied into a final local for the listener. The listener reads
                    // brands at click time, and these views are rebuilt whenever brands is
                    // replaced.
                    final int position = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openBrandTarget(brands.get(position).getType(), brands.get(position).getPidstr());
                        }
                    });
                }
            }
        }
    }

    /**
     * Same routing as bannerClickListener, with the type and ids passed in instead of read from a
     * list.
     */
    private void openBrandTarget(String type, String ids) {

        if (type.equals("nid")) {
            Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
            intent.putExtra("pid", ids);
            startActivity(intent);
        } else if (type.equals("cid") || type.equals("bid") || type.equals("pid") || type.equals("mid") || type.equals("key")) {
            Intent intent = new Intent(getActivity(), RecommendProductActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("ids", ids);
            startActivity(intent);
        }
    }

    /**
     * Uses the same credential rule and encryption as loadBanner, with type=0 in place of getwh;
     * the reply is parsed as plain JSON.
     */
    private void loadProducts() {
        productsLoaded = false;
        productParams.clear();
        String params = "";
        if (userType.equals(getStringRes(R.string.common_youke)) || userName.equals("")) {
            productParams.put("passName", "testuser");
            productParams.put("passPass", "GUEST_PASSWORD");
        } else {
            productParams.put("passName", userName);
            productParams.put("passPass", userPassword);
        }
        productParams.put("type", "0");
        JSONObject paramObj = new JSONObject(productParams);
        try {
            params = AesCipher.getInstance().encrypt(paramObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoadingDialogHelper.show(getActivity(), getStringRes(R.string.common_isloading));
        ApiService.getHomeProducts(params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                productsLoaded = true;
                hideLoadingIfDone();
                showProducts(result);
            }

            @Override
            public void onFailure(String error) {
                productsLoaded = true;
                hideLoadingIfDone();
                ToastUtil.showToast(error);
            }
        });
    }

    private void showProducts(String result) {
        // A new adapter replaces the old one on each reply that yields products; a reply that
        // yields none keeps the previous products on screen.
        if (result != null && result.length() > 0 && getActivity() != null) {
            products = JsonUtil.fromJsonArray(result, HomeProductEntity.class);
            if (products != null && products.size() > 0) {
                productAdapter = new ProductGridAdapter2(getActivity(), products);
                productRecycler.setAdapter(productAdapter);
            }
        }
    }

    private void bindListeners() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Non-empty trimmed text opens
                // SerachActivity with it as keyword, and empty text shows the class_serach_null
                // toast. Returning false lets default handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                        Intent intent = new Intent(getActivity(), SerachActivity.class);
                        intent.putExtra("keyword", searchEdit.getText().toString().trim());
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(getStringRes(R.string.class_serach_null));
                    }
                }
                return false;
            }
        });
        errorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshContent();
            }
        });
        // Reloads the banner, brands and products but not the classes, and skips the network check
        // in refreshContent; hideLoadingIfDone ends the refresh animation once those three replies
        // are back.
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadBanner();
                loadBrands();
                loadProducts();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Clears the search box on every resume, so returning from the search screen shows it
        // empty.
        searchEdit.setText("");
    }

    /**
     * Sizes the banner to the full display width at a 1080:470 ratio with integer maths: a 720 px
     * wide display gives 720 * 470 / 1080 = 313 px high, and a 1080 px one gives 470.
     */
    private void adjustBannerHeight() {
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int height = width * 470 / 1080;
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.width = width;
        params.height = height;
        banner.setLayoutParams(params);
    }

    public void measureGridColumnWidth() {

        // Posting delays the read until the grid is laid out and getWidth is no longer 0. A 1000
        // px grid gives 250 px columns. Only class replies that arrive after this runs see the
        // measured value.
        classGrid.post(new Runnable() {
            @Override
            public void run() {
                int width = classGrid.getWidth();
                gridColumnWidth = width / 4;
            }
        });
    }

    @Override
    public void initListener() {
    }
    /**
     * Called from every success and failure callback, and only the last outstanding reply passes
     * the check. It ends the pull-to-refresh animation at once and dismisses the dialog 400 ms
     * later through loadingTimer.
     */
    private void hideLoadingIfDone() {
        // After onDestroy the timer is gone, and a late reply has nothing to hide or show
        if (productsLoaded && classesLoaded && brandsLoaded && bannerLoaded && null != loadingTimer) {
            refreshScrollView.onRefreshComplete();
            loadingTimer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadingDialogHelper.dismiss();
                }
            }, 400L);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending dismissal; the null that follows makes later replies skip
        // hideLoadingIfDone's work.
        loadingTimer.removeCallbacksAndMessages(null);
        loadingTimer = null;
    }
}
