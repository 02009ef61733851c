/*
 * Builds the settings screen. It shows the app version and the current cache size, and it wires
 * rows for an upgrade check, clearing the cache, opening the about page and logging out. Logout
 * clears the stored user data, cached files and all cart records, then opens the login screen and
 * posts event code 2. A guest is logged out at once, while other users first confirm in a dialog.
 */
package com.belrozo.yuanpei.activitys.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.login.LoginActivity;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.db.CartManager;
import com.belrozo.yuanpei.util.CacheUtil;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.VersionUtil;
import com.belrozo.yuanpei.util.a.PhoneDialog;
import com.belrozo.yuanpei.util.eventbus.EventBusHelper;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.tencent.bugly.beta.Beta;

/**
 * 设置页面.
 */
public class ConfigActivity extends BaseActivity {
    private RelativeLayout versionLayout;
    private RelativeLayout aboutLayout;
    private TextView versionText;
    private RelativeLayout cacheLayout;
    private TextView cacheText;
    private TextView exitText;
    private boolean isGuest;

    @Override
    public void initData(Bundle bundle) {
        // Read once here; the exit click relies on it to skip the confirmation for guests.
        // getType() must not return null.
        isGuest=UserPrefs.getInstance(getApplicationContext()).getType().equals(getStringRes(R.string.common_youke));
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_config);
        setTitleVisible(true);
        setTitle2(getStringRes(R.string.config_title));

        versionLayout = (RelativeLayout) findViewById(R.id.rl_version);
        versionText = (TextView) findViewById(R.id.tv_version_value);
        cacheLayout = (RelativeLayout) findViewById(R.id.rl_cache);
        cacheText = (TextView) findViewById(R.id.tv_cache_value);
        exitText = (TextView) findViewById(R.id.tv_exit);
        aboutLayout= (RelativeLayout) findViewById(R.id.rl_about);
        showVersion();
        showCacheSize();
        bindListeners();
    }

    @Override
    public void initListener() {
    }

    // 显示缓存大小
    private void showCacheSize() {
        String total="";
        try{
            // If computing the size throws, the label is set to the empty string.
            total= CacheUtil.getTotalCacheSize(ConfigActivity.this);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        cacheText.setText(total);
    }

    private void showVersion(){
        String versionName= VersionUtil.getVersionName(this);
        // The label is a string-resource prefix followed by the raw versionName.
        versionText.setText(getStringRes(R.string.config_version_name)+versionName);
    }

    private void bindListeners(){
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        versionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the check to the Bugly upgrade SDK; no result is handled here.
                Beta.checkUpgrade();
            }
        });

        cacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is cleared first and the size computed again afterwards, so the label
                // shows what remains after clearing.
                CacheUtil.clearAllCache(ConfigActivity.this);
                ToastUtil.showToast(getStringRes(R.string.config_clear_cashe));
                showCacheSize();
            }
        });

        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConfigActivity.this,AboutActivity.class));
            }
        });

        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isGuest){
                    logout();
                }else{
                    showLogoutDialog();
                }
            }
        });
    }

    private void showLogoutDialog(){
        final PhoneDialog dialog=new PhoneDialog(this);
        dialog.setListener(new PhoneDialog.PhoneListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                logout();
            }
        });
        dialog.show();
        // The title and button text are set after show(), on the dialog that is already visible.
        dialog.setTitle(getStringRes(R.string.config_dialog_title));
        dialog.setConfirmText(getStringRes(R.string.config_dialog_sure));
    }

    private void logout(){
        //先清空用户信息
        UserPrefs.getInstance(getApplicationContext()).clear();
        //删除购物车数据
        CacheUtil.clearAllCache(this);
        // Runs after the user prefs and the cache are cleared, so all three stores are emptied
        // before the login screen opens.
        CartManager.getInstance(this).deleteAllCarts();
        startActivity(new Intent(this,LoginActivity.class));
        // The login screen is started first, and then code 2 is posted on the event bus.
        EventBusHelper.getInstance().postCode(2);
    }


}
