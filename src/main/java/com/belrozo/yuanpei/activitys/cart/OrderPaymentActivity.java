/*
 * Shows the payment summary for a placed order and starts a WeChat payment for it, or hands the
 * order on to the offline payment screen. initData reads the trade id, order number, shipping and
 * total from the launching intent and registers the WeChat API. initView reads those fields to
 * fill the price labels, so initData must run before it. Tapping the WeChat row queries the trade,
 * decrypts the reply with AesCipher, signs the returned parameters with buildSign and sends a
 * PayReq. An event whose code is 3 closes the screen.
 */
package com.belrozo.yuanpei.activitys.cart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.api.ApiUrls;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.entity.WeChatParamsEntity;
import com.belrozo.yuanpei.util.Md5Utils;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.b.AesCipher;
import com.belrozo.yuanpei.util.eventbus.Event;
import com.belrozo.yuanpei.util.http.ApiService;
import com.belrozo.yuanpei.util.http.HttpCallback;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * 订单支付页面
 */
public class OrderPaymentActivity extends BaseActivity{

    private String userName, password;
    //用户类型（是否为游客）
    private boolean isGuest;

    private TextView orderNumText,proPriceText,yunfeiText,totalPriceText;
    private LinearLayout wechatLayout,underlineLayout;

    /**
     * orderId is the order number shown on screen; tradeId is the key sent to queryTrade. Both are
     * forwarded to the offline payment screen.
     */
    private String orderId,tradeId;
    //运费、总价
    private String yunPrice,totalPrice;
    //产品总价
    private float payPrice;
    /**
     * The "#0.00" pattern always gives two decimals and keeps the leading zero, so 12.5 becomes
     * "12.50" and 0.5 becomes "0.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("#0.00");

    //微信交互相关信息
    private IWXAPI wxApi;
    /**
     * Each of these is overwritten for every element of the decrypted reply and copied one-for-one
     * into the PayReq, so they only hold the last element's values.
     */
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;
    /**
     * The list is reused across replies and cleared before each element is signed, so an earlier
     * signature never leaks into a later one.
     */
    private List<WeChatParamsEntity> signParams;

    @Override
    public void initData(Bundle savedInstanceState) {
        //初始化数组
        signParams = new ArrayList<>();

        Intent intent = getIntent();
        // These keys match what PerfectOrderActivity puts. "yun_price" arrives empty when no
        // shipping was added to the total.
        tradeId = intent.getStringExtra("tradeId");
        orderId = intent.getStringExtra("order");
        yunPrice = intent.getStringExtra("yun_price");
        totalPrice = intent.getStringExtra("total_price");

        userName = UserPrefs.getInstance(getApplicationContext()).getUser();
        password = UserPrefs.getInstance(getApplicationContext()).getPass();
        isGuest = UserPrefs.getInstance(getApplicationContext()).getType().
                equals(getStringRes(R.string.common_youke));

        //注册到微信
        wxApi = WXAPIFactory.createWXAPI(OrderPaymentActivity.this, null);
        // The app id must be registered on wxApi before handlePayResponse calls sendReq with it.
        wxApi.registerApp(ApiUrls.wechatAppId);
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_order_payment);

        setTitleVisible(true);
        setTitle2(getStringRes(R.string.payment_title));

        orderNumText = (TextView)findViewById(R.id.tv_order_num);
        proPriceText = (TextView)findViewById(R.id.tv_pro_price);
        yunfeiText = (TextView)findViewById(R.id.tv_yunfei);
        totalPriceText = (TextView)findViewById(R.id.tv_total_price);
        wechatLayout = (LinearLayout)findViewById(R.id.ll_wechat);
        underlineLayout = (LinearLayout)findViewById(R.id.ll_underline);

        orderNumText.setText(orderId);

        //如果运费有值，则payPrice为totalPrice-yunPrice
        if(TextUtils.isEmpty(yunPrice)){
            // With no shipping, the product price is the whole total. For example, "1200.0" gives
            // 1200.00.
            payPrice = Float.parseFloat(totalPrice);
        }else{
            // Shipping is taken back out of the total. For example, total "1210.0" and shipping
            // "10" give payPrice 1200.0, shown as "1200.00".
            payPrice = Float.parseFloat(totalPrice)-Float.parseFloat(yunPrice);
        }

