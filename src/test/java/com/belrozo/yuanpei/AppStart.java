package com.belrozo.yuanpei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrozo.yuanpei.activitys.welcome.WelcomeActivity;
import com.belrozo.yuanpei.server.ShopServer;
import com.belrozo.yuanpei.util.prefs.UserPrefs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 启动命令（不是测试，mvn test 不运行它）：启动商城后台替身 ShopServer，设置 yuanpei.server，
 * 在 Robolectric 里从启动页 WelcomeActivity 运行 App，跟随打开的页面，打印到达的页面
 * （Activity 和可见的文字）。
 * mvn -q -ntp test-compile exec:java                    到登录页
 * mvn -q -ntp test-compile exec:java -Dexec.args=member 先以数据文件里的会员登录，到主页
 */
public class AppStart {

    private static final String MEMBER = "yuanpei.start.member";

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        ShopServer.ensureStarted();
        if (args.length > 0 && args[0].equals("member")) {
            System.setProperty(MEMBER, "true");
        }
        Result result = new JUnitCore().run(Request.method(Screen.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** 在 Robolectric 里运行 App 的那一步 */
    @RunWith(RobolectricTestRunner.class)
    public static class Screen {

        @Test
        public void run() throws Exception {
            if (Boolean.getBoolean(MEMBER)) {
                logInMember();
            }
            Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // 欢迎页 3 秒后跳转
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            settle();
            for (int step = 0; step < 5; step++) {
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    break;
                }
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                settle();
            }
            System.out.println("Screen: " + activity.getClass().getName());
            printTexts(activity.getWindow().getDecorView());
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
        }

        /** 把数据文件里第一个会员写入 UserPrefs，如 LoginActivity 登录成功时那样 */
        private void logInMember() throws Exception {
            JSONObject data = JSON.parseObject(new String(Files.readAllBytes(
                    new File(System.getProperty("user.dir"), "stubs/server/shop-data.json").toPath()), StandardCharsets.UTF_8));
            JSONObject member = data.getJSONArray("members").getJSONObject(0);
            UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
            prefs.setUser(member.getString("name"));
            prefs.setPass(member.getString("password"));
            prefs.setType(member.getString("usertype"));
            prefs.setBalance(member.getString("balance"));
            prefs.setYunfei(member.getString("yunfei"));
            prefs.setLoggedIn(true);
        }

        /** 让后台的回复到达主线程并画出来：主线程时钟与真实时间各走约 2 秒 */
        private void settle() throws InterruptedException {
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }

        private void printTexts(View view) {
            // 只要窗口里看得见的（ViewPager 预先加载的其他页在屏幕外）
            if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                CharSequence hint = ((TextView) view).getHint();
                if (text != null && text.toString().trim().length() > 0) {
                    System.out.println("  " + text.toString().trim().replace('\n', ' '));
                } else if (hint != null && hint.toString().trim().length() > 0) {
                    // 空输入框显示提示文字
                    System.out.println("  [" + hint.toString().trim() + "]");
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
