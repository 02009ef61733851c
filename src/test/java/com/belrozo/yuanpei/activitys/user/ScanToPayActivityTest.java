/*
 * Tests saving the payment QR code to the gallery, gated by WRITE_EXTERNAL_STORAGE with request
 * code 3. A custom ImageDecoder shadow lets the media-store insert decode the saved file under
 * Robolectric. The first test starts from the user tab, grants the permission and checks the JPEG
 * written to DCIM, the toast and the media-scanner broadcast. The second test feeds denied results
 * and a foreign request code. The third test grants the permission up front and expects a save
 * with no request. saved() lists the DCIM folder created in setUp and is how every test counts
 * what was written.
 */
package com.belrozo.yuanpei.activitys.user;

import static com.belrozo.yuanpei.AppTestSupport.freshStartAsMember;
import static com.belrozo.yuanpei.AppTestSupport.latestToast;
import static com.belrozo.yuanpei.AppTestSupport.nextActivity;
import static com.belrozo.yuanpei.AppTestSupport.openUserTab;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.main.MainActivity;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

/**
 * 扫码付款：显示付款二维码，经存储权限（请求码 3）保存到相册
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScanToPayActivityTest.FileImageDecoder.class)
public class ScanToPayActivityTest {

    /**
     * 图库登记（MediaStore.Images.Media.insertImage）按文件解码图片；Robolectric 的 ImageDecoder
     * 没有 SDK 35 按文件创建解码器的方法，这里改为按文件流创建，如手机一样解码
     */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        /**
         * Replaces the file-descriptor factory by wrapping the descriptor in a FileInputStream and
         * delegating to the stream-based nCreate with a 16 KiB buffer (16 * 1024 = 16384 bytes).
         */
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                ImageDecoder.Source source) {
            return nCreate(new FileInputStream(fd), new byte[16 * 1024], preferAnimation, source);
        }
    }

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The DCIM folder under the shadow external storage, created in setUp so that saved() can
     * count files.
     */
    private File dcim;

    @Before
    public void setUp() {
        freshStartAsMember();
        // 手机上的相册目录
        dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // The folder must exist before any save, since the code under test writes its image into
        // it.
        dcim.mkdirs();
    }

    @Test
    public void savingAsksForStorageThenWritesTheCode() {
        MainActivity main = openUserTab();
        main.findViewById(R.id.ll_payment).performClick();
        ScanToPayActivity scan = nextActivity(main, ScanToPayActivity.class);
        ImageView code = (ImageView) scan.findViewById(R.id.iv_code);
        // The code is shown as a bitmap, which the width comparison later relies on.
        assertTrue(code.getDrawable() instanceof BitmapDrawable);

        scan.findViewById(R.id.tv_save).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(scan).getLastRequestedPermission();
        assertEquals(3, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Nothing may be written before the permission is granted.
        assertEquals(0, saved().length);

        // 用户允许
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The permission is granted first, then the result is delivered by calling the callback by
        // hand.
        scan.onRequestPermissionsResult(3, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        File[] images = saved();
        assertEquals(1, images.length);
        // The file is expected to carry an upper-case .JPEG extension.
        assertTrue(images[0].getName().endsWith(".JPEG"));
        Bitmap image = BitmapFactory.decodeFile(images[0].getPath());
        Bitmap shown = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // Comparing widths checks that the file holds the displayed bitmap and not some other
        // image.
        assertEquals(shown.getWidth(), image.getWidth());
        assertEquals(scan.getString(R.string.scan_save_complete), latestToast());
        // Takes the last broadcast, which must be the scan request that registers the new file
        // with the gallery.
        Intent scanRequest = shadowOf(scan).getBroadcastIntents().get(shadowOf(scan).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scanRequest.getAction());
        assertEquals("file://" + images[0].getPath(), scanRequest.getDataString());
    }

    @Test
    public void refusalShowsTipOnlyWhenRefusedForGood() {
        ScanToPayActivity scan = Robolectric.buildActivity(ScanToPayActivity.class).setup().get();
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // 拒绝但还会再问：什么也不做
        shadowOf(scan.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        scan.findViewById(R.id.tv_save).performClick();
        // With rationale true the denial is temporary, so no toast is expected.
        scan.onRequestPermissionsResult(3, STORAGE, denied);
        assertNull(ShadowToast.getLatestToast());

        // 拒绝且不再询问：提示去设置打开
        shadowOf(scan.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        // Save is clicked again so that a fresh request is pending before the second denial.
        scan.findViewById(R.id.tv_save).performClick();
        scan.onRequestPermissionsResult(3, STORAGE, denied);
        assertEquals(scan.getString(R.string.common_permission_open_tip), latestToast());
        assertEquals(0, saved().length);

        // 其他请求码的结果不归存储权限管
        ShadowToast.reset();
        scan.onRequestPermissionsResult(2, STORAGE, denied);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void grantedPermissionSavesWithoutAsking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ScanToPayActivity scan = Robolectric.buildActivity(ScanToPayActivity.class).setup().get();
        scan.findViewById(R.id.tv_save).performClick();
        // No recorded request shows that the granted path saves without asking.
        assertNull(shadowOf(scan).getLastRequestedPermission());
        assertEquals(1, saved().length);
        assertNotNull(latestToast());
    }

    /**
     * Returns an empty array instead of null when listFiles gives null, so callers can check the
     * length directly.
     */
    private File[] saved() {
        File[] files = dcim.listFiles();
        return files == null ? new File[0] : files;
    }
}
