/*
 * Opens the return instructions screen from the user tab as a logged-in guest, waits for its image
 * to load and checks that the back button finishes the activity. Unlike the member tests, setUp
 * calls freshStart and logInGuest as separate steps.
 */
package com.belrozo.yuanpei.activitys.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.belrozo.yuanpei.AppTestSupport;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.main.MainActivity;
import com.belrozo.yuanpei.fragment.UserFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * 退换货说明页：从"我的"标签进入，显示说明图片，返回键回去
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnedActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.freshStart();
        AppTestSupport.logInGuest();
    }

    @Test
    public void showsTheReturnImageAndGoesBack() {
        MainActivity main = AppTestSupport.openUserTab();
        // The click target lives in UserFragment's view, so the test waits for that fragment
        // before looking up ll_shuoming.
        View user = AppTestSupport.waitForFragment(main, UserFragment.class).getView();
        user.findViewById(R.id.ll_shuoming).performClick();
        final ReturnedActivity returned = AppTestSupport.nextActivity(main, ReturnedActivity.class);

        assertEquals(returned.getString(R.string.return_title), AppTestSupport.text(returned, R.id.tv_title));
        final ImageView image = (ImageView) returned.findViewById(R.id.iv_return);
        // The image is filled in asynchronously, so the test polls until the ImageView holds a
        // drawable.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });

        returned.findViewById(R.id.iv_back).performClick();
        // isFinishing shows that the back button called finish().
        assertTrue(returned.isFinishing());
    }
}
