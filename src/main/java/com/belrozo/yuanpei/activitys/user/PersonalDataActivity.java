/*
 * Loads the signed-in user's company profile and a list of stores from the server, and shows them
 * in two vertical lists. It also turns the tail of a service-line text into a clickable link that
 * leads to a dial dialog. The request is built from credentials read in initData, encrypted with
 * AesCipher and sent when initListener runs. The decrypted reply is a JSON array: its first
 * element fills the profile list and its second fills the store list. A tap on the link goes
 * through a runtime CALL_PHONE check; CallPhonePermission asks with request code 2, reads the
 * result and ends in showCallDialog.
 */
package com.belrozo.yuanpei.activitys.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.adapter.PersonInformationAdapter;
import com.belrozo.yuanpei.adapter.StoreInformationAdapter;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.entity.PersonalInformationEntity;
import com.belrozo.yuanpei.util.JsonUtil;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.b.AesCipher;
import com.belrozo.yuanpei.util.a.PhoneDialog;
import com.belrozo.yuanpei.util.http.ApiService;
import com.belrozo.yuanpei.util.http.HttpCallback;
import com.belrozo.yuanpei.util.loading.LoadingDialogHelper;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.belrozo.yuanpei.util.widget.LinearDividerItemDecoration;
import com.belrozo.yuanpei.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalDataActivity extends BaseActivity {

    private RecyclerView infoRecycler;
    private MyRecyclerView storeRecycler;
    /**
     * Lists parsed from the reply: infoList from element 0 of the array and storeList from element
     * 1. Only the first entity of infoList is displayed.
     */
    List<PersonalInformationEntity> infoList, storeList;
    private PersonInformationAdapter infoAdapter;
    private Map<String, String> params;
    private String userName;
    private String password;
    /**
     * Strings shown in the profile list, passed to the adapter beside titles in the order
     * fillInfoValues adds them.
     */
    private List<String> infoValues;
    private String[] titles;
    /**
     * Parallel lists built from storeList, with one company name and one phone per store at the
     * same index.
     */
    private List<String> companyNames;
    private List<String> phones;
    private TextView serviceLink;

    @Override
    public void initData(Bundle savedInstanceState) {
        params = new HashMap<>();
        infoValues = new ArrayList<>();
        companyNames = new ArrayList<>();
        phones = new ArrayList<>();
        titles = getResources().getStringArray(R.array.person_information);
        // Credentials stored in UserPrefs; every profile request sends them as passName and
        // passPass.
        userName = UserPrefs.getInstance(getApplicationContext()).getUser();
        password = UserPrefs.getInstance(getApplicationContext()).getPass();
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_personal_data);
        setTitleVisible(true);
        setTitle2(getStringRes(R.string.person_title));

        serviceLink = (TextView) findViewById(R.id.tv_kefu);
        infoRecycler = (RecyclerView) findViewById(R.id.rv_information);
        storeRecycler = (MyRecyclerView) findViewById(R.id.rv_store);

        setupRecyclerViews();
        setupServiceLink();
        setupBackButton();
    }

    private void setupRecyclerViews() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        infoRecycler.setLayoutManager(manager);
        infoRecycler.addItemDecoration(new LinearDividerItemDecoration(
                this, LinearLayoutManager.VERTICAL, 2, R.color.common_shallow_gray));

        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        storeRecycler.addItemDecoration(new LinearDividerItemDecoration(
                this, LinearLayoutManager.VERTICAL, 2, R.color.common_shallow_gray));
        storeRecycler.setLayoutManager(manager1);
    }

    @Override
    public void initListener() {
        // Uses params from initData and infoRecycler from initView, so both must already have run
        // when this is called.
        requestInfo();
    }

    private void requestInfo() {
        // The map is a reused field and is cleared first, so each request carries only these three
        // keys.
        params.clear();
        String requestContent = "";
        params.put("passPass", password);
        params.put("typeid", "3");
        params.put("passName", userName);
        JSONObject jsonObject = new JSONObject(params);
        try {
            // If encryption throws, the trace is printed and the request is still sent with
            // requestContent unchanged.
            requestContent = AesCipher.getInstance().encrypt(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both callbacks dismiss this loading dialog before handling the reply.
        LoadingDialogHelper.show(this, getStringRes(R.string.common_isloading));

        ApiService.getPersonalInfo(requestContent, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogHelper.dismiss();
                handleInfoResponse(result);
            }

            @Override
            public void onFailure(String result) {
                LoadingDialogHelper.dismiss();
                ToastUtil.showToast(result);
            }
        });
    }

    /**
     * An empty reply is dropped. Any decrypt or JSON error is caught and printed; when the profile
     * part throws, the store part is skipped as well.
     */
    private void handleInfoResponse(String result) {
        if (result == null || result.length() <= 0) {
            return;
        }
        try {
            String json = AesCipher.getInstance().decrypt(result);
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() > 0) {
                // Element 0 is turned back into text and parsed as a list of
                // PersonalInformationEntity.
                infoList = JsonUtil.fromJsonArray(jsonArray.get(0).toString(), PersonalInformationEntity.class);
                if (infoList != null && infoList.size() > 0) {
                    fillInfoValues();
                    infoAdapter = new PersonInformationAdapter(this, titles, infoValues);
                    infoRecycler.setAdapter(infoAdapter);
                }
            }
            // The store part is read only when the array has a second element, so a one-element
            // reply shows just the profile.
            if (jsonArray.length() > 1) {
                storeList = JsonUtil.fromJsonArray(jsonArray.get(1).toString(), PersonalInformationEntity.class);
                if (storeList != null && storeList.size() > 0) {
                    for (PersonalInformationEntity entity : storeList
                            ) {
                        // Each store adds its name and phone at the same index, keeping the two
                        // lists parallel. The adapter receives both lists and storeList itself.
                        companyNames.add(entity.getCompanyName());
                        phones.add(entity.getPhone());
                        StoreInformationAdapter storeAdapter = new StoreInformationAdapter(this, companyNames, phones, storeList);
                        storeRecycler.setAdapter(storeAdapter);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds 15 display strings from the first entity only, in a fixed order that the adapter
     * receives alongside titles.
     */
    private void fillInfoValues() {
        infoValues.add(infoList.get(0).getCompanyName());
        // Province and city share one row joined by a slash, so province A and city B show as A/B.
        // A null part appears as the text null through string concatenation.
        infoValues.add(infoList.get(0).getProvince() + "/" + infoList.get(0).getCity());
        infoValues.add(infoList.get(0).getAddress());
        infoValues.add(infoList.get(0).getLinkMan());
        infoValues.add(infoList.get(0).getPhone());
        infoValues.add(infoList.get(0).getZipCode());
        infoValues.add(infoList.get(0).getArea());
        infoValues.add(infoList.get(0).getEmail());
        infoValues.add(infoList.get(0).getTaxNO());
        infoValues.add(infoList.get(0).getTaxpayerCertificate());
        infoValues.add(infoList.get(0).getFPTitle());
        infoValues.add(infoList.get(0).getFPAddress());
        infoValues.add(infoList.get(0).getFPLinkMan());
        infoValues.add(infoList.get(0).getFPType());
        infoValues.add(infoList.get(0).getFPZipCode());
    }

    private void setupServiceLink() {
        String phoneNumber = serviceLink.getText().toString();
        // The span covers the last 12 characters, so the view's text must be at least 12
        // characters long or setSpan throws. For example, a 20-character text gets a link over
        // characters 8 to 20.
        SpannableString spannableString = new SpannableString(phoneNumber);
        //设置下划线文字
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF0000"));
                ds.setUnderlineText(true);
                // Sets a fixed link colour, an underline and a 50-pixel text size for the linked
                // part only.
                ds.setTextSize(50f);
            }

            @Override
            public void onClick(View widget) {
                checkCallPermission();
            }
        }, phoneNumber.length() - 12, phoneNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what delivers clicks to the span. The transparent highlight hides
        // the tint it would otherwise draw behind the pressed span.
        serviceLink.setHighlightColor(Color.TRANSPARENT);
        serviceLink.setText(spannableString);
        serviceLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * When the permission is missing, CallPhonePermission.requestCallPermission checks again and
     * asks with request code 2. The answer comes back through onRequestPermissionsResult.
     */
    private void checkCallPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission
                .CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            CallPhonePermission.requestCallPermission(this);
        } else {
            showCallDialog();
        }
    }

    /**
     * The dialog opens the dialer with ACTION_DIAL, which itself needs no call permission and
     * leaves the user to place the call.
     */
    private void showCallDialog() {
        final PhoneDialog dialog = new PhoneDialog(PersonalDataActivity.this);
        dialog.setListener(new PhoneDialog.PhoneListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                // The number dialed is fixed here, not taken from the link text.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000"));
                startActivity(intent);
            }
        });
        dialog.show();
    }

    private void setupBackButton() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Called by CallPhonePermission when the permission is already held or has just been granted.
     */
    void onCallPermissionGranted() {
        showCallDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is forwarded here; CallPhonePermission acts only on request code 2.
        CallPhonePermission.onCallPermissionResult(this, requestCode, grantResults);
    }

    /**
     * CallPhonePermission shows this only after a denial for which the system will no longer show
     * a rationale.
     */
    void showPermissionDeniedTip() {
        ToastUtil.showToast(getStringRes(R.string.common_permission_open_tip));
    }
}
