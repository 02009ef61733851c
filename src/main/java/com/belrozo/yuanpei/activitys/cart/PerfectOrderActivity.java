/*
 * Lets the user review the cart, pick or add a delivery address, and submit the order. initData
 * turns the stored cart rows into jsonItems and reads price, shipping and title from the intent.
 * initView computes and shows the total, and initListener attaches the product adapter. The
 * address screens are started for a result, and onActivityResult fills the address fields and
 * swaps the add-address prompt for the info panel. Submitting needs that swap to have happened. It
 * encrypts the parameters as a one-element JSON array and posts them. A success reply empties the
 * cart and opens OrderPaymentActivity with the trade id, order number and amounts.
 */
package com.belrozo.yuanpei.activitys.cart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classichu.lineseditview.LinesEditView;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.adapter.PerfectOrderAdapter;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.db.Cart;
import com.belrozo.yuanpei.db.CartManager;
import com.belrozo.yuanpei.entity.PayOrderEntity;
import com.belrozo.yuanpei.util.JsonUtil;
import com.belrozo.yuanpei.util.NetworkUtil;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.b.AesCipher;
import com.belrozo.yuanpei.util.loading.LoadingDialogHelper;
import com.belrozo.yuanpei.util.http.ApiService;
import com.belrozo.yuanpei.util.http.HttpCallback;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.belrozo.yuanpei.util.widget.LinearDividerItemDecoration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善订单页面
 */
public class PerfectOrderActivity extends BaseActivity{

    /**
     * These are sent as the order's credentials only when the user is not a guest.
     */
    private String userName,password;
    //用户类型（是否为游客）
    private boolean isGuest;

    /**
     * price is the product total and yunfei the shipping, both as strings from the intent. yunfei
     * is parsed as a whole number, and title is shown as the shipping description for non-guests.
     */
    private String price,yunfei,title;

    /**
     * These stay null until an address screen returns data through onActivityResult.
     */
    private String linkman,phone,address,province,city,zipCode;

    private List<Cart> cartItems;
    private PerfectOrderAdapter productAdapter;
    private List<PayOrderEntity> payOrders;
    private Map<String,String> requestParams;
    private AlertDialog errorDialog;

    private TextView yunfeiText, totalPriceText,addAddressText,linkmanText,phoneText,addressText;
    private TextView yunfeiDesText,changeAddressText,addAddressButton;
    private LinearLayout submitButton;
    private RelativeLayout infoLayout;
    private RecyclerView productList;
    private LinesEditView remarkEdit;
    /**
     * The two codes let onActivityResult tell a chosen address from a newly added one.
     */
    private final int REQUEST_ADD_ADDRESS = 101,REQUEST_CHOOSE_ADDRESS = 100;

    /**
     * jsonItems is built once in initData, so it reflects the cart as it was when the screen
     * opened.
     */
    private JSONArray jsonItems = new JSONArray();
    /**
     * totalPrice holds the product price plus any shipping added. It is later compared with price
     * to decide whether shipping is passed on.
     */
    float totalPrice = 0.00f;

