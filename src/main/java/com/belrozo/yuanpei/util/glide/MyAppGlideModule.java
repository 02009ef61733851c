package com.belrozo.yuanpei.util.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 描述：Glide配置模块，编译时由Glide注解处理器在本包生成GlideLoader（GlideLoader.with(...)）
 */
@GlideModule(glideName = "GlideLoader")
public final class MyAppGlideModule extends AppGlideModule {
}
