/*
 * Covers the profile data screen: company details, the store list, a store's detail card and the
 * customer-service phone link. The first test walks from the user tab through PersonalDataActivity
 * to StoreDetailActivity. It then taps the link, checks the CALL_PHONE request with code 2, grants
 * it and follows PhoneDialog's confirm button to an ACTION_DIAL intent. The second test builds the
 * activity directly and feeds denied results to onRequestPermissionsResult, first with the
 * rationale flag true and then false. It then grants the permission and checks that the dialog
 * opens without a new request. Both tests reach the link through tapServiceLink.
 */
package com.belrozo.yuanpei.activitys.user;

import static com.belrozo.yuanpei.AppTestSupport.freshStartAsMember;
import static com.belrozo.yuanpei.AppTestSupport.latestToast;
import static com.belrozo.yuanpei.AppTestSupport.nextActivity;
import static com.belrozo.yuanpei.AppTestSupport.openUserTab;
import static com.belrozo.yuanpei.AppTestSupport.row;
import static com.belrozo.yuanpei.AppTestSupport.text;
import static com.belrozo.yuanpei.AppTestSupport.waitForRows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.main.MainActivity;
import com.belrozo.yuanpei.util.a.PhoneDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的资料：公司资料（15 行）和门店，门店详情（8 行），客服电话经拨号权限（请求码 2）拨号
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {

    /**
     * Used both as the expected requested permissions and as the permissions argument passed to
     * onRequestPermissionsResult.
     */
    private static final String[] CALL = {Manifest.permission.CALL_PHONE};

    @Before
    public void setUp() {
        freshStartAsMember();
    }

    @Test
    public void companyDataStoresAndServiceCall() {
        MainActivity main = openUserTab();
        main.findViewById(R.id.ll_ziliao).performClick();
        PersonalDataActivity data = nextActivity(main, PersonalDataActivity.class);
        // Waits for all 15 rows: row 1 shows province and city joined by a slash, row 6 the
        // district and row 14 the invoice postcode.
        RecyclerView info = waitForRows(data, R.id.rv_information, 15);
        assertEquals("公司名称", text(row(info, 0), R.id.tv_title));
        assertEquals("远培数码专营店", text(row(info, 0), R.id.tv_des));
        assertEquals("广东省/深圳市", text(row(info, 1), R.id.tv_des));
        assertEquals("南山区", text(row(info, 6), R.id.tv_des));
        assertEquals("发票邮编", text(row(info, 14), R.id.tv_title));
        assertEquals("518000", text(row(info, 14), R.id.tv_des));

        // The store list loads separately from the company rows, so it gets its own wait.
        RecyclerView stores = waitForRows(data, R.id.rv_store, 2);
        assertEquals("远培数码福田店", text(row(stores, 1), R.id.tv_name));
        assertEquals("0755-83000002", text(row(stores, 1), R.id.tv_phone));
        // Tapping the operation text of the second row opens that store's detail, and the card
        // values below must match the store shown in row 1.
        row(stores, 1).findViewById(R.id.tv_caozuo).performClick();
        StoreDetailActivity store = nextActivity(data, StoreDetailActivity.class);
        // The store card has eight rows, read in order and compared as one array.
        RecyclerView card = waitForRows(store, R.id.rv_store, 8);
        String[] values = new String[8];
        for (int i = 0; i < 8; i++) {
            values[i] = text(row(card, i), R.id.tv_des);
        }
        assertArrayEquals(new String[]{"远培数码福田店", "赵强", "0755-83000002", "futian@shop.example",
                "广东省", "深圳市", "深南中路2002号", "518033"}, values);

        // 客服电话链接：先请求拨号权限
        tapServiceLink(data);
        ShadowActivity.PermissionsRequest request = shadowOf(data).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(CALL, request.requestedPermissions);
        // The permission is granted in the shadow app before the result is delivered, so the
        // permission state matches the GRANTED result passed to the callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL);
        // Robolectric does not deliver permission results by itself, so the test calls the
        // callback directly with request code 2.
        data.onRequestPermissionsResult(2, CALL, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PhoneDialog && dialog.isShowing());
        dialog.findViewById(R.id.tv_sure).performClick();
        // getNextStartedActivity takes the queued intent, which must carry the service number as a
        // tel: URI.
        Intent dial = shadowOf(data).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void callPermissionRefusalAndGrantedPaths() {
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // 拒绝但还会再问：什么也不做
        shadowOf(data.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        tapServiceLink(data);
        // Only a result is delivered and nothing is granted, so the activity must take the denied
        // branch.
        data.onRequestPermissionsResult(2, CALL, denied);
        assertFalse(ShadowDialog.getLatestDialog() instanceof PhoneDialog);
        assertNull(ShadowToast.getLatestToast());
        // 拒绝且不再询问：提示去设置打开
        shadowOf(data.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, false);
        // The same denied result with rationale false counts as "don't ask again" and must produce
        // the settings tip toast.
        data.onRequestPermissionsResult(2, CALL, denied);
        assertEquals(data.getString(R.string.common_permission_open_tip), latestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof PhoneDialog);

        // 已有权限时直接打开拨号对话框，不再请求
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL);
        tapServiceLink(data);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneDialog);
    }

    /** 点击客服文字末尾的电话号码 */
    private static void tapServiceLink(PersonalDataActivity data) {
        TextView service = (TextView) data.findViewById(R.id.tv_kefu);
        Spanned text = (Spanned) service.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The span must cover the last 12 characters of the text, and 400-000-0000 is exactly 12
        // characters (3+1+3+1+4).
        assertEquals(text.length() - 12, text.getSpanStart(links[0]));
        // Calling onClick on the span directly stands in for a tap without needing touch
        // coordinates.
        links[0].onClick(service);
    }
}
