/*
 * Supplies the tabs and pages of an indicator view pager from the titles, ids and classId handed
 * in at construction. Each tab label comes from titles. Each page is a HomeClassFragment whose
 * argument bundle carries that page's position, title and id plus the shared classId. titles and
 * ids are read at the same index, so ids needs at least as many entries as titles.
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
import com.belrozo.yuanpei.fragment.HomeClassFragment;

import java.util.List;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class ClassTabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private List<String> titles;

    private String classId;

    private Context context;

    private List<String> ids;

    private LayoutInflater inflater;

    public ClassTabPagerAdapter(Context context, FragmentManager fm, List<String> titles, List<String> ids, String classId) {
        super(fm);
        this.context = context;
        this.titles = titles;
        this.classId = classId;
        this.ids = ids;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_class_table, container, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_item_class);
        // The modulo wraps an index past the end: with 3 titles, position 4 gives titles[1].
        // Within range it leaves the index unchanged.
        textView.setText(titles.get(position % titles.size()));
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // A new fragment is built on each call.
        Fragment fragment = new HomeClassFragment();

        Bundle bundle = new Bundle();
        // Position is stored as a string, so page 2 arrives as "2" and must be read back with
        // getString.
        bundle.putString("position", "" + position);
        bundle.putString("content", titles.get(position));
        bundle.putString("id", ids.get(position));
        bundle.putString("classid", classId);
        fragment.setArguments(bundle);

        return fragment;
    }

}
