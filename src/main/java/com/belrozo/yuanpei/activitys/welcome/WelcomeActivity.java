/*
 * Shows a splash screen with a logo read from an image file in the app's cache directory, then
 * opens either the main screen or the login screen depending on a login flag read at startup.
 * BaseActivity.onCreate calls initData, initView and initListener in that order, so the handler
 * and the flag exist before the skip button or the 3-second timer can call gotoNextPage. Either
 * path leaves the screen, and onDestroy clears any timer callback still pending.
 */
package com.belrozo.yuanpei.activitys.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.badoo.mobile.util.WeakHandler;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.login.LoginActivity;
import com.belrozo.yuanpei.activitys.main.MainActivity;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.base.MyApplication;
import com.belrozo.yuanpei.util.glide.GlideLoader;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.tencent.bugly.beta.Beta;

import java.io.File;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {

    private WeakHandler delayHandler = null;
    private ImageView logoImage;
    private TextView skipButton;
    private boolean isLoggedIn = false;
    @Override
    public void initData(Bundle savedInstanceState) {

        delayHandler = new WeakHandler();
        // The login state is read once here, and gotoNextPage uses this cached value rather than
        // reading the preferences again.
        isLoggedIn = UserPrefs.getInstance(this.getApplicationContext()).isLoggedIn();
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_welcome);
        setTitleVisible(false);
        logoImage = (ImageView)this.findViewById(R.id.iv_logo);
        skipButton = (TextView)this.findViewById(R.id.tv_skip);
        File welcomeDir = new File(getCacheDir(), "welcome");
        File  cacheImage= new File(welcomeDir, "welcome.jpg");
        // With the disk cache off, Glide reads welcome.jpg itself on each launch, so a replaced
        // file shows without stale cache; the placeholder drawable shows while it loads.
        GlideLoader.with(this).load(cacheImage).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.welcome_logo).into(logoImage);
        setupSkipButton();
    }

    private  void  setupSkipButton()
    {
        // The params are read in a posted runnable so the button is already laid out inside its
        // RelativeLayout parent. The top margin is the status bar height plus 20 px (for example
        // 63 + 20 = 83 px), which keeps the button below the translucent status bar.
        skipButton.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) skipButton.getLayoutParams();
                params.topMargin = ((MyApplication) getApplication()).getStatusBarHeight() + 20;
                skipButton.setLayoutParams(params);
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gotoNextPage();
            }
        });
    }
    @Override
    public void initListener() {



        /***** 获取升级信息   *****/
        Beta.init(this,false);
        // Beta.init and this check run here because MyApplication turns off Bugly's automatic init
        // and upgrade check.
        Beta.checkUpgrade();

        /***** 获取升级信息  *****/
        delayHandler.postDelayed(new Runnable() {
            // If skip is not tapped, this runnable moves on to the next screen 3000 ms after
            // initListener returns.
            @Override
            public void run() {
                // 做跳转
                gotoNextPage();
            }
        }, 3000);

    }

    /**
     * 跳转到主页面或者登录页面
     */
    private void gotoNextPage() {
        if (isLoggedIn) {
            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
            startActivity(intent);
        }
        // The activity is dropped from the shared list before finishing. BaseActivity.onDestroy
        // removes it again, which does nothing because removeActivity checks contains first.
        removeActivity(WelcomeActivity.this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A null token removes every pending runnable on this handler, including the 3-second
        // timer.
        delayHandler.removeCallbacksAndMessages(null);

        delayHandler = null;
    }
}
