/*
 * Checks two address flows against ShopServer, with member01 logged in before each test. The first
 * opens PerfectOrderActivity and follows its add link into AddAddressActivity. It checks that
 * saving refuses a missing name and then a missing phone, saves a full address, and hands the
 * result back so the order screen shows it. The second opens ChooseAddressActivity with the user
 * type switched and waits for the no-address message. Both poll the main looper with waitUntil,
 * because replies arrive from other threads.
 */
package com.belrozo.yuanpei.activitys.cart;

import static com.belrozo.yuanpei.AppTestSupport.freshStartAsMember;
import static com.belrozo.yuanpei.AppTestSupport.input;
import static com.belrozo.yuanpei.AppTestSupport.latestToast;
import static com.belrozo.yuanpei.AppTestSupport.text;
import static com.belrozo.yuanpei.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.server.ShopServer;
import com.belrozo.yuanpei.util.prefs.UserPrefs;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * 完善订单页面新增收货地址（AddAddressActivity 对接商城后台替身），没有地址时选择地址页面的提示
 */
@RunWith(RobolectricTestRunner.class)
public class AddressScreensTest {

    private ShopServer server;

    @Before
    public void setUp() {
        // Reloads ShopServer's data, resets the app's statics and stores member01 as logged in, so
        // each test starts from the same state.
        server = freshStartAsMember();
    }

    @Test
    public void addedAddressIsSavedAndFillsPerfectOrder() throws Exception {
        PerfectOrderActivity order = startPerfectOrder();
        order.findViewById(R.id.tv_add).performClick();
        // The add link must start the screen for a result; with a plain start this is null and the
        // next line throws.
        ShadowActivity.IntentForResult started = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(AddAddressActivity.class.getName(), started.intent.getComponent().getClassName());
        // The test pins request code 101, and the same intent is passed to receiveResult below so
        // the result is matched to this request.
        assertEquals(101, started.requestCode);

        final AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, started.intent).setup().get();
        // 空的字段被拒绝
        add.findViewById(R.id.tv_address_save).performClick();
        // With every field empty, the name check fires first.
        assertEquals(add.getString(R.string.add_address_name_null), latestToast());
        input(add, R.id.et_address_name, "李四");
        add.findViewById(R.id.tv_address_save).performClick();
        assertEquals(add.getString(R.string.add_address_phone_null), latestToast());
        // Neither refusal closes the screen.
        assertFalse(add.isFinishing());

        input(add, R.id.et_address_phone, "13900001111");
        input(add, R.id.et_address_province, "浙江省");
        input(add, R.id.et_address_city, "杭州市");
        input(add, R.id.et_address_street, "文三路100号");
        add.findViewById(R.id.tv_address_save).performClick();
        // Saving goes to ShopServer on another thread, so the test polls for isFinishing instead
        // of checking right after the click.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });

        // The new address is expected at the end of member01's list on the server.
        List<JSONObject> saved = server.getAddresses("member01");
        assertEquals("李四", saved.get(saved.size() - 1).getString("LinkMan"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Robolectric does not pass results between activities built separately, so the result is
        // handed to the order screen by hand.
        shadowOf(order).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());

        assertEquals("李四", text(order, R.id.tv_linkman));
        assertEquals("13900001111", text(order, R.id.tv_phone));
        // The order screen joins province, city and street with slashes.
        assertEquals("浙江省/杭州市/文三路100号", text(order, R.id.tv_address));
    }

    @Test
    public void emptyAddressListSaysSo() throws Exception {
        // Only the user type changes and the stored member credentials stay; with this type the
        // screen ends up with no addresses to show.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setType("游客");
        final ChooseAddressActivity choose = Robolectric.buildActivity(ChooseAddressActivity.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return choose.findViewById(R.id.tv_no_address).getVisibility() == View.VISIBLE;
            }
        });
        // The list itself is hidden while the empty message shows.
        assertEquals(View.GONE, choose.findViewById(R.id.rv_address).getVisibility());
    }

    private PerfectOrderActivity startPerfectOrder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectOrderActivity.class);
        // Price 100 and freight 10 only let the screen build; this test reads the address fields,
        // not the totals.
        intent.putExtra("price", "100");
        intent.putExtra("yunfei", "10");
        intent.putExtra("title", "运费");
        return Robolectric.buildActivity(PerfectOrderActivity.class, intent).setup().get();
    }
}
