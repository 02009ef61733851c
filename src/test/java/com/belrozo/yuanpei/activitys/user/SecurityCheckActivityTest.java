/*
 * Tests the anti-counterfeit lookup, which takes a 10-character bar code, a 10-character security
 * code and the on-screen verification code. The first test queries a known pair twice and then an
 * unknown pair, reading each result from the SweetAlertDialog opened after the click. The query
 * count shown goes from 1 to 2 between the two lookups. The second test feeds five malformed
 * inputs and expects a toast for each, no dialog and no query counted on the server. query() waits
 * for the new result dialog, code() reads the current code from the ValidationCode view and fill()
 * sets the three fields.
 */
package com.belrozo.yuanpei.activitys.user;

import static com.belrozo.yuanpei.AppTestSupport.freshStartAsMember;
import static com.belrozo.yuanpei.AppTestSupport.latestToast;
import static com.belrozo.yuanpei.AppTestSupport.nextActivity;
import static com.belrozo.yuanpei.AppTestSupport.openUserTab;
import static com.belrozo.yuanpei.AppTestSupport.text;
import static com.belrozo.yuanpei.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.main.MainActivity;
import com.belrozo.yuanpei.server.ShopServer;
import com.belrozo.yuanpei.view.ValidationCode;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 防伪查询：10 位条形码和防伪码加验证码，查到时显示结果和查询次数，查不到时显示错误
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityCheckActivityTest {

    /**
     * Used to read the server's query count, which shows that malformed input never reached it.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = freshStartAsMember();
    }

    @Test
    public void foundPairShowsInfoAndCountUnknownPairShowsError() {
        MainActivity main = openUserTab();
        main.findViewById(R.id.ll_security).performClick();
        SecurityCheckActivity check = nextActivity(main, SecurityCheckActivity.class);

        // The verification code is read from the screen at call time, as a user would type it.
        Dialog found = query(check, "1234567890", "ABCDEFGHIJ", code(check));
        assertEquals(View.VISIBLE, found.findViewById(cn.pedant.SweetAlert.R.id.success_frame).getVisibility());
        assertEquals("您查询的是正品，感谢您的查询\n\n星辰 X1 手机\n\n查询次数：1", text(found, cn.pedant.SweetAlert.R.id.title_text));
        // Confirming closes the result and clears all three inputs, as the asserts below check.
        found.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // 确认后三个输入框清空
        assertEquals("", input(check, R.id.et_mingma).getText().toString());
        assertEquals("", input(check, R.id.et_anma).getText().toString());
        assertEquals("", input(check, R.id.et_code).getText().toString());

        // For the same pair the server now reports the second query with a different headline and
        // the same product line.
        Dialog again = query(check, "1234567890", "ABCDEFGHIJ", code(check));
        assertEquals("该防伪码已被查询过，请注意核对\n\n星辰 X1 手机\n\n查询次数：2", text(again, cn.pedant.SweetAlert.R.id.title_text));
        again.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        // The right bar code with an unknown security code gives the error frame instead of the
        // success frame.
        Dialog unknown = query(check, "1234567890", "ZZZZZZZZZZ", code(check));
        assertEquals(View.VISIBLE, unknown.findViewById(cn.pedant.SweetAlert.R.id.error_frame).getVisibility());
        assertEquals("未查询到该防伪码，谨防假冒", text(unknown, cn.pedant.SweetAlert.R.id.title_text));
    }

    @Test
    public void malformedInputIsRefusedBeforeAnyRequest() {
        SecurityCheckActivity check = Robolectric.buildActivity(SecurityCheckActivity.class).setup().get();
        String code = code(check);
        // Each row holds a bar code, a security code, a verification code and the expected toast.
        // The rows cover an empty bar code, an empty security code, a 9-character bar code, an
        // 11-character security code and a verification code with an extra digit.
        String[][] cases = {
                {"", "ABCDEFGHIJ", code, check.getString(R.string.security_bar_null)},
                {"1234567890", "", code, check.getString(R.string.security_security_null)},
                {"123456789", "ABCDEFGHIJ", code, check.getString(R.string.security_bar_num)},
                {"1234567890", "ABCDEFGHIJK", code, check.getString(R.string.security_security_num)},
                {"1234567890", "ABCDEFGHIJ", code + "1", check.getString(R.string.login_code_error)},
        };
        // fill overwrites all three fields on each pass, so one case's values do not carry into
        // the next.
        for (String[] input : cases) {
            fill(check, input[0], input[1], input[2]);
            check.findViewById(R.id.tv_quary).performClick();
            assertEquals(input[3], latestToast());
        }
        // Together with the zero query count below, this shows that every case was rejected on the
        // device.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, server.getQueryCount("1234567890", "ABCDEFGHIJ"));
    }

    /** 查询后弹出的结果框；背后主页的加载框可能在它之后弹出 */
    private static Dialog query(SecurityCheckActivity check, String barCode, String securityCode, String code) {
        // Dialogs already shown are counted so that the search below skips earlier result dialogs
        // still in the list.
        final int shownBefore = ShadowDialog.getShownDialogs().size();
        fill(check, barCode, securityCode, code);
        check.findViewById(R.id.tv_quary).performClick();
        // A one-element array lets the anonymous Callable hand the dialog back, since captured
        // locals must be final.
        final Dialog[] result = new Dialog[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                List<Dialog> shown = ShadowDialog.getShownDialogs();
                // Only dialogs shown after the click are scanned, and the loop keeps the last
                // SweetAlertDialog still showing, passing over other dialog types.
                for (Dialog dialog : shown.subList(shownBefore, shown.size())) {
                    if (dialog instanceof SweetAlertDialog && dialog.isShowing()) {
                        result[0] = dialog;
                    }
                }
                return result[0] != null;
            }
        });
        return result[0];
    }

    /** 用户照着屏幕上的验证码输入 */
    private static String code(SecurityCheckActivity check) {
        return ((ValidationCode) check.findViewById(R.id.cus_code)).getCode();
    }

    private static void fill(SecurityCheckActivity check, String barCode, String securityCode, String code) {
        input(check, R.id.et_mingma).setText(barCode);
        input(check, R.id.et_anma).setText(securityCode);
        input(check, R.id.et_code).setText(code);
    }

    private static EditText input(SecurityCheckActivity check, int id) {
        return (EditText) check.findViewById(id);
    }
}
