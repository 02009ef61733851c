/*
 * Checks AboutActivity as reached from ConfigActivity's about row: the title comes from
 * about_title, the picture loads asynchronously, and the back icon finishes the activity.
 */
package com.belrozo.yuanpei.activitys.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.belrozo.yuanpei.AppTestSupport;
import com.belrozo.yuanpei.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * 关于页：从设置页进入，显示关于图片，返回键回去
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.freshStartAsMember();
    }

    @Test
    public void showsTheAboutImageAndGoesBack() {
        // The about page is opened by a real click on the settings row, so its launch intent is
        // the one the app builds.
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        config.findViewById(R.id.rl_about).performClick();
        AboutActivity about = AppTestSupport.nextActivity(config, AboutActivity.class);

        assertEquals(about.getString(R.string.about_title), AppTestSupport.text(about, R.id.tv_title));
        final ImageView image = (ImageView) about.findViewById(R.id.iv_about_pic);
        // The picture is set only after it loads, so the test waits until the ImageView has a
        // drawable.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });

        about.findViewById(R.id.iv_back).performClick();
        assertTrue(about.isFinishing());
    }
}
