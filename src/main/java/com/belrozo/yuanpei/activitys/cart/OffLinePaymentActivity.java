/*
 * Lets the user name the payer, attach a photo of the transfer receipt from the camera or the
 * gallery, and upload both against a trade id as a multipart form. Camera and album taps hand off
 * to PaymentPermissions, and the system permission result is forwarded to it. The package-private
 * methods below open the camera or the gallery, or show a tip. The chosen image ends up as a file
 * path through showReceipt, either from savePhoto for a camera bitmap or from FilePathUtil for a
 * gallery Uri. submitReceipt then checks the payer, the image and the network before uploading.
 */
package com.belrozo.yuanpei.activitys.cart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.util.FilePathUtil;
import com.belrozo.yuanpei.util.NetworkUtil;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.glide.GlideLoader;
import com.belrozo.yuanpei.util.http.ApiService;
import com.belrozo.yuanpei.util.http.HttpCallback;
import com.belrozo.yuanpei.util.loading.LoadingDialogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 线下支付页面
 * 填写付款人并上传转账凭证照片（拍照或相册）
 */
public class OffLinePaymentActivity extends BaseActivity {

    //请求码0、1为PaymentPermissions的权限请求所用
    private final int REQUEST_CAMERA = 2, REQUEST_ALBUM = 3;

    /**
     * Read from the tradeid, orderId and total_price extras of the launching Intent;
     * getStringExtra gives null for any extra the caller left out.
     */
    private String tradeId, orderId, totalPrice;
    //待上传的凭证图片路径
    private String imagePath;
    /**
     * Two decimal places with at least one integer digit: a total_price of 12.5 shows as 12.50,
     * and 3 shows as 3.00.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#0.00");

    private TextView orderNumText, totalPriceText, cameraButton, albumButton, submitButton;
    private EditText paymanInput;
    private ImageView receiptImage;

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        tradeId = intent.getStringExtra("tradeid");
        orderId = intent.getStringExtra("orderId");
        totalPrice = intent.getStringExtra("total_price");
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_off_line_payment);

        setTitleVisible(true);
        setTitle2(getStringRes(R.string.offline_title));

        orderNumText = (TextView) findViewById(R.id.tv_offline_order_num);
        totalPriceText = (TextView) findViewById(R.id.tv_offline_total_price);
        paymanInput = (EditText) findViewById(R.id.et_payman);
        receiptImage = (ImageView) findViewById(R.id.iv_receipt);
        cameraButton = (TextView) findViewById(R.id.tv_camera);
        albumButton = (TextView) findViewById(R.id.tv_album);
        submitButton = (TextView) findViewById(R.id.tv_offline_submit);

        orderNumText.setText(orderId);
        // Skipped when the extra is missing or empty, which leaves the layout's default text in
        // place.
        if (!TextUtils.isEmpty(totalPrice)) {
            totalPriceText.setText(priceFormat.format(Float.parseFloat(totalPrice)) + getStringRes(R.string.payment_unit));
        }
    }

    @Override
    public void initListener() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whether the camera actually opens depends on the permission flow in
                // PaymentPermissions.
                PaymentPermissions.requestCamera(OffLinePaymentActivity.this);
            }
        });

        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaymentPermissions.requestStorage(OffLinePaymentActivity.this);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitReceipt();
            }
        });
    }

    /**
     * 相机权限已获得：拍照
     */
    void onCameraPermissionGranted() {
        //不指定输出文件（file://地址在7.0以上不能传给相机），相机带回照片的Bitmap
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The result comes back in onActivityResult under REQUEST_CAMERA, with the photo as a
        // Bitmap in the data extra, which is usually a small thumbnail.
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 存储权限已获得：从相册选择
     */
    void onAlbumPermissionGranted() {
        // Picks from the shared image collection. The chosen item's content Uri comes back under
        // REQUEST_ALBUM.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * 相机权限被永久拒绝
     */
    void showPermissionTip() {
        ToastUtil.showToast(getStringRes(R.string.common_permission_open_tip));
    }

    /**
     * 存储权限被永久拒绝
     */
    void showStoragePermissionTip() {
        ToastUtil.showToast(getStringRes(R.string.common_permission_open_tip));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity, the request code and the grant results on to PaymentPermissions
        // after the default handling.
        PaymentPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker returns here, so any receipt chosen earlier stays in place.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The camera branch needs a Bitmap under the data extra. A camera result without one
        // matches neither branch and is ignored.
        if (requestCode == REQUEST_CAMERA && null != data && null != data.getExtras()
                && data.getExtras().get("data") instanceof Bitmap) {
            savePhoto((Bitmap) data.getExtras().get("data"));
        } else if (requestCode == REQUEST_ALBUM && null != data && null != data.getData()) {
            // The gallery Uri is turned into a file path because both the upload and the preview
            // work from a File. An empty path shows the image error toast instead.
            String path = FilePathUtil.getPath(this, data.getData());
            if (TextUtils.isEmpty(path)) {
                ToastUtil.showToast(getStringRes(R.string.offline_image_error));
            } else {
                showReceipt(path);
            }
        }
    }

    /**
     * 把拍得的照片存到缓存目录
     */
    private void savePhoto(Bitmap photo) {
        // Every photo is written to the same receipt.jpg in the app cache, so a new shot replaces
        // the previous one on disk.
        File photoFile = new File(getCacheDir(), "receipt.jpg");
        try {
            FileOutputStream out = new FileOutputStream(photoFile);
            // JPEG at quality 100. The stream is closed before the path is shown and later read
            // for upload.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            showReceipt(photoFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showToast(getStringRes(R.string.offline_image_error));
        }
    }

    private void showReceipt(String path) {
        // imagePath is set only here, so submitReceipt finds a path only after an image was saved
        // or resolved successfully.
        imagePath = path;
        GlideLoader.with(this).load(new File(path)).placeholder(R.drawable.common_place_holder).into(receiptImage);
    }

    /**
     * 上传转账凭证
     */
    private void submitReceipt() {
        String payman = paymanInput.getText().toString().trim();
        if (TextUtils.isEmpty(payman)) {
            ToastUtil.showToast(getStringRes(R.string.offline_payman_null));
        } else if (TextUtils.isEmpty(imagePath)) {
            ToastUtil.showToast(getStringRes(R.string.offline_image_null));
        } else if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(getStringRes(R.string.common_intenet_error));
        } else {
            File imageFile = new File(imagePath);
            MultipartBody formData = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", imageFile.getName(), RequestBody.create(MediaType.parse("image/*"), imageFile))
                    .build();

            LoadingDialogHelper.show(this, getStringRes(R.string.common_isloading));
            ApiService.uploadFile(payman, tradeId, formData, new HttpCallback() {
                @Override
                public void onSuccess(String t) {
                    LoadingDialogHelper.dismiss();
                    // Success shows a toast and closes the screen without setting a result.
                    // Failure keeps the form filled so the user can retry.
                    ToastUtil.showToast(getStringRes(R.string.offline_submit_success));
                    finish();
                }

                @Override
                public void onFailure(String errorMsg) {
                    LoadingDialogHelper.dismiss();
                    ToastUtil.showToast(errorMsg);
                }
            });
        }
    }
}
