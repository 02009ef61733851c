// Stand-in for the shizhefei ViewPagerIndicator IndicatorFragmentPagerAdapter (obfuscated
// com.shizhefei.view.indicator.c.a_2): a() the count, a(int, View, ViewGroup) the tab view, a(int) the
// page fragment. Pages go through a support FragmentStatePagerAdapter, which gives the fragments their
// setUserVisibleHint calls and removes them when a new adapter is set (ProductDetailActivity sets a
// second adapter carrying the product's data).
package com.shizhefei.view.indicator.c;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 extends FragmentStatePagerAdapter {

    public a_2(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /** 页数 */
    public abstract int a();

    /** tab的View */
    public abstract View a(int position, View convertView, ViewGroup container);

    /** 页面Fragment */
    public abstract Fragment a(int position);

    @Override
    public int getCount() {
        return a();
    }

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }
}