    @Override
    public void initData(Bundle savedInstanceState) {
        payOrders = new ArrayList<>();

        Intent intent = getIntent();
        requestParams = new HashMap<>();
        price = intent.getStringExtra("price");
        yunfei = intent.getStringExtra("yunfei");
        title = intent.getStringExtra("title");
        userName = UserPrefs.getInstance(getApplicationContext()).getUser();
        password = UserPrefs.getInstance(getApplicationContext()).getPass();
        isGuest = UserPrefs.getInstance(getApplicationContext()).getType().
                equals(getStringRes(R.string.common_youke));

        // Each cart row becomes {"pid": id, "sumns": count} at the same index. For example, two
        // rows give a two-element array. A row whose put throws is logged and skipped.
        cartItems = CartManager.getInstance(this).loadCarts();
        if(null!=cartItems && cartItems.size()>0){
            for (int i=0;i<cartItems.size();i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("pid", cartItems.get(i).getProId());
                    jsonObject.put("sumns", cartItems.get(i).getProNum());
                    jsonItems.put(i, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_perfect_order);

        setTitleVisible(true);
        setTitle2(getStringRes(R.string.perfect_order_title));

        yunfeiText = (TextView)findViewById(R.id.tv_yunfei);
        totalPriceText = (TextView)findViewById(R.id.tv_total_price);
        submitButton = (LinearLayout)findViewById(R.id.ll_go_pay);
        addAddressText = (TextView)findViewById(R.id.tv_add_address);
        infoLayout = (RelativeLayout)findViewById(R.id.rl_information);
        linkmanText = (TextView)findViewById(R.id.tv_linkman);
        phoneText = (TextView)findViewById(R.id.tv_phone);
        addressText = (TextView)findViewById(R.id.tv_address);
        changeAddressText = (TextView)findViewById(R.id.tv_anew);
        addAddressButton = (TextView)findViewById(R.id.tv_add);
        productList = (RecyclerView)findViewById(R.id.rv_perfect_product);
        remarkEdit = (LinesEditView)findViewById(R.id.et_remark);
        yunfeiDesText = (TextView)findViewById(R.id.tv_yunfei_des);

        // With "#.00", 12 prints as "12.00" but 0.5 prints as ".50", because the pattern has no
        // required leading digit.
        DecimalFormat df = new DecimalFormat("#.00");

        if(isGuest){
            yunfeiDesText.setText(getStringRes(R.string.perfect_order_no_yunfei));
            yunfeiText.setVisibility(View.GONE);
            //游客不计运费，总价即产品价格
            totalPrice = Float.parseFloat(price);
            // For guests, the total is simply the product price and the shipping figure is hidden.
            totalPriceText.setText(getStringRes(R.string.perfect_order_total_des)+df.format(totalPrice)+
                    getStringRes(R.string.perfect_order_yuan));
        }else{
            yunfeiDesText.setText(title);
            yunfeiText.setText(getStringRes(R.string.perfect_order_yunfei_des)+yunfei+getStringRes(R.string.perfect_order_yuan));

            float userPrice = Float.parseFloat(price);
            // Shipping is added only below 1500. Price "1200" with shipping "10" gives 1210.00,
            // while price "1600" gives 1600.00.
            if(userPrice<1500){
                totalPrice = userPrice + Integer.parseInt(yunfei);
            }else{
                totalPrice = userPrice;
            }
            totalPriceText.setText(getStringRes(R.string.perfect_order_total_des)+df.format(totalPrice)+
                    getStringRes(R.string.perfect_order_yuan));
        }

        // The adapter is attached later in initListener, which needs productList to be set up here
        // first.
        initRecyclerView();
        initListeners();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productList.setLayoutManager(linearLayoutManager);
        productList.addItemDecoration(new LinearDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 1,R.color.lightgray));
    }

    private void initListeners() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitOrder();
            }
        });

        // This handler and the one on changeAddressText open the same chooser with the same
        // request code, so both results are handled alike.
        addAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =  new Intent(PerfectOrderActivity.this,ChooseAddressActivity.class);
                startActivityForResult(intent,REQUEST_CHOOSE_ADDRESS);
            }
        });

        changeAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =  new Intent(PerfectOrderActivity.this,ChooseAddressActivity.class);
                startActivityForResult(intent,REQUEST_CHOOSE_ADDRESS);
            }
        });

        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =  new Intent(PerfectOrderActivity.this,AddAddressActivity.class);
                startActivityForResult(intent,REQUEST_ADD_ADDRESS);
            }
        });
    }

    /**
     * The add-address prompt's visibility stands in for "address chosen". It is hidden only by
     * onActivityResult when data returns.
     */
    private void submitOrder() {
        if(addAddressText.getVisibility()==View.VISIBLE){
            ToastUtil.showToast(getStringRes(R.string.perfect_order_choose_address));
        }else {
            doSubmit();
        }
    }

    /**
     * Nothing is sent when there is no network; only a toast is shown.
     */
    private void doSubmit() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            String requestContent = "";
            requestParams.clear();
            //游客使用固定的测试账号
            if(isGuest){
                requestParams.put("password","GUEST_PASSWORD");
                requestParams.put("username","testuser");
            }else{
                requestParams.put("password",password);
                requestParams.put("username",userName);
            }

            requestParams.put("address",address);
            requestParams.put("zipcode",zipCode);
            requestParams.put("linkman",linkman);
            // totalmoney is the product price string from the intent, not totalPrice with
            // shipping.
            requestParams.put("totalmoney",price);
            requestParams.put("province",province);
            requestParams.put("city",city);
            requestParams.put("phone",phone);
            requestParams.put("ordermark",remarkEdit.getContentText());
            // The cart rows go as a JSON array text inside the xiangqing field.
            requestParams.put("xiangqing",jsonItems.toString());
            //客户端系统
            requestParams.put("system","android");

            // The map becomes one JSON object, wrapped in brackets into a one-element array, then
            // AES-encrypted as the request body.
            JSONObject jsonObject = new JSONObject(requestParams);
            try {
                requestContent = AesCipher.getInstance().encrypt("[" + jsonObject.toString() + "]");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The loading dialog is dismissed in both callbacks, so it closes whether the post
            // succeeds or fails.
            LoadingDialogHelper.show(this, getStringRes(R.string.common_isloading));
            ApiService.postData(requestContent,new HttpCallback() {
                @Override
                public void onSuccess(String t) {
                    LoadingDialogHelper.dismiss();
                    handleSubmitResult(t);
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
     * The reply is parsed directly as a PayOrderEntity array, and only its first element is
     * checked. An exact success text leads to payment, text starting with the out-of-stock prefix
     * opens the error dialog, and anything else shows a failure toast. A null or empty reply, or
     * an empty list, also shows the failure toast.
     */
    private void handleSubmitResult(String stringResult) {
        if (null != stringResult && stringResult.length() > 0) {
            payOrders = JsonUtil.fromJsonArray(stringResult, PayOrderEntity.class);
            if(null!=payOrders && payOrders.size()>0){
                if(payOrders.get(0).getRetstr().equals(getStringRes(R.string.perfect_order_submit_success))){
                    //提交成功清空购物车
                    CartManager.getInstance(this).deleteAllCarts();

                    Intent intent = new Intent(PerfectOrderActivity.this,OrderPaymentActivity.class);
                    intent.putExtra("tradeId",payOrders.get(0).getTradid());
                    intent.putExtra("order",payOrders.get(0).getTradestrId());
                    intent.putExtra("pro_price",price);
                    // "yun_price" is the shipping only when it was added, so guests and orders at
                    // 1500 or above send "". For example, price "1200" with total 1210.0 sends
                    // "10".
                    intent.putExtra("yun_price",totalPrice > Float.parseFloat(price) ? yunfei : "");
                    // The total is passed as float text, for example "1210.0".
                    // OrderPaymentActivity parses it back.
                    intent.putExtra("total_price",totalPrice+"");
                    startActivity(intent);
                    // This screen closes so Back does not return to an order whose cart was just
                    // emptied.
                    finish();
                }else if(payOrders.get(0).getRetstr().startsWith(getStringRes(R.string.perfect_order_no_cun))){
                    showErrorDialog(payOrders.get(0).getRetstr());
                }else {
                    ToastUtil.showToast(getStringRes(R.string.perfect_order_submit_fail));
                }
            }else{
                ToastUtil.showToast(getStringRes(R.string.perfect_order_submit_fail));
            }
        }else{
            ToastUtil.showToast(getStringRes(R.string.perfect_order_submit_fail));
        }
    }

    /**
     * If the message contains the down-product marker, the text after its first occurrence is
     * split on commas and numbered. For example, "<marker>A,B" becomes "1. A\n2. B\n". Any other
     * message is shown as it is.
     */
    private void showErrorDialog(String errorMessage) {
        StringBuffer errorProduct = new StringBuffer();
        if(errorMessage.contains(getStringRes(R.string.perfect_order_down_product))){
            String [] products = errorMessage.split(getStringRes(R.string.perfect_order_down_product))[1].split(",");
            for(int i=0;i<products.length;i++){
                errorProduct.append((i+1)+". "+products[i]+"\n");
            }
        }else{
            errorProduct.append(errorMessage);
        }
        errorDialog = new AlertDialog.Builder(PerfectOrderActivity.this).setTitle(getStringRes(R.string.perfect_order_no_cun)).
                setMessage(errorProduct).setPositiveButton(
                getStringRes(R.string.dialog_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed through the field, which was assigned before
                        // show() and so is set when this button is pressed.
                        errorDialog.dismiss();
                    }
                }).create();
        errorDialog.show();
    }

    /**
     * Any non-null data, whatever the resultCode, hides the add-address prompt and shows the info
     * panel, which lets submitOrder proceed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(null!=data){
            addAddressText.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);

            if(requestCode == REQUEST_CHOOSE_ADDRESS){
                linkman = data.getStringExtra("name");
                phone = data.getStringExtra("phone");
                address = data.getStringExtra("address");
                zipCode = data.getStringExtra("zipCode");
                province = data.getStringExtra("province");
                city = data.getStringExtra("city");

                linkmanText.setText(linkman);
                phoneText.setText(phone);
                addressText.setText(address);
            }else if(requestCode == REQUEST_ADD_ADDRESS){
                linkman = data.getStringExtra("name");
                phone = data.getStringExtra("phone");
                address = data.getStringExtra("address");
                city = data.getStringExtra("city");
                province = data.getStringExtra("province");
                zipCode = "";
                String fullDizhi = province+"/"+city+"/"+address;

                linkmanText.setText(linkman);
                phoneText.setText(phone);
                addressText.setText(fullDizhi);
            }
        }
    }

    /**
     * The adapter is set only for a non-empty cart. It relies on cartItems from initData and
     * productList from initView.
     */
    @Override
    public void initListener() {
        if(null!=cartItems && cartItems.size()>0){
            productAdapter = new PerfectOrderAdapter(this,cartItems);
            productList.setAdapter(productAdapter);
        }
    }
}
