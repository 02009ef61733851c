/*
 * Shows a category's products split into brand tabs and lets the user search within the category.
 * The category id and name arrive as intent extras, and the name becomes the search hint.
 * initListener starts the first load through refreshContent, which checks the network, asks the
 * server for the category's brands and, on a non-empty answer, fills two parallel lists of tab
 * titles and brand ids that feed the pager adapter. The search box reads the same two lists at the
 * selected tab index, so the lists and the tab order must stay aligned.
 */
package com.belrozo.yuanpei.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.adapter.ClassTabPagerAdapter;
import com.belrozo.yuanpei.activitys.main.MainActivity;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.entity.ClassBrandEntity;
import com.belrozo.yuanpei.util.JsonUtil;
import com.belrozo.yuanpei.util.NetworkUtil;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.http.ApiService;
import com.belrozo.yuanpei.util.http.HttpCallback;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分类界面
 */
public class HomeClassActivity extends BaseActivity {

    private ImageView backButton;
    private EditText searchEdit;
    private ScrollIndicatorView indicator;
    private SViewPager viewPager;
    private IndicatorViewPager indicatorPresenter;
    private ClassTabPagerAdapter pagerAdapter;
    private RelativeLayout contentLayout;
    private ImageView noProductImage;
    private ImageView errorInternetImage;
    private ImageView cartImage;

    private String classId;
    private String className;
    /**
     * Tab titles, index-aligned with brandIds, one entry per tab; both lists are cleared and
     * rebuilt together on each non-empty brand response.
     */
    private List<String> brandNames;
    private List<String> brandIds;
    /**
     * Brand list from the last response; parseBrands reassigns it before the tab lists are
     * rebuilt.
     */
    private List<ClassBrandEntity> brandEntities;

    @Override
    public void initData(Bundle bundle) {
        brandNames = new ArrayList<>();
        brandIds = new ArrayList<>();
        Intent intent = getIntent();
        classId = intent.getStringExtra("classid");
        className = intent.getStringExtra("name");
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_home_class);
        setTitleVisible(true);
        setFunctionVisible(View.GONE);
        setStateBarBackground(R.drawable.common_top_bg);
        backButton = (ImageView) findViewById(R.id.iv_home_class_back);
        searchEdit = (EditText) findViewById(R.id.et_serach);
        indicator = (ScrollIndicatorView) findViewById(R.id.class_indicator);
        viewPager = (SViewPager) findViewById(R.id.class_pager);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        noProductImage = (ImageView) findViewById(R.id.iv_no_product);
        errorInternetImage = (ImageView) findViewById(R.id.iv_error_internet);
        cartImage = (ImageView) findViewById(R.id.iv_cart);
        searchEdit.setHint(className);
        bindListeners();
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs for any editor action, not only a specific search key.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Emptiness is checked on the trimmed text, but the keyword is sent as typed,
                // surrounding spaces included.
                if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    Intent intent = new Intent(HomeClassActivity.this, SerachActivity.class);
                    intent.putExtra("keyword", searchEdit.getText().toString());
                    intent.putExtra("classid", classId);
                    // Brand extras are added only once tabs exist. The current indicator index
                    // selects the same slot in both lists, so on the first or last tab brandid is
                    // the empty string.
                    if (brandNames.size() != 0) {
                        intent.putExtra("brand", brandNames.get(indicator.getCurrentItem()));
                        intent.putExtra("brandid", brandIds.get(indicator.getCurrentItem()));
                    }
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(getStringRes(R.string.class_serach_null));
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        // Tapping the offline image retries the whole load, network check included.
        errorInternetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshContent();
            }
        });

        cartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeClassActivity.this, MainActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initListener() {
       refreshContent();
    }

    /**
     * 刷新内容
     */
    private void refreshContent() {
        // Offline, nothing is requested. Online, both placeholder images are hidden before the
        // request, so a retry clears an earlier empty or offline state.
        if (NetworkUtil.isNetworkAvailable(this)) {
            contentLayout.setVisibility(View.VISIBLE);
            errorInternetImage.setVisibility(View.GONE);
            noProductImage.setVisibility(View.GONE);
            requestBrands();
        } else {
            contentLayout.setVisibility(View.GONE);
            noProductImage.setVisibility(View.GONE);
            errorInternetImage.setVisibility(View.VISIBLE);
            ToastUtil.showToast(getStringRes(R.string.common_intenet_error));
        }
    }

    /**
     * 获取分类下的品牌
     */
    private void requestBrands() {
        // On failure only a toast is shown, and visibility and any tabs from an earlier load stay
        // as they were.
        ApiService.getClassBrands(classId, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                parseBrands(result);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * 解析品牌
     */
    private void parseBrands(String result) {
        // Both this empty-body case and a null or empty parsed list show the no-product image and
        // leave the tab lists untouched.
        if (result == null || result.length() <= 0) {
            contentLayout.setVisibility(View.GONE);
            noProductImage.setVisibility(View.VISIBLE);
            return;
        }
        brandEntities = JsonUtil.fromJsonArray(result, ClassBrandEntity.class);
        if (brandEntities == null || brandEntities.size() <= 0) {
            contentLayout.setVisibility(View.GONE);
            noProductImage.setVisibility(View.VISIBLE);
            return;
        }

        brandNames.clear();
        brandIds.clear();
        // Tab 0 and the last tab wrap the server brands, each with an empty id, so both lists keep
        // the same length.
        brandNames.add(getStringRes(R.string.class_brand_all));
        brandIds.add("");
        for (ClassBrandEntity entity : brandEntities) {
            brandNames.add(entity.getBrandname());
            brandIds.add(entity.getId());
        }
        brandNames.add(getStringRes(R.string.class_brand_other));
        brandIds.add("");
        // Example: two server brands A and B give titles [all, A, B, other] and ids ["", idA, idB,
        // ""].
        setupPager();
    }

    /**
     * 展示品牌viewpager
     */
    private void setupPager() {
        // A new presenter and adapter are built on each successful load, replacing the earlier
        // ones.
        indicatorPresenter = new IndicatorViewPager(indicator, viewPager);
        pagerAdapter = new ClassTabPagerAdapter(HomeClassActivity.this, getSupportFragmentManager(), brandNames, brandIds, classId);
        indicatorPresenter.setAdapter(pagerAdapter);
        viewPager.setCanScroll(true);
        // The offscreen limit equals the tab count, so every brand page stays alive once created;
        // with 2 server brands that is 4 pages.
        viewPager.setOffscreenPageLimit(brandNames.size());
        indicatorPresenter.setCurrentItem(0, false);
    }
}
