/*
 * Covers offline payment for trade 1003. OffLinePaymentActivity is reached by tapping the offline
 * option on OrderPaymentActivity, and it needs a payer name and a receipt image before it will
 * submit. One test supplies the image as a camera bitmap, the other as a file picked through a
 * downloads document URI. Each submit uploads to ShopServer, and the test waits for the screen to
 * finish. It then compares the stored receipt's trade id, payer and image bytes with what was
 * supplied. Camera or storage permission is granted before the matching button is tapped.
 */
package com.belrozo.yuanpei.activitys.cart;

import static com.belrozo.yuanpei.AppTestSupport.freshStartAsMember;
import static com.belrozo.yuanpei.AppTestSupport.input;
import static com.belrozo.yuanpei.AppTestSupport.latestToast;
import static com.belrozo.yuanpei.AppTestSupport.text;
import static com.belrozo.yuanpei.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.server.ShopServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
 * 订单支付页面的线下支付：拍照或相册选图，付款人和凭证上传到商城后台替身
 */
@RunWith(RobolectricTestRunner.class)
public class OffLinePaymentActivityTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = freshStartAsMember();
    }

    @Test
    public void cameraReceiptReachesServerWithTradeAndPayer() throws Exception {
        final OffLinePaymentActivity offline = openFromOrderPayment();
        // The order number arrives through the extras given to OrderPaymentActivity.
        assertEquals("YP202405080003", text(offline, R.id.tv_offline_order_num));

        // 没有付款人、没有凭证都被拒绝
        offline.findViewById(R.id.tv_offline_submit).performClick();
        // With nothing filled in, the payer check fires before the image check.
        assertEquals(offline.getString(R.string.offline_payman_null), latestToast());
        input(offline, R.id.et_payman, "张明");
        offline.findViewById(R.id.tv_offline_submit).performClick();
        assertEquals(offline.getString(R.string.offline_image_null), latestToast());

        // The permission is granted before the tap because the test expects the camera intent to
        // be the next activity started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        offline.findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(offline).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // 相机应用带回照片
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The bitmap goes in the "data" extra, where a camera app returns its thumbnail when no
        // output file was requested.
        shadowOf(offline).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        submitAndWait(offline);
        List<ShopServer.Receipt> receipts = server.getReceipts();
        assertEquals(1, receipts.size());
        assertEquals("1003", receipts.get(0).tradeId);
        assertEquals("张明", receipts.get(0).payer);
        // The activity writes the photo to receipt.jpg in its cache directory, and the uploaded
        // bytes must equal that file exactly.
        byte[] saved = Files.readAllBytes(new File(offline.getCacheDir(), "receipt.jpg").toPath());
        assertTrue(saved.length > 0);
        assertArrayEquals(saved, receipts.get(0).image);
    }

    @Test
    public void albumReceiptIsUploaded() throws Exception {
        final OffLinePaymentActivity offline = openFromOrderPayment();
        input(offline, R.id.et_payman, "李四");

        // As with the camera, the grant comes first so that the album tap starts the picker for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        offline.findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(offline).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        // These bytes are plain text, so the test checks that the file is uploaded unchanged, not
        // that it decodes as an image.
        byte[] photo = "album-photo".getBytes(StandardCharsets.UTF_8);
        write(file, photo);
        // 从"下载"里选：新版本的文档 id 是 raw: 加文件路径
        String downloads = "com.android.providers.downloads.documents";
        // Registers a provider with the downloads authority under the documents-provider
        // interface, so a package-manager lookup of document providers finds it.
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = downloads;
        shadowOf(offline.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        // The document id is raw: followed by the file's absolute path; the assertion below passes
        // only if the activity gets from this id to picked.jpg's bytes.
        Uri picked = DocumentsContract.buildDocumentUri(downloads, "raw:" + file.getAbsolutePath());
        shadowOf(offline).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));

        submitAndWait(offline);
        ShopServer.Receipt receipt = server.getReceipts().get(0);
        assertEquals("1003", receipt.tradeId);
        assertEquals("李四", receipt.payer);
        assertArrayEquals(photo, receipt.image);
    }

    /** 订单支付页面点击线下支付 */
    private OffLinePaymentActivity openFromOrderPayment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPaymentActivity.class);
        // The trade id and order number set here are the ones the offline screen shows and uploads
        // under.
        intent.putExtra("tradeId", "1003");
        intent.putExtra("order", "YP202405080003");
        intent.putExtra("yun_price", "10");
        intent.putExtra("total_price", "509.0");
        OrderPaymentActivity payment = Robolectric.buildActivity(OrderPaymentActivity.class, intent).setup().get();
        // The offline option is a plain start, not a start for a result, so getNextStartedActivity
        // is used.
        payment.findViewById(R.id.ll_underline).performClick();
        Intent started = shadowOf(payment).getNextStartedActivity();
        assertEquals(OffLinePaymentActivity.class.getName(), started.getComponent().getClassName());
        // Building from the started intent carries its extras, which is how trade id 1003 reaches
        // the upload.
        return Robolectric.buildActivity(OffLinePaymentActivity.class, started).setup().get();
    }

    private void submitAndWait(final OffLinePaymentActivity offline) throws Exception {
        offline.findViewById(R.id.tv_offline_submit).performClick();
        // The upload answers on another thread, so the finish is polled.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return offline.isFinishing();
            }
        });
        // The toast is read after the wait, so it is the one shown for the completed upload.
        assertEquals(offline.getString(R.string.offline_submit_success), latestToast());
    }

    private static void write(File file, byte[] bytes) throws Exception {
        // The cache directory usually exists already, and in that case mkdirs changes nothing.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
    }
}
