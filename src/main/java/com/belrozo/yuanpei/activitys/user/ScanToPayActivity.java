/*
 * Saves the image shown in the code view to the device picture folder when the save button is
 * tapped. The tap first checks WRITE_EXTERNAL_STORAGE. When the permission is missing,
 * StoragePermission asks with request code 3 and, from the result forwarded by
 * onRequestPermissionsResult, calls onStoragePermissionGranted or showPermissionDeniedTip. Saving
 * takes the bitmap, names it by timestamp, writes a JPEG, registers it with MediaStore and
 * broadcasts a media scan.
 */
package com.belrozo.yuanpei.activitys.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScanToPayActivity extends BaseActivity {
    private TextView saveButton;
    private ImageView qrCodeImage;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_scan_to_pay);
        setTitleVisible(true);
        setTitle2(getStringRes(R.string.scan_title));

        saveButton = (TextView) findViewById(R.id.tv_save);
        qrCodeImage = (ImageView) findViewById(R.id.iv_code);

        setupListeners();
    }

    private void setupListeners() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStoragePermissionAndSave();
            }
        });
    }

    private void checkStoragePermissionAndSave() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            StoragePermission.requestStoragePermission(this);
        } else {
            saveViewAsImage(qrCodeImage);
        }
    }

    private void saveViewAsImage(ImageView qrCodeImage) {
        // The cast requires the image view to hold a BitmapDrawable; any other drawable type
        // throws ClassCastException here.
        BitmapDrawable drawable = (BitmapDrawable) qrCodeImage.getDrawable();
        Bitmap bitmap = drawable.getBitmap();

        // The pattern gives a 14-digit local timestamp, so a name is 19 characters with the
        // extension. Two saves within the same second produce the same name.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String photoName = format.format(new Date());
        photoName = photoName + ".JPEG";
        saveBitmap(bitmap, photoName);
    }

    public void saveBitmap(Bitmap bm, String picName) {
        String path = null;
        try {
            // 获取SD卡路径
            if (Build.BRAND.equals("Xiaomi")) {// 小米手机
                // One device brand gets the file under DCIM/Camera; every other brand gets it
                // directly under DCIM.
                path = Environment.getExternalStorageDirectory().getPath()
                        + "/DCIM/Camera/" + picName;
            } else {
                path = Environment.getExternalStorageDirectory().getPath()
                        + "/DCIM/" + picName;
            }

            File file = new File(path);
            // An existing file with the same name is deleted first, so the new write replaces it.
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90 of 100. The stream is flushed and closed, and the gallery entry
            // is made, only when compress reports success.
            if (bm.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();

                // 把照片保存后再设置到系统图库中
                MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), picName, null);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The completion toast shows whether the write succeeded or threw. The scan broadcast
            // after this block is sent in both cases too, using the path built above.
            ToastUtil.showToast(getStringRes(R.string.scan_save_complete));
        }
        // 通知系统来扫描media文件夹来更新该文件的信息
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
    }

    /**
     * Called by StoragePermission once the permission is held or granted, so the save runs again.
     */
    void onStoragePermissionGranted() {
        saveViewAsImage(qrCodeImage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // StoragePermission acts only on request code 3.
        StoragePermission.onStoragePermissionResult(this, requestCode, grantResults);
    }

    void showPermissionDeniedTip() {
        ToastUtil.showToast(getStringRes(R.string.common_permission_open_tip));
    }

    @Override
    public void initListener() {

    }
}
