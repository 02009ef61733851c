// Stand-in for the shizhefei ViewPagerIndicator IndicatorViewPager: joins a tab strip (Indicator) to a
// ViewPager. A tapped tab switches the page; a page change marks its tab. Its IndicatorFragmentPagerAdapter
// gives the count, each tab's view (getViewForTab) and each page's fragment (getFragmentForPage). Pages go
// through a support FragmentStatePagerAdapter, which gives the fragments their setUserVisibleHint calls and
// removes them when a new adapter is set (ProductDetailActivity sets a second adapter carrying the
// product's data).
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class IndicatorViewPager {
    private final Indicator indicator;
    private final ViewPager viewPager;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                IndicatorViewPager.this.indicator.setCurrentItem(position);
            }
        });
    }

    /**
     * 设置适配器：页面交给ViewPager，tab交给指示器（旧的tab作为convertView复用）
     */
    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        ViewGroup container = indicator.getTabContainer();
        List<View> tabs = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View convertView = i < container.getChildCount() ? container.getChildAt(i) : null;
            View tab = adapter.getViewForTab(i, convertView, container);
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position, false);
                }
            });
            tabs.add(tab);
        }
        indicator.setTabs(tabs);
        indicator.setCurrentItem(viewPager.getCurrentItem());
    }

    /**
     * 切换到某页
     */
    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        indicator.setCurrentItem(item);
    }

    public abstract static class IndicatorFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /** tab的View */
        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        /** 页面Fragment */
        public abstract Fragment getFragmentForPage(int position);

        @Override
        public Fragment getItem(int position) {
            return getFragmentForPage(position);
        }
    }
}
