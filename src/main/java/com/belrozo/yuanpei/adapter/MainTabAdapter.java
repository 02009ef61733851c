/*
 * Supplies the main screen's tab strip and its pages: each tab shows a title and an icon whose
 * resource name is built from the position, and each page is a new fragment chosen by position.
 */
package com.belrozo.yuanpei.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.base.BaseFragment;
import com.belrozo.yuanpei.fragment.CartFragment;
import com.belrozo.yuanpei.fragment.ClassFragment;
import com.belrozo.yuanpei.fragment.HomeFragment;
import com.belrozo.yuanpei.fragment.SpecialProductFragment;
import com.belrozo.yuanpei.fragment.UserFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class MainTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private String[] titles;

    public MainTabAdapter(Context context, FragmentManager fragmentManager, String[] titles) {
        super(fragmentManager);
        this.context = context;
        this.titles = titles;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count comes from titles alone, though getFragmentForPage builds fragments only for
        // positions 0 to 4.
        return titles.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // Reuses the tab view when one is passed in, inflating only on first use.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_main_table, container, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_item_main);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_item_main);
        // The icon name is built from the index; for example, position 2 with five titles gives
        // main_select_menu_2, and the modulo keeps the index within titles. If no drawable has
        // that name, getIdentifier returns 0 and getDrawable throws.
        String imageName = "main_select_menu_" + position % titles.length;
        imageView.setImageDrawable(context.getResources()
                .getDrawable(context.getResources().getIdentifier(imageName, "drawable", context.getPackageName())));
        textView.setText(titles[position % titles.length]);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Each call builds a fresh fragment; positions outside 0 to 4 fall through the switch and
        // return null.
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = new ClassFragment();
                break;
            case 2:
                fragment = new SpecialProductFragment();
                break;
            case 3:
                fragment = new CartFragment();
                break;
            case 4:
                fragment = new UserFragment();
                break;
        }
        return fragment;
    }
}
