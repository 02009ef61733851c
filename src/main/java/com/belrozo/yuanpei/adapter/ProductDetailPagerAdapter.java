/*
 * Feeds a tab indicator and pager on the product screen: one tab label per title, plus a fragment
 * for each page. Page 0 builds a product info fragment from the stock count, name, image, prices
 * and special-offer flag, and page 1 builds a detail fragment from the introduction text. The two
 * constructors set up either an empty state with blank fields or a filled one, and isEmpty tells
 * each fragment which case applies.
 */
package com.belrozo.yuanpei.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.fragment.ProductDetailFragment;
import com.belrozo.yuanpei.fragment.ProductInfoFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class ProductDetailPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private String[] titles;

    /**
     * Product fields are copied into the fragment arguments each time a page is built, so later
     * changes to them reach only pages built after the change.
     */
    private String kuNum;
    private String productName;
    private String imageUrl;
    private String incomePrice;
    private String marketPrice;
    private String productIntro;
    private String isSpecialOffer;

    /**
     * Passed to both pages so they can tell the blank placeholder from real product data.
     */
    private boolean isEmpty;

    /**
     * The placeholder constructor blanks every text field except isSpecialOffer, which stays null
     * and is passed to page 0 as null.
     */
    public ProductDetailPagerAdapter(Context context,
                                     FragmentManager fm, String[] titles) {
        super(fm);
        this.context = context;
        this.titles = titles;
        this.inflater = LayoutInflater.from(context);

        kuNum = "";
        productName = "";
        imageUrl = "";
        incomePrice = "";
        marketPrice = "";
        productIntro = "";

        isEmpty = true;
    }

    /**
     * The filled constructor stores the given values as they are, with no checks, and marks the
     * adapter as not empty.
     */
    public ProductDetailPagerAdapter(Context context, FragmentManager fm,
                                     String[] titles, String kuNum,
                                     String productName, String imageUrl,
                                     String incomePrice, String marketPrice,
                                     String productIntro, String isSpecialOffer) {
        super(fm);
        this.context = context;
        this.titles = titles;
        this.inflater = LayoutInflater.from(context);

        this.kuNum = kuNum;
        this.productName = productName;
        this.imageUrl = imageUrl;
        this.incomePrice = incomePrice;
        this.marketPrice = marketPrice;
        this.productIntro = productIntro;

        isEmpty = false;

        this.isSpecialOffer = isSpecialOffer;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // Inflates a tab view only when the indicator has none to reuse; a reused view just gets
        // its label replaced.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_product_detail_table, container, false);
        }
        TextView text = convertView.findViewById(R.id.tv_item_detail);
        text.setText(titles[position]);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        Fragment fragment = null;
        // Only positions 0 and 1 build a fragment; any other position returns null, so titles
        // should not have more than two entries.
        switch (position) {
            case 0:
                fragment = new ProductInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("kunum", kuNum);
                bundle.putString("ProductName", productName);
                bundle.putString("imgurl", imageUrl);
                bundle.putString("inComePrice", incomePrice);
                bundle.putString("marketPrice", marketPrice);
                bundle.putBoolean("isEmpty", isEmpty);
                bundle.putString("isSpecialoffer", isSpecialOffer);
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new ProductDetailFragment();
                // Page 1 gets only the introduction and the isEmpty flag; the other product fields
                // go to page 0 alone.
                bundle = new Bundle();
                bundle.putString("productIntro", productIntro);
                bundle.putBoolean("isEmpty", isEmpty);
                fragment.setArguments(bundle);
                break;
        }
        return fragment;
    }

}
