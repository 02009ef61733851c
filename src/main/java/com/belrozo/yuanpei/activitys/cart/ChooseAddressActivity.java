/*
 * Loads the user's saved shipping addresses from the address service and lets the user pick one to
 * send back to the caller. initListener runs after the views are found, and it starts the request.
 * After that come the encrypted list request, the JSON reply, and then either the list or the
 * empty message. The adapter holds the parsed list. A click on a row hands that row's entity to
 * chooseAddress, which returns six extras with RESULT_OK and closes the screen.
 */
package com.belrozo.yuanpei.activitys.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.belrozo.yuanpei.util.widget.LinearDividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择收货地址页面
 * 由完善订单页面以请求码100打开，点击地址后带回name、phone、address、zipCode、province、city
 */
public class ChooseAddressActivity extends BaseActivity {

    /**
     * Credentials from UserPrefs, read in initData and sent only for users who are not guests.
     */
    private String userName, password;
    //用户类型（是否为游客）
    private boolean isGuest;

    /**
     * Shared request map, cleared before each list request.
     */
    private Map<String, String> requestParams;
    /**
     * Parsed reply, set to null after a parse failure. The same list instance is given to the
     * adapter, not a copy.
     */
    private List<PersonalInformationEntity> addresses;

    private RecyclerView addressList;
    private TextView noAddressText;

    @Override
    public void initData(Bundle savedInstanceState) {
        requestParams = new HashMap<>();
        userName = UserPrefs.getInstance(getApplicationContext()).getUser();
        password = UserPrefs.getInstance(getApplicationContext()).getPass();
        isGuest = UserPrefs.getInstance(getApplicationContext()).getType().
                equals(getStringRes(R.string.common_youke));
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_choose_address);

        setTitleVisible(true);
        setTitle2(getStringRes(R.string.choose_address_title));

        addressList = (RecyclerView) findViewById(R.id.rv_address);
        noAddressText = (TextView) findViewById(R.id.tv_no_address);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        addressList.setLayoutManager(linearLayoutManager);
        // Draws a divider of thickness argument 1 in lightgray between the vertical rows.
        addressList.addItemDecoration(new LinearDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 1, R.color.lightgray));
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

        // The list request starts from initListener, so it runs once each time the screen is
        // created, after the views it fills have been found.
        requestAddresses();
    }

    /**
     * 获取用户已保存的收货地址
     */
    private void requestAddresses() {
        // With no network only a toast is shown. The list and the empty text keep their visibility
        // from the layout.
        if (NetworkUtil.isNetworkAvailable(this)) {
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
            // operate list asks the shared address endpoint for the saved addresses instead of
            // adding one.
            requestParams.put("operate", "list");

            JSONObject jsonObject = new JSONObject(requestParams);
            try {
                // If encryption throws, the exception is only printed and the request is still
                // sent.
                requestContent = AesCipher.getInstance().encrypt(jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            LoadingDialogHelper.show(this, getStringRes(R.string.common_isloading));
            // Both callbacks dismiss the loading dialog first. A failure only shows the message
            // the callback supplies and leaves the list as it was.
            ApiService.operateAddress(requestContent, new HttpCallback() {
                @Override
                public void onSuccess(String t) {
                    LoadingDialogHelper.dismiss();
                    showAddresses(t);
                }

                @Override
                public void onFailure(String errorMsg) {
                    LoadingDialogHelper.dismiss();
                    ToastUtil.showToast(errorMsg);
                }
            });
        } else {
            ToastUtil.showToast(getStringRes(R.string.common_intenet_error));
        }
    }

    /**
     * 返回内容为地址数组 [{LinkMan, Phone, Address, ZipCode, Province, City}]
     */
    private void showAddresses(String stringResult) {
        try {
            addresses = JsonUtil.fromJsonArray(stringResult, PersonalInformationEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Setting null here makes a parse error take the same empty branch below as an empty
            // array.
            addresses = null;
        }
        // A non-empty list shows the RecyclerView and hides the empty message; null or empty does
        // the reverse. Each successful reply builds a new adapter.
        if (null != addresses && addresses.size() > 0) {
            addressList.setVisibility(View.VISIBLE);
            noAddressText.setVisibility(View.GONE);
            addressList.setAdapter(new AddressAdapter(this, addresses));
        } else {
            addressList.setVisibility(View.GONE);
            noAddressText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 带回选中的地址并关闭页面
     */
    private void chooseAddress(PersonalInformationEntity entity) {
        // The extras use the caller-side keys name, phone, address, zipCode, province and city,
        // filled from the entity's getters.
        Intent data = new Intent();
        data.putExtra("name", entity.getLinkMan());
        data.putExtra("phone", entity.getPhone());
        data.putExtra("address", entity.getAddress());
        data.putExtra("zipCode", entity.getZipCode());
        data.putExtra("province", entity.getProvince());
        data.putExtra("city", entity.getCity());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 收货地址列表
     */
    private class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {
        /**
         * The same list instance passed in by showAddresses; rows show it as it is.
         */
        private List<PersonalInformationEntity> items;
        private LayoutInflater inflater;

        AddressAdapter(Context context, List<PersonalInformationEntity> items) {
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_address, parent, false);
            return new AddressViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AddressViewHolder holder, final int position) {
            // entity is final, so the click listener keeps this row's own item instead of looking
            // up the position later.
            final PersonalInformationEntity entity = items.get(position);
            holder.linkmanText.setText(entity.getLinkMan());
            holder.phoneText.setText(entity.getPhone());
            // The address shows as province, city and street joined by slashes. For example,
            // province A, city B and address C reads A/B/C.
            holder.addressText.setText(entity.getProvince() + "/" + entity.getCity() + "/" + entity.getAddress());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on any row finishes the screen with that address; there is no separate
                    // confirm step.
                    chooseAddress(entity);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class AddressViewHolder extends RecyclerView.ViewHolder {
            private TextView linkmanText, phoneText, addressText;

            /**
             * The three text views are looked up once for each inflated row, and the holder is
             * reused when rows are recycled.
             */
            AddressViewHolder(@NonNull View itemView) {
                super(itemView);
                linkmanText = (TextView) itemView.findViewById(R.id.tv_address_linkman);
                phoneText = (TextView) itemView.findViewById(R.id.tv_address_phone);
                addressText = (TextView) itemView.findViewById(R.id.tv_address_detail);
            }
        }
    }
}
