/*
 * Verifies a product by two codes the user types in: a 10-character bar code and a 10-character
 * security code, plus an on-screen validation code. submitQuery checks these locally before
 * anything is sent. requestSecurityCheck puts both codes and the device IP into a JSON object,
 * encrypts it with AesCipher and posts it. handleSecurityResponse decrypts the reply into a
 * SecurityCheckEntity and shows a success or error dialog. Confirming either dialog clears all
 * three inputs.
 */
package com.belrozo.yuanpei.activitys.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.entity.SecurityCheckEntity;
import com.belrozo.yuanpei.util.IpUtils;
import com.belrozo.yuanpei.util.JsonUtil;
import com.belrozo.yuanpei.util.NetworkUtil;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.b.AesCipher;
import com.belrozo.yuanpei.util.http.ApiService;
import com.belrozo.yuanpei.util.http.HttpCallback;
import com.belrozo.yuanpei.util.loading.LoadingDialogHelper;
import com.belrozo.yuanpei.view.ValidationCode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SecurityCheckActivity extends BaseActivity {
    private EditText barCodeInput, securityCodeInput, validationInput;
    private ValidationCode validationView;
    private TextView queryButton;
    /**
     * Read once in initData through IpUtils and sent with every query.
     */
    private String ipAddress;
    private Map<String, String> params;
    /**
     * Set by submitQuery so that requestSecurityCheck can read the codes after they pass the
     * checks.
     */
    private String barCode;
    private String securityCode;
    /**
     * Kept in a field because the dialog text is built from it.
     */
    private SecurityCheckEntity result;

    @Override
    public void initData(Bundle savedInstanceState) {
        params = new HashMap<>();
        ipAddress = IpUtils.getIpAddress(this);
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_security_check);
        setTitleVisible(true);
        setTitle2(getStringRes(R.string.security_title));

        barCodeInput = (EditText) findViewById(R.id.et_mingma);
        securityCodeInput = (EditText) findViewById(R.id.et_anma);
        validationInput = (EditText) findViewById(R.id.et_code);
        validationView = (ValidationCode) findViewById(R.id.cus_code);
        queryButton = (TextView) findViewById(R.id.tv_quary);

        setupListeners();
    }

    private void setupListeners() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitQuery();
            }
        });
    }

    /**
     * The checks stop at the first failure, in this order: empty fields, then lengths, then
     * validation code, then network.
     */
    private void submitQuery() {
        // The text is taken as typed, without trimming, so spaces count toward the length checks.
        barCode = barCodeInput.getText().toString();
        securityCode = securityCodeInput.getText().toString();
        String validation = validationInput.getText().toString();

        if (TextUtils.isEmpty(barCode)) {
            ToastUtil.showToast(getStringRes(R.string.security_bar_null));
            return;
        }

        if (TextUtils.isEmpty(securityCode)) {
            ToastUtil.showToast(getStringRes(R.string.security_security_null));
            return;
        }

        // The length must be exact: a 9- or 11-character bar code gets the same message.
        if (barCode.length() != 10) {
            ToastUtil.showToast(getStringRes(R.string.security_bar_num));
            return;
        }

        if (securityCode.length() != 10) {
            ToastUtil.showToast(getStringRes(R.string.security_security_num));
            return;
        }

        // The typed text is handed to the ValidationCode view, which decides whether it matches.
        if (!validationView.checkCode(validation)) {
            ToastUtil.showToast(getStringRes(R.string.login_code_error));
            return;
        }

        // The network is checked last, so a user who is offline still sees input errors first.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(getStringRes(R.string.common_intenet_error));
            return;
        }

        requestSecurityCheck();
    }

    private void requestSecurityCheck() {
        // Clearing leaves only these three keys in the reused map.
        params.clear();
        String requestContent = "";
        params.put("MingMa", barCode);
        params.put("AnMa", securityCode);
        params.put("IP", ipAddress);
        JSONObject jsonObject = new JSONObject(params);
        try {
            // If encryption throws, the trace is printed and the post still goes out with
            // requestContent unchanged.
            requestContent = AesCipher.getInstance().encrypt(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both callbacks dismiss this loading dialog before acting.
        LoadingDialogHelper.show(this, getStringRes(R.string.common_isloading));

        ApiService.postDic(requestContent, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogHelper.dismiss();
                handleSecurityResponse(result);
            }

            @Override
            public void onFailure(String result) {
                LoadingDialogHelper.dismiss();
                // The failure text from the callback is shown as it is.
                ToastUtil.showToast(result);
            }
        });
    }

    /**
     * A null or empty reply is ignored, and so is one that does not decrypt or parse.
     */
    private void handleSecurityResponse(String s) {
        if (s == null || s.length() <= 0) {
            return;
        }

        String json = "";
        try {
            // A failed decrypt leaves json at its initial value, which is then passed to
            // JsonUtil.fromJson.
            json = AesCipher.getInstance().decrypt(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When parsing yields null, no dialog appears and the inputs keep their text.
        result = JsonUtil.fromJson(json, SecurityCheckEntity.class);
        if (result == null) {
            return;
        }

        // On success, the title joins the search info, product name and search count with a blank
        // line between each. This path needs result.getData() to be non-null.
        if (result.isIsSuccess()) {
            SweetAlertDialog alert = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
            alert.setConfirmButton(getStringRes(R.string.wechat_know),
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Clearing before dismiss resets all three fields, so the next query
                            // starts empty.
                            clearInputs();
                            sweetAlertDialog
                                    .dismiss();
                        }
                    })
                    .setTitleText(result.getData().getSearchInfo() + "\n\n" + result.getData().getProductName()
                            + "\n\n" + result.getData().getSearchCount()).show();
        } else {
            // On failure, the server's error message becomes the dialog title.
            SweetAlertDialog alert = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            alert.setConfirmButton(getStringRes(R.string.wechat_know),
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            clearInputs();
                            sweetAlertDialog
                                    .dismiss();
                        }
                    })
                    .setTitleText(result.getErrorMsg()).show();
        }
    }

    private void clearInputs() {
        barCodeInput.setText("");
        securityCodeInput.setText("");
        validationInput.setText("");
    }

    @Override
    public void initListener() {

    }
}
