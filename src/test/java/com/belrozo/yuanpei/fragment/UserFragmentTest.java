/*
 * Tests the "我的" tab through AppTestSupport.openUserTab and the UserFragment's root view. A guest
 * sees the login entry: every protected entry and order-state icon shows a PhoneDialog asking to
 * log in, cancel starts nothing, and confirm opens LoginActivity. A member sees their name, and
 * each order-state icon opens MyOrderActivity named after that state. The service phone flow
 * requests CALL_PHONE and feeds the result back through answer(). A grant leads to a PhoneDialog
 * that starts ACTION_DIAL, a denial that may be asked again shows nothing, and a denial marked not
 * to ask again shows the settings tip.
 */
package com.belrozo.yuanpei.fragment;

import static com.belrozo.yuanpei.AppTestSupport.text;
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
import android.view.View;

import com.belrozo.yuanpei.AppTestSupport;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.login.LoginActivity;
import com.belrozo.yuanpei.activitys.main.MainActivity;
import com.belrozo.yuanpei.activitys.user.MyOrderActivity;
import com.belrozo.yuanpei.util.a.PhoneDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * "我的"标签：游客看到登录入口并被要求登录，会员看到名字、各订单状态进入对应的订单页；客服电话的拨号权限流程
 */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    /**
     * Set by openUserTab for each test.
     */
    private MainActivity main;
    /**
     * Root view of UserFragment, the scope for all entry lookups.
     */
    private View user;

    @Before
    public void setUp() {
        AppTestSupport.freshStart();
    }

    @Test
    public void aGuestSeesTheLoginEntryAndIsAskedToLogIn() {
        AppTestSupport.logInGuest();
        openUserTab();

        assertEquals(View.VISIBLE, user.findViewById(R.id.ll_go_login).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.tv_username).getVisibility());

        // Each of these entries must be blocked for a guest.
        int[] entries = {R.id.ll_my_order, R.id.ll_payment, R.id.ll_notice, R.id.ll_wdrx, R.id.ll_ziliao,
                R.id.ll_collection};
        for (int entry : entries) {
            user.findViewById(entry).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof PhoneDialog);
            assertEquals(main.getString(R.string.user_dialog_title), text(dialog, R.id.tv_title_des));
            // While the dialog is up, nothing has been started.
            assertNull(shadowOf(main).getNextStartedActivity());
            dialog.findViewById(R.id.tv_cancel).performClick();
            assertFalse(dialog.isShowing());
        }

        // 订单状态图标同样要求登录，确定后进入登录页
        stateIcon(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isShowing());
        AppTestSupport.nextActivity(main, LoginActivity.class);

        // The login entry itself opens LoginActivity directly, without a dialog.
        user.findViewById(R.id.ll_go_login).performClick();
        AppTestSupport.nextActivity(main, LoginActivity.class);
    }

    @Test
    public void aMemberSeesTheNameAndEachStateOpensMyOrderWithThatState() {
        AppTestSupport.logInMember();
        openUserTab();

        assertEquals(View.GONE, user.findViewById(R.id.ll_go_login).getVisibility());
        assertEquals(AppTestSupport.MEMBER, text(user, R.id.tv_username));

        // Icon i is expected to match string i of the state array, passed as the "name" extra.
        String[] states = main.getResources().getStringArray(R.array.user_order_state);
        for (int i = 0; i < states.length; i++) {
            stateIcon(i).performClick();
            MyOrderActivity orders = AppTestSupport.nextActivity(main, MyOrderActivity.class);
            assertEquals(states[i], orders.getIntent().getStringExtra("name"));
        }
        user.findViewById(R.id.ll_my_order).performClick();
        // "My order" opens the list with the all-orders name.
        assertEquals(main.getString(R.string.user_all_order),
                AppTestSupport.nextActivity(main, MyOrderActivity.class).getIntent().getStringExtra("name"));
    }

    @Test
    public void servicePhoneAsksForCallPhoneThenDials() {
        AppTestSupport.logInGuest();
        openUserTab();

        user.findViewById(R.id.ll_phone).performClick();
        // The click must request the permission first, not show the dialog.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // fragment 的申请码放在低 16 位
        assertEquals(4, request.requestCode & 0xffff);
        // Before any answer, no dial dialog is shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PhoneDialog);

        // The app-level grant lets later permission checks succeed, not just this one result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        answer(request, PackageManager.PERMISSION_GRANTED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PhoneDialog);
        dialog.findViewById(R.id.tv_sure).performClick();

        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Confirming dials the service number and closes the dialog.
        assertEquals("tel:400-000-0000", dial.getDataString());
        assertFalse(dialog.isShowing());

        // 已有权限：直接弹出拨号框，不再申请
        user.findViewById(R.id.ll_phone).performClick();
        // The second click shows a new dialog straight away.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        // The same request object means no new permission request was made.
        assertTrue(request == shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void refusedForGoodShowsTheTipAndRefusedOnceShowsNothing() {
        AppTestSupport.logInMember();
        openUserTab();
        // Denied at app level, so each click requests the permission again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        PackageManager packageManager = main.getPackageManager();

        // 拒绝但可以再问：什么都不提示
        shadowOf(packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        user.findViewById(R.id.ll_phone).performClick();
        // Denied while a rationale may still be shown: no tip and no dial dialog.
        answer(shadowOf(main).getLastRequestedPermission(), PackageManager.PERMISSION_DENIED);
        String tip = main.getString(R.string.common_permission_open_tip);
        assertFalse(tip.equals(AppTestSupport.latestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof PhoneDialog);

        // 选了"不再提示"：提示去设置里打开权限
        shadowOf(packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, false);
        user.findViewById(R.id.ll_phone).performClick();
        // Denied with no rationale allowed, so the settings tip is shown.
        answer(shadowOf(main).getLastRequestedPermission(), PackageManager.PERMISSION_DENIED);
        assertEquals(tip, AppTestSupport.latestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof PhoneDialog);
        // 只有两次权限申请，没有拨号
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_DIAL.equals(started.getAction()));
        }
    }

    /** 系统把权限结果交给主界面，主界面转给申请的 fragment */
    private void answer(ShadowActivity.PermissionsRequest request, int result) {
        // One result per requested permission; only CALL_PHONE is ever requested here.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    /** 打开主界面并点底部的"我的"标签 */
    private void openUserTab() {
        main = AppTestSupport.openUserTab();
        // waitForFragment returns the fragment once it is attached, and its view scopes the
        // lookups.
        user = AppTestSupport.waitForFragment(main, UserFragment.class).getView();
    }

    /**
     * Lays the list out at 1080×300 so holders exist, then looks one up by adapter position rather
     * than child order; a position not laid out gives a null holder.
     */
    private View stateIcon(int position) {
        RecyclerView list = (RecyclerView) user.findViewById(R.id.rv_order_state);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
