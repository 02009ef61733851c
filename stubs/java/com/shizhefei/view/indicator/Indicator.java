// Stand-in for the tab-strip type of the shizhefei ViewPagerIndicator library
// (com.shizhefei.view.indicator.Indicator), shared by FixedIndicatorView and ScrollIndicatorView:
// it holds the tab views and marks the current one as selected.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface Indicator {
    /** tab的父布局（创建tab时使用） */
    ViewGroup getTabContainer();

    /** 替换全部tab */
    void setTabs(List<View> tabs);

    /** 选中某个tab */
    void setCurrentItem(int position);
}
