/*
 * Hosts the app's main tabbed screen. initData loads the page titles from a string array. initView
 * builds a fixed indicator bound to a view pager that cannot be swiped, with one page per title.
 * initListener schedules a welcome-image download three seconds later. Other screens reopen it
 * with an int "type" extra, which onNewIntent turns into the page to select. The back key opens an
 * exit confirmation, which posts event code 2 and then ends the process.
 */
package com.belrozo.yuanpei.activitys.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.badoo.mobile.util.WeakHandler;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.adapter.MainTabAdapter;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.util.WelcomeImageDownloader;
import com.belrozo.yuanpei.util.a.ExitDialog;
import com.belrozo.yuanpei.util.eventbus.EventBusHelper;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;

/**
 * 主界面.
 */
public class MainActivity extends BaseActivity{

    /**
     * Filled in initData and read in initView, so initData must run before initView.
     */
    String[] pageTitles;
    private FixedIndicatorView indicatorView;
    private SViewPager viewPager;
    private int pageType;
    /**
     * Posts the delayed download, and is cleared and set to null in onDestroy.
     */
    private WeakHandler handler = null;
    private IndicatorViewPager indicatorPresenter;

    @Override
    public void initData(Bundle bundle) {
        pageTitles = getResources().getStringArray(R.array.main_pager);
        handler = new WeakHandler();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra gives page 0; the value is kept in pageType so initView can apply it if
        // the presenter does not exist yet.
        pageType = intent.getIntExtra("type", 0);
        if (indicatorPresenter != null) {
            indicatorPresenter.setCurrentItem(pageType, false);
        }
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_main);
        setTitleVisible(false);
        indicatorView = (FixedIndicatorView) findViewById(R.id.main_indicator);
        viewPager = (SViewPager) findViewById(R.id.main_viewpager);

        indicatorPresenter = new IndicatorViewPager(indicatorView, viewPager);
        indicatorPresenter.setAdapter(new MainTabAdapter(this, getSupportFragmentManager(), pageTitles));
        // Pages change only through the indicator; swipes on the pager are ignored.
        viewPager.setCanScroll(false);
        // A limit equal to the title count keeps every page alive once it is created, so switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(pageTitles.length);
        // On first creation pageType is still 0 here, because only onNewIntent reads the type
        // extra.
        indicatorPresenter.setCurrentItem(pageType, false);
    }

    @Override
    public void initListener() {
        // Delayed by 3000 ms; if the activity is destroyed first, onDestroy removes this callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new WelcomeImageDownloader(MainActivity.this).downloadWelcomeImage();
            }
        }, 3000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        }
        // For the back key this method only opens the dialog; super is never called, for any key.
        return false;
    }

    // 弹出退出确认框
    public void showExitDialog() {
        final ExitDialog dialog = new ExitDialog(this);
        dialog.setListener(new ExitDialog.ExitListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                EventBusHelper.getInstance().postCode(2);
                // Ends the whole process right after code 2 is posted.
                System.exit(0);
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, including the delayed
        // welcome-image download.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
