/*
 * Shows a titled about page with one bundled drawable, loaded through the project's Glide wrapper,
 * and a back button that finishes the activity.
 */
package com.belrozo.yuanpei.activitys.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.util.glide.GlideLoader;

/**
 * 关于页面.
 */
public class AboutActivity extends BaseActivity {
    private ImageView aboutPicView;

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_about);
        setTitleVisible(true);
        setTitle2(getStringRes(R.string.about_title));

        aboutPicView = (ImageView) findViewById(R.id.iv_about_pic);
        // The image is a local drawable resource, so this load needs no network.
        GlideLoader.with(this).load(R.drawable.about_pic).into(aboutPicView);
        setupBackButton();
    }

    /*
     * 设置返回按钮
     */
    private void setupBackButton() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen and returns to whichever activity opened it.
                finish();
            }
        });
    }

    @Override
    public void initListener() {
    }
}
