/*
 * Collects a new shipping address, checks it, and sends it encrypted to the address service with
 * operate set to add. BaseActivity drives initData, initView and initListener. The values read in
 * attemptSave are kept in fields, so saveAddress and the later handleSaveResult callback both use
 * the same text. Any non-empty address list in the reply counts as success. The typed values, not
 * the server's copy, are then returned to the caller with RESULT_OK.
 */
package com.belrozo.yuanpei.activitys.cart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.entity.PersonalInformationEntity;
import com.belrozo.yuanpei.util.JsonUtil;
import com.belrozo.yuanpei.util.NetworkUtil;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.b.AesCipher;
import com.belrozo.yuanpei.util.http.ApiService;
import com.belrozo.yuanpei.util.http.HttpCallback;
import com.belrozo.yuanpei.util.loading.LoadingDialogHelper;
import com.belrozo.yuanpei.util.prefs.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新增收货地址页面
 * 由完善订单页面以请求码101打开，保存后带回name、phone、address（街道地址）、city、province
 */
public class AddAddressActivity extends BaseActivity {

    /**
     * Stored login credentials, read once in initData and sent only when the user is not a guest.
     */
    private String userName, password;
    //用户类型（是否为游客）
    private boolean isGuest;

    /**
     * Trimmed input captured by attemptSave. It must be set before saveAddress builds the request,
     * and handleSaveResult reads it again to fill the result Intent.
     */
    private String linkman, phone, province, city, address;

    /**
     * One map reused for every save and cleared before each request, so values from an earlier
     * attempt are not carried into the next one.
     */
    private Map<String, String> requestParams;

    private EditText nameInput, phoneInput, provinceInput, cityInput, addressInput;
    private TextView saveButton;

    @Override
    public void initData(Bundle savedInstanceState) {
        requestParams = new HashMap<>();
        userName = UserPrefs.getInstance(getApplicationContext()).getUser();
        password = UserPrefs.getInstance(getApplicationContext()).getPass();
        // Guest status means the stored user type equals the common_youke string resource. It is
        // read once, so it stays fixed for the life of this screen.
        isGuest = UserPrefs.getInstance(getApplicationContext()).getType().
                equals(getStringRes(R.string.common_youke));
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_add_address);

        setTitleVisible(true);
        setTitle2(getStringRes(R.string.add_address_title));

        nameInput = (EditText) findViewById(R.id.et_address_name);
        phoneInput = (EditText) findViewById(R.id.et_address_phone);
        provinceInput = (EditText) findViewById(R.id.et_address_province);
        cityInput = (EditText) findViewById(R.id.et_address_city);
        addressInput = (EditText) findViewById(R.id.et_address_street);
        saveButton = (TextView) findViewById(R.id.tv_address_save);
    }

    @Override
    public void initListener() {
        //返回不带数据，完善订单页面只处理非空的Intent
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptSave();
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first problem, so each tap shows at most one
     * toast: name, phone, province, city, street, then network. For example, an empty name and an
     * empty city show only the name message. Nothing is sent unless all five fields are non-blank
     * after trimming.
     */
    private void attemptSave() {
        // Trimming means input made only of spaces counts as empty in the checks below.
        linkman = nameInput.getText().toString().trim();
        phone = phoneInput.getText().toString().trim();
        province = provinceInput.getText().toString().trim();
        city = cityInput.getText().toString().trim();
        address = addressInput.getText().toString().trim();
        if (TextUtils.isEmpty(linkman)) {
            ToastUtil.showToast(getStringRes(R.string.add_address_name_null));
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(getStringRes(R.string.add_address_phone_null));
        } else if (TextUtils.isEmpty(province)) {
            ToastUtil.showToast(getStringRes(R.string.add_address_province_null));
        } else if (TextUtils.isEmpty(city)) {
            ToastUtil.showToast(getStringRes(R.string.add_address_city_null));
        } else if (TextUtils.isEmpty(address)) {
            ToastUtil.showToast(getStringRes(R.string.add_address_street_null));
        } else if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(getStringRes(R.string.common_intenet_error));
        } else {
            saveAddress();
        }
    }

    /**
     * 保存收货地址
     */
    private void saveAddress() {
        String requestContent = "";
        requestParams.clear();
        //游客使用固定的测试账号
        if (isGuest) {
            requestParams.put("password", "GUEST_PASSWORD");
            requestParams.put("username", "testuser");
        } else {
            requestParams.put("password", password);
            requestParams.put("username", userName);
        }
        // operate selects the action on the shared address endpoint; ChooseAddressActivity uses
        // the same call with list.
        requestParams.put("operate", "add");
        requestParams.put("linkman", linkman);
        requestParams.put("phone", phone);
        requestParams.put("province", province);
        requestParams.put("city", city);
        requestParams.put("address", address);

        // The whole parameter map is serialized to one JSON string, and only the AesCipher output
        // of that string is sent.
        JSONObject jsonObject = new JSONObject(requestParams);
        // If encryption throws, the exception is only printed and the request is still sent.
        try {
            requestContent = AesCipher.getInstance().encrypt(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both callbacks dismiss the loading dialog before doing anything else, so a reply or a
        // failure always clears it.
        LoadingDialogHelper.show(this, getStringRes(R.string.common_isloading));
        ApiService.operateAddress(requestContent, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                LoadingDialogHelper.dismiss();
                handleSaveResult(t);
            }

            @Override
            public void onFailure(String errorMsg) {
                LoadingDialogHelper.dismiss();
                ToastUtil.showToast(errorMsg);
            }
        });
    }

    /**
     * 保存成功时返回用户的地址数组（含新地址），此时带回新地址并关闭页面
     */
    private void handleSaveResult(String stringResult) {
        List<PersonalInformationEntity> addresses = null;
        try {
            addresses = JsonUtil.fromJsonArray(stringResult, PersonalInformationEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse error is printed and leaves addresses null, which leads to the same failure
        // toast as an empty array.
        if (null != addresses && addresses.size() > 0) {
            // The extras come from the typed fields rather than the server's list, and no zipCode
            // is included, unlike the result of ChooseAddressActivity.
            Intent data = new Intent();
            data.putExtra("name", linkman);
            data.putExtra("phone", phone);
            data.putExtra("address", address);
            data.putExtra("city", city);
            data.putExtra("province", province);
            // The caller acts on RESULT_OK with a non-null Intent. Finishing without setResult, as
            // the back button does, returns no data.
            setResult(RESULT_OK, data);
            finish();
        } else {
            ToastUtil.showToast(getStringRes(R.string.add_address_fail));
        }
    }
}
