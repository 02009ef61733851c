/*
 * Base for screens that places each subclass layout in a shared frame under a title bar, tracks
 * live activities in a static list, and reacts to network and exit events from the event bus.
 * onCreate inflates activity_base and looks up both containers before calling initData, initView
 * and initListener, so every hook can use them. All activities except WelcomeActivity register on
 * the event bus and a connectivity receiver in onCreate and undo both in onDestroy. Event codes 0
 * and 1 drive a network-error flag with toasts, and code 2 finishes every listed activity.
 */
package com.belrozo.yuanpei.base;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.broadcast.NetWorkChangReceiver;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.eventbus.Event;
import com.belrozo.yuanpei.util.eventbus.EventBusHelper;
import com.belrozo.yuanpei.view.CommonTitle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：Activity基类
 */

public abstract class BaseActivity extends FragmentActivity {

    private FrameLayout contentContainer;

    private CommonTitle titleBar;

    private boolean hasNetworkError = false;

    private NetWorkChangReceiver networkReceiver;
    //用栈管理
    private static List<Activity> activityStack = new ArrayList<Activity>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // With a translucent status bar, content draws underneath it, so the title bar is
            // given the status bar height further down.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        titleBar = (CommonTitle) findViewById(R.id.re_common_title);

        contentContainer = (FrameLayout) findViewById(R.id.fl_content);

        // The match is on the simple class name string, so any activity with that simple name
        // skips registration here. The check in onDestroy must stay identical so that only
        // registered instances unregister.
        if (!this.getClass().getSimpleName().equals("WelcomeActivity")) {
            if (titleBar != null) {
                titleBar.setStateBarHeight(((MyApplication) getApplication()).getStatusBarHeight());
            }
            //注册EventBus
            EventBusHelper.getInstance().register(this);

            //注册获取网络状态广播
            registerNetworkReceiver();
        }

        initData(savedInstanceState);
        initView();
        initListener();

        // The activity joins the list only after all three hooks return; if a hook throws, it is
        // never added.
        addActivity(this);
    }



    /**
     * 注册网络状态广播
     */
    private void registerNetworkReceiver(){
        // 网络状态监听
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetWorkChangReceiver();
        // The receiver is registered at runtime on this instance, so onDestroy must unregister
        // this same object. The field stays null for WelcomeActivity.
        registerReceiver(networkReceiver, filter);
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    public abstract void initData(Bundle savedInstanceState);

    /**
     * 初始化界面
     */
    public abstract void initView();

    /**
     * 初始化监听
     */
    public abstract void initListener();

    /**
     * The two-argument inflate attaches the layout to the content frame, so a second call stacks
     * another layout on top.
     */
    protected void setContentLayout(int resId) {
        LayoutInflater.from(this).inflate(resId, contentContainer);
    }

    /**
     * Runs on the main thread because it shows toasts. Code 1 only toasts if code 0 arrived
     * earlier, then clears the flag, so a connect with no prior disconnect shows nothing. Every
     * registered activity handles each event separately, and for code 2 each one calls finishAll
     * on the shared list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {

        switch (event.getCode()) {
            case 0:
                // 网络断网

                hasNetworkError = true;

                ToastUtil.showToast(getStringRes(R.string.base_internet_error));
                break;
            case 1:
                // 网络连接

                // 网络连接成功并且有过断网情况提醒用户
                if (hasNetworkError == true) {

                    ToastUtil.showToast(getStringRes(R.string.base_internet_normal));

                    hasNetworkError = false;
                }
                break;
            case 2:
                finishAll();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this activity directly instead of going through onBackPressed. No key is
        // passed to the superclass, and false is returned for all keys.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
            // 自定义
            finish();

        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivity(this);

        if (!this.getClass().getSimpleName().equals("WelcomeActivity")) {
            //反注册EventBus
            EventBusHelper.getInstance().unregister(this);
            //销毁网络状态广播
            unregisterReceiver(networkReceiver);
        }
    }

    /**
     * The contains check keeps one entry per instance even if it is added twice.
     */
    public void addActivity(Activity activity) {
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activityStack.contains(activity)) {
            activityStack.remove(activity);
        }
    }

    public void finishAll() {
        // finish only schedules destruction, so the removals in onDestroy happen after this loop
        // rather than during it. Activities already finishing are skipped.
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void setTitleVisible(boolean visible) {
        if(titleBar == null)return;
        if (visible) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    public void setBackListener(View.OnClickListener listener) {
        if (listener == null) return;

        if(titleBar == null) return;

        titleBar.setBackListener(listener);
    }

    public void setTitle2(String title) {
        if(titleBar == null)return;
        // A null or empty title leaves the current title unchanged.
        if(TextUtils.isEmpty(title) ==false){
            titleBar.setTitle(title);
        }
    }

    public void setFunctionListener(int resId,CommonTitle.OnSelectedChangeListener onSelectedChangeListener){
        if(titleBar == null)return;
        titleBar.setRightImage(resId,onSelectedChangeListener);
    }

    public void setFunctionVisible(int resId) {
        if(titleBar == null)return;
        titleBar.setFunctionVisible(resId);
    }

    public void setStateBarBackground(int resId)
    {
        if (titleBar == null) return;
        titleBar.setStateBarBgByDrawable(resId);
    }

    public String getStringRes(int resId)
    {
       return this.getResources().getString(resId);
    }
}
