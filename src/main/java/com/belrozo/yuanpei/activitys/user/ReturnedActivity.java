/*
 * Shows a titled screen with one image, loaded from a bundled drawable through GlideLoader, and a
 * back action that finishes the activity. It sends no requests and keeps no state beyond the image
 * view.
 */
package com.belrozo.yuanpei.activitys.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.util.glide.GlideLoader;

public class ReturnedActivity extends BaseActivity {
    private ImageView returnImage;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_returned);
        setTitleVisible(true);
        setTitle2(getStringRes(R.string.return_title));
        returnImage = (ImageView) findViewById(R.id.iv_return);
        // The drawable resource id is passed straight to load.
        GlideLoader.with(this).load(R.drawable.return_pic).into(returnImage);
        setupBackButton();
    }

    private void setupBackButton() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initListener() {

    }
}
