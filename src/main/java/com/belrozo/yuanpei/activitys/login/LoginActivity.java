/*
 * Signs a user in after checking name, password and a drawn verification code, or enters as a
 * guest without any request. attemptLogin validates input and calls login, which encrypts a JSON
 * map of credentials and sends it through ApiService.login. handleLoginResponse decrypts the
 * reply, reads account fields from a JSON array and, only when the message is "ok", stores them in
 * UserPrefs, opens MainActivity and finishes this screen. The guest path stores only the guest
 * type and opens MainActivity directly. Pressing Back opens an exit dialog that ends the whole
 * process.
 */
package com.belrozo.yuanpei.activitys.login;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hanks.htextview.rainbow.RainbowTextView;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.main.MainActivity;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.b.AesCipher;
import com.belrozo.yuanpei.util.a.ExitDialog;
import com.belrozo.yuanpei.util.eventbus.EventBusHelper;
import com.belrozo.yuanpei.util.http.ApiService;
import com.belrozo.yuanpei.util.http.HttpCallback;
import com.belrozo.yuanpei.util.loading.LoadingDialogHelper;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.belrozo.yuanpei.view.ValidationCode;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 输入用户名+密码、登入
 */

public class LoginActivity extends BaseActivity {

    private EditText nameInput;            //名称输入框
    private EditText passwordInput;        //密码输入框
    private EditText codeInput;            //验证码输入
    private ValidationCode codeView;
    private TextView loginButton;        //登录按钮
    private TextView guestLoginButton;    //游客登录按钮
    private RelativeLayout signLayout;
    private RainbowTextView signText;
    private ImageView clearNameButton;
    private ImageView clearPassButton;
    private ImageView passVisibleToggle;
    /**
     * userName and password are set by attemptLogin and saved to prefs after a successful reply,
     * so they must still hold the values that were sent.
     */
    private String userName;
    private String password;
    private String code;
    /**
     * These four hold the values read from the last element of the reply array.
     */
    private String message;
    private String userType;
    private String balance;
    private String shippingFee;

    /**
     * Never cleared; the same three keys are overwritten on each attempt.
     */
    Map<String, String> params;

    @Override
    public void initData(Bundle savedInstanceState) {
        params = new HashMap<>();
    }


    @Override
    public void initView() {
        setContentLayout(R.layout.activity_login);
        setTitleVisible(true);
        setFunctionVisible(View.GONE);
        nameInput = (EditText) findViewById(R.id.et_name);
        passwordInput = (EditText) findViewById(R.id.et_psd);
        codeInput = (EditText) findViewById(R.id.et_code);
        codeView = (ValidationCode) findViewById(R.id.cus_code);
        loginButton = (TextView) findViewById(R.id.tv_login);
        guestLoginButton = (TextView) findViewById(R.id.tv_yk_login);
        signLayout = (RelativeLayout) findViewById(R.id.rl_sign);
        signText = (RainbowTextView) findViewById(R.id.rain_tv_sign);
        clearNameButton = (ImageView) findViewById(R.id.iv_name_delete);
        clearPassButton = (ImageView) findViewById(R.id.iv_pass_delete);
        passVisibleToggle = (ImageView) findViewById(R.id.iv_pass_visable);
        bindListeners();
    }

