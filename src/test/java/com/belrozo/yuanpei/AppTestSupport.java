package com.belrozo.yuanpei;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrozo.yuanpei.activitys.home.ProductDetailActivity;
import com.belrozo.yuanpei.activitys.main.MainActivity;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.db.Cart;
import com.belrozo.yuanpei.db.CartManager;
import com.belrozo.yuanpei.server.ShopServer;
import com.belrozo.yuanpei.util.prefs.SpPrefs;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the job tests share: the backend stand-in, a clean start (the app keeps its singletons in
 * statics, which outlive a Robolectric test), a logged-in member or guest, and waiting for replies.
 */
public final class AppTestSupport {

    public static final String MEMBER = "member01";
    public static final String MEMBER_PASSWORD = "pass1234";

    private AppTestSupport() {
    }

    /** The stand-in with its data freshly loaded, and the app's statics as on a fresh start. */
    public static ShopServer freshStart() {
        ShopServer server = ShopServer.ensureStarted();
        server.reset();
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(CartManager.class, "instance", null);
        setStatic(SpPrefs.class, "instance", null);
        setStatic(UserPrefs.class, "instance", null);
        ((List<?>) getStatic(BaseActivity.class, "activityStack")).clear();
        return server;
    }

    /** Stores a member as LoginActivity does after a successful login. */
    public static void logInMember() {
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUser(MEMBER);
        prefs.setPass(MEMBER_PASSWORD);
        prefs.setType("会员");
        prefs.setLoggedIn(true);
    }

    /** A fresh start with the member logged in, as most job tests begin. */
    public static ShopServer freshStartAsMember() {
        ShopServer server = freshStart();
        logInMember();
        return server;
    }

    /** Enters as a guest, as LoginActivity's guest button does. */
    public static void logInGuest() {
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.clear();
        prefs.setType(RuntimeEnvironment.getApplication().getString(R.string.common_youke));
    }

    /** Opens the main screen and taps its last tab, the User tab, as a user does after logging in. */
    public static MainActivity openUserTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_indicator);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive from other threads). */
    public static void waitUntil(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 400; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in 20 s");
    }

    /** The text of the latest toast, the app's own layout (ToastUtil) or a plain one. */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView text = (TextView) toast.getView().findViewById(R.id.custom_toast_text);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the activity to start another one, then builds that one as the system would. */
    public static <T extends Activity> T nextActivity(final Activity from, Class<T> type) {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        if (!type.getName().equals(next[0].getComponent().getClassName())) {
            fail("started " + next[0].getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** Waits for the detail page to load, favourites the product there and lets the event reach the list. */
    public static void favouriteInDetail(final ProductDetailActivity detail) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewPager) detail.findViewById(R.id.detail_viewpager)).getAdapter() != null;
            }
        });
        detail.findViewById(R.id.ll_collection).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return detail.findViewById(R.id.iv_collection).isSelected();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the fragment of this type has its view, then returns it. */
    public static <T extends Fragment> T waitForFragment(final FragmentActivity activity, final Class<T> type) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shownFragment(activity, type) != null;
            }
        });
        return type.cast(shownFragment(activity, type));
    }

    /** The fragment of this type that has its view, or null. */
    public static Fragment shownFragment(FragmentActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    /** The RecyclerView with this id, or the one inside the PullToRefreshRecyclerView with this id. */
    public static RecyclerView recyclerView(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view instanceof PullToRefreshRecyclerView) {
            return ((PullToRefreshRecyclerView) view).getRefreshableView();
        }
        return (RecyclerView) view;
    }

    /** Waits until the list holds this many rows and shows some of them. */
    public static RecyclerView waitForRows(Activity activity, int id, final int count) {
        final RecyclerView list = recyclerView(activity, id);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count
                        && list.getChildCount() > 0;
            }
        });
        return list;
    }

    /** Scrolls the row into view and returns it. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The product names (tv_name) of the rows the list shows, top to bottom. */
    public static List<String> shownNames(Activity activity, int id) {
        RecyclerView list = recyclerView(activity, id);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.tv_name));
        }
        return names;
    }

    /** The text of the TextView with this id inside the view. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id on the screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id in the dialog. */
    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Types the value into the EditText with this id. */
    public static void input(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Stores a cart line as the add-to-cart dialog does. */
    public static void storeCartLine(String productId, String num, String memberPrice, String marketPrice,
            String name) {
        Cart line = new Cart();
        line.setProId(productId);
        line.setProNum(num);
        line.setProImg(ShopServer.ensureStarted().getHost() + "/UploadFiles/ProductImages/" + productId + ".png");
        line.setProCPrice(memberPrice);
        line.setProMPrice(marketPrice);
        line.setProName(name);
        CartManager.getInstance(RuntimeEnvironment.getApplication()).insertCart(line);
    }

    /** Pulls the view down past the refresh distance and lets go, as a finger does. */
    public static void pullToRefresh(View view) {
        long time = SystemClock.uptimeMillis();
        float[][] moves = {{MotionEvent.ACTION_DOWN, 10f}, {MotionEvent.ACTION_MOVE, 60f},
                {MotionEvent.ACTION_MOVE, 900f}, {MotionEvent.ACTION_UP, 900f}};
        for (float[] move : moves) {
            MotionEvent event = MotionEvent.obtain(time, time, (int) move[0], 20f, move[1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static Object getStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
