package com.belrozo.yuanpei.util.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.util.glide.GlideLoader;
import com.bigkoo.convenientbanner.holder.Holder;

/**
 * 首页轮播图的图片holder
 */
public class BannerImageHolder implements Holder<String> {
    private ImageView imageView;

    public BannerImageHolder() {
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String url) {
        GlideLoader.with(context).load(url).placeholder(R.drawable.common_place_holder).into(imageView);
    }
}
