/*
 * Base for fragments that places subclass content below a status-bar spacer view and holds back
 * first loading until the fragment has a view and has been marked visible. onCreateView inflates
 * fragment_base, runs initData, initView and initListener, sizes the spacer, and registers on the
 * event bus; onDestroy unregisters and clears the handler. A visible hint with a view present
 * triggers onLazyLoad after 300 ms; later visible hints trigger onVisible after 300 ms. Hidden
 * hints call onFirstInvisible once, then onInvisible on later ones.
 */
package com.belrozo.yuanpei.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.badoo.mobile.util.WeakHandler;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.util.eventbus.Event;
import com.belrozo.yuanpei.util.eventbus.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：基本的Fragment
 */

public abstract class BaseFragment extends Fragment {


    private FrameLayout contentFrame;

    private View stateBarView;

    private boolean isFirstVisible = true;

    private boolean isFirstInvisible = true;

    private boolean isViewCreated;

    /**
     * Set only by setUserVisibleHint; until that is called with true, lazyLoad never fires.
     */
    public boolean isUserVisible;

    View rootView;

    WeakHandler handler = new WeakHandler();


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        isViewCreated = true;

        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            isUserVisible = true;

            if (isFirstVisible) {
                isFirstVisible = false;
                lazyLoad();
            } else {
                // After the first visible hint, showing again calls onVisible rather than
                // onLazyLoad.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onVisible();
                    }
                }, 300);
            }
        } else {
            isUserVisible = false;

            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstInvisible();
            } else {
                onInvisible();
            }
        }
    }

    /**
     * Both callers pass through this gate. If the visible hint comes first, isViewCreated is false
     * and nothing happens until onViewCreated calls again. If the view comes first, the visible
     * hint completes the pair. Either way onLazyLoad is posted once both flags are true.
     */
    private void lazyLoad() {
        if (isViewCreated && isUserVisible) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLazyLoad();
                }
            }, 300);
        }
    }

    protected void onLazyLoad() {
    }

    protected void onVisible() {
    }

    protected void onFirstInvisible() {
    }

    protected void onInvisible() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // With a null parent, the root is not attached here; the fragment system attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fragment_base, null);

        stateBarView = rootView.findViewById(R.id.vi_state_bar);

        contentFrame = (FrameLayout) rootView.findViewById(R.id.fl_content);

        initData();

        initView();

        initListener();

        // Runs after the init hooks, so a subclass cannot size the spacer earlier; it needs the
        // fragment attached to an activity.
        adjustStateBarHeight();

        // 注册EventBus
        EventBusHelper.getInstance().register(this);

        return rootView;
    }

    protected void addContent(View contentView) {
        contentFrame.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 动态设置状态栏高度
     */
    private void adjustStateBarHeight() {

        // A reported height of 0 becomes 40 px on Lollipop and later. Below Lollipop the spacer is
        // set to 0, since BaseActivity only makes the status bar translucent from Lollipop on.
        int statusBarHeight = ((MyApplication) getActivity().getApplication()).getStatusBarHeight();

        if (stateBarView == null) return;
        if (statusBarHeight == 0) {
            statusBarHeight = 40;
        }
        ViewGroup.LayoutParams lp = stateBarView.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lp.height = statusBarHeight;
        } else {
            lp.height = 0;
        }
        stateBarView.setLayoutParams(lp);
    }

    /**
     * 设置状态栏可视状态
     *
     * @param visible
     */
    public void setStateBarVisible(boolean visible) {
        if (stateBarView == null) {
            return;
        } else {
            if (visible) {
                stateBarView.setVisibility(View.VISIBLE);
            } else {
                stateBarView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置状态栏背景
     *
     * @param backgroundId
     */
    public void setStateBarBackground(int backgroundId) {
        if (stateBarView == null) {
            return;
        } else {
            stateBarView.setBackgroundResource(backgroundId);
        }
    }

    /**
     * 初始化布局
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化事件
     */
    public abstract void initListener();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBusHelper.getInstance().unregister(this);

        // This removes the delayed onLazyLoad and onVisible runnables so they do not run on a
        // destroyed fragment.
        handler.removeCallbacksAndMessages(null);

        handler = null;
    }

    public String getStringRes(int resId) {
        // getActivity is null once the fragment is detached, so this works only while it is
        // attached.
        return this.getActivity().getResources().getString(resId);
    }
}