    private void bindListeners() {
        //登录按钮监听
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
        //游客登录按钮监听
        guestLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest path sends nothing to the server and leaves any stored user name and
                // password untouched.
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                //保存用户类型（游客）
                UserPrefs.getInstance(getApplicationContext()).setType(getStringRes(R.string.common_youke));
                ToastUtil.showToast(getStringRes(R.string.login_success));
                startActivity(intent);
                // Finishing here keeps Back in MainActivity from returning to the login screen.
                removeActivity(LoginActivity.this);
                finish();
            }
        });

        //根据屏幕高度调整标志区域
        signText.post(new Runnable() {
            public void run() {
                // Posting defers this until after layout so getHeight returns a measured size. The
                // text is made square, and the sign area grows to a quarter of the display height
                // when that exceeds the text height plus twice dp_20. Example: display 1920, text
                // 200, dp_20 40 gives 480 > 280, so the area becomes 480 tall.
                int maxHeight = getWindowManager().getDefaultDisplay().getHeight() / 4;
                int defaultHeight = signText.getHeight();
                ViewGroup.LayoutParams params = signText.getLayoutParams();
                //修改HTextView的宽
                params.width = defaultHeight;
                //重新设置改变后的宽
                signText.setLayoutParams(params);
                float special = getResources().getDimension(R.dimen.dp_20) * 2;
                if (maxHeight > (defaultHeight + special)) {
                    //增高标志区域
                    ViewGroup.LayoutParams p = signLayout.getLayoutParams();
                    p.height = maxHeight;
                    signLayout.setLayoutParams(p);
                }
            }
        });
        //用户名编辑框监听
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown once the text is non-empty; only tapping the clear
                // button hides it again.
                if (!TextUtils.isEmpty(s.toString())) {
                    clearNameButton.setVisibility(View.VISIBLE);
                }
            }
        });
        //密码编辑框监听
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    clearPassButton.setVisibility(View.VISIBLE);
                }
            }
        });
        //清空密码
        clearPassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordInput.setText("");
                clearPassButton.setVisibility(View.GONE);
            }
        });
        //清空用户名
        clearNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameInput.setText("");
                clearNameButton.setVisibility(View.GONE);
            }
        });
        //登录按钮圆角设置
        loginButton.post(new Runnable() {
            public void run() {
                int height = loginButton.getHeight();
                GradientDrawable gdDefault = (GradientDrawable) loginButton.getBackground();
                // Half the height as radius gives fully rounded ends, e.g. height 120 gives radius
                // 60. The background must be a GradientDrawable or this cast throws.
                gdDefault.setCornerRadius(height / 2);
            }
        });
        guestLoginButton.post(new Runnable() {
            public void run() {
                int height = guestLoginButton.getHeight();
                GradientDrawable gdDefault = (GradientDrawable) guestLoginButton.getBackground();
                gdDefault.setCornerRadius(height / 2);
            }
        });
        //密码显示
        passVisibleToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected state tracks whether the password is visible; after switching the
                // transformation the cursor is moved back to the end of the text.
                if (passVisibleToggle.isSelected()) {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                    passVisibleToggle.setSelected(false);
                } else {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                    passVisibleToggle.setSelected(true);
                }
            }
        });
    }

    private void attemptLogin() {
        userName = nameInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        code = codeInput.getText().toString().trim();
        // The code is checked up front, but its result only matters once name and password are
        // non-empty, so messages come in the order name, password, code.
        boolean isChecked = codeView.checkCode(code);
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showToast(getStringRes(R.string.login_name_not_null));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(getStringRes(R.string.login_pass_not_null));
        } else {
            if (!isChecked) {
                ToastUtil.showToast(getStringRes(R.string.login_code_error));
            } else {
                login(userName, password);
            }
        }
    }

    @Override
    public void initListener() {
    }

    private void login(String userName, String password) {
        params.put("passName", userName);
        params.put("passPass", password);
        // Every request carries type "1" alongside the entered credentials.
        params.put("type", "1");
        String param = "";
        JSONObject json = new JSONObject(params);
        try {
            // If encryption throws, param stays empty and the request is still sent.
            param = AesCipher.getInstance().encrypt(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        LoadingDialogHelper.show(this, getStringRes(R.string.login_load));
        ApiService.login(param, new HttpCallback() {
            @Override
            public void onSuccess(String str) {
                LoadingDialogHelper.dismiss();
                handleLoginResponse(str);
            }

            @Override
            public void onFailure(String message) {
                LoadingDialogHelper.dismiss();
                ToastUtil.showToast(message);
            }
        });
    }

    private void handleLoginResponse(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                // The reply is decrypted before parsing; an empty result counts as a failed login.
                String decrypted = AesCipher.getInstance().decrypt(str);
                if (decrypted.equals("")) {
                    ToastUtil.showToast(getStringRes(R.string.login_fail));
                    return;
                }
                JSONArray json = new JSONArray(decrypted);
                // Each element overwrites the fields, so the last one wins; an empty array leaves
                // message as before, and if it is still null the equals call throws and the catch
                // below shows the failure toast.
                for (int i = 0; i < json.length(); i++) {
                    message = json.getJSONObject(i).getString("message");
                    userType = json.getJSONObject(i).getString("usertype");
                    balance = json.getJSONObject(i).getString("balance");
                    shippingFee = json.getJSONObject(i).getString("yunfei");
                }
                if (message.equals("ok")) {
                    // The stored name and password are the trimmed inputs, which SerachActivity
                    // later reads back for its own requests.
                    UserPrefs.getInstance(getApplicationContext()).setUser(userName);
                    UserPrefs.getInstance(getApplicationContext()).setPass(password);
                    UserPrefs.getInstance(getApplicationContext()).setType(userType);
                    UserPrefs.getInstance(getApplicationContext()).setBalance(balance);
                    UserPrefs.getInstance(getApplicationContext()).setYunfei(shippingFee);
                    UserPrefs.getInstance(getApplicationContext()).setLoggedIn(true);
                    ToastUtil.showToast(getStringRes(R.string.login_success));
                    Properties props = new Properties();
                    props.setProperty("name", userName);
                    startActivity(new Intent(this, MainActivity.class));
                    removeActivity(this);
                    finish();
                } else {
                    ToastUtil.showToast(getStringRes(R.string.login_fail));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(getStringRes(R.string.login_fail));
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always opens the exit dialog instead of closing the screen; other keys get no
        // handling here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        }
        return false;
    }

    /**
     * 退出程序提示
     */
    public void showExitDialog() {
        final ExitDialog exitDialog = new ExitDialog(LoginActivity.this);
        exitDialog.setListener(new ExitDialog.ExitListener() {

            @Override
            public void onConfirm() {
                // The dialog is closed and the bus event posted before System.exit(0) ends the
                // whole process, not just this activity.
                exitDialog.dismiss();
                EventBusHelper.getInstance().postCode(2);
                System.exit(0);
            }
        });
        exitDialog.show();
    }
}