        proPriceText.setText(priceFormat.format(payPrice)+getStringRes(R.string.payment_unit));
        // Guests always see the no-shipping text, even if a shipping value was passed.
        if(!isGuest) {
            if (TextUtils.isEmpty(yunPrice)) {
                yunfeiText.setText(getStringRes(R.string.payment_no_yunfei));
            } else {
                yunfeiText.setText(yunPrice + getStringRes(R.string.payment_unit));
            }
        }else{
            yunfeiText.setText(getStringRes(R.string.payment_no_yunfei));
        }
        if(!TextUtils.isEmpty(totalPrice)){
            totalPriceText.setText(priceFormat.format(Float.parseFloat(totalPrice))+getStringRes(R.string.payment_unit));
        }
        // The views must be looked up before the handlers are bound, because bindListeners touches
        // wechatLayout and underlineLayout directly.
        bindListeners();
    }

    private void bindListeners() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitOrder();
            }
        });

        // Offline payment gets the same trade, order, total and shipping values that this screen
        // received.
        underlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrderPaymentActivity.this,OffLinePaymentActivity.class);
                intent.putExtra("tradeid",tradeId);
                intent.putExtra("orderId",orderId);
                intent.putExtra("total_price",totalPrice);
                intent.putExtra("yun_price",yunPrice);
                startActivity(intent);
            }
        });
    }

    /**
     * 支付微信支付
     */
    private void submitOrder() {
        // On success the raw reply goes to handlePayResponse. On failure the error message is only
        // shown as a toast, and nothing else changes.
        ApiService.queryTrade(tradeId, "1", new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                handlePayResponse(t);
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.showToast(errorMsg);
            }
        });
    }
    
    /**
     * A null or empty reply is ignored silently. Otherwise the decrypted text must be a JSON array
     * of objects holding all six keys, and each element sends its own PayReq. Any exception, from
     * decryption or a missing key, stops the loop and shows the pay-failed toast. Requests already
     * sent for earlier elements stay sent.
     */
    private void handlePayResponse(String stringResult) {
        if (null != stringResult && stringResult.length() > 0) {
            try {
                String data = AesCipher.getInstance().decrypt(stringResult);
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    appId = jsonArray.getJSONObject(i).getString("appId");
                    partnerId = jsonArray.getJSONObject(i).getString("partnerId");
                    prepayId = jsonArray.getJSONObject(i).getString("prepayId");
                    packageValue = jsonArray.getJSONObject(i).getString("package");
                    nonceStr = jsonArray.getJSONObject(i).getString("nonceStr");
                    timeStamp = jsonArray.getJSONObject(i).getString("timeStamp");

                    //只对本次请求的参数签名
                    signParams.clear();
                    // buildSign joins the entries in list order, so the signature covers the names
                    // exactly in this order, which is ascending by name.
                    signParams.add(new WeChatParamsEntity("appid", appId));
                    signParams.add(new WeChatParamsEntity("noncestr", nonceStr));
                    signParams.add(new WeChatParamsEntity("package", packageValue));
                    signParams.add(new WeChatParamsEntity("partnerid", partnerId));
                    signParams.add(new WeChatParamsEntity("prepayid", prepayId));
                    signParams.add(new WeChatParamsEntity("timestamp", timeStamp));

                    sign = buildSign(signParams);

                    // The request carries the same values that were just signed. Changing one of
                    // them without re-signing would make sign disagree with the fields.
                    PayReq request = new PayReq();
                    request.sign = sign;
                    request.appId = appId;
                    request.partnerId = partnerId;
                    request.prepayId = prepayId;
                    request.packageValue = packageValue;
                    request.nonceStr = nonceStr;
                    request.timeStamp = timeStamp;
                    wxApi.sendReq(request);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(getStringRes(R.string.wechat_pay_fail));
            }
        }
    }

    /**
     * Any event code other than 3 is ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        if(event.getCode()==3){
            finish();
        }
    }

    /**
     * Builds "appid=A&noncestr=N&package=P&partnerid=Q&prepayid=R&timestamp=T&key=K" from the
     * list. It then returns the MD5 of that text from Md5Utils, in upper case. An empty list signs
     * only "key=K".
     */
    private String buildSign(List<WeChatParamsEntity> params) {
        System.out.println(params.size());
        StringBuilder strbUrl = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            strbUrl.append(params.get(i).getName());
            strbUrl.append('=');
            strbUrl.append(params.get(i).getValue());
            strbUrl.append('&');
            System.out.println("123  "+strbUrl.toString());
        }
        // The loop leaves a trailing '&' after the last pair, so the key field joins on without
        // any extra separator.
        strbUrl.append("key=");
        strbUrl.append("YOUR_WECHAT_PAY_API_KEY");

        return Md5Utils.md5(strbUrl.toString()).toUpperCase();
    }

    /**
     * Listeners for this screen are bound in bindListeners from initView instead.
     */
    @Override
    public void initListener() {

    }
}
