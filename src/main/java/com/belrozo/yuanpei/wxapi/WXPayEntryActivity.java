/*
 * Receives the WeChat pay result. initView creates the API object and passes it the starting
 * intent, and onNewIntent does the same for intents sent to an existing instance, with this
 * activity handling the events. onResp acts only on pay responses: success shows a confirmation
 * dialog that is built once, cancel closes the page, and any other code shows a failure toast and
 * closes. On cancel, and on success once the dialog is confirmed, event code 3 is posted 200 ms
 * later through the handler created in initData.
 */
package com.belrozo.yuanpei.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.badoo.mobile.util.WeakHandler;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.api.ApiUrls;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.eventbus.EventBusHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支付完成后的回调页
 */

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{

    private IWXAPI api;
    private SweetAlertDialog dialog;
    private WeakHandler delayedHandler;

    @Override
    public void initData(Bundle savedInstanceState) {
        delayedHandler = new WeakHandler();
    }

    @Override
    public void initView() {
        setTitleVisible(true);
        setTitle2(getStringRes(R.string.wechat_title));
        api = WXAPIFactory.createWXAPI(this, ApiUrls.wechatAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the latest callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pay result posted after finish is left to run: this page is often gone within 200 ms
        delayedHandler = null;
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are handled.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            //根据回调的错误码处理支付结果，0 为成功
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The dialog is built only once, so repeated success responses show the same
                // dialog again.
                if (dialog == null) {
                    dialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                            .setConfirmButton(getStringRes(R.string.wechat_know), new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    // The page finishes before the post, so the event reaches
                                    // listeners after it closes; success and cancel both post the
                                    // same code 3.
                                    WXPayEntryActivity.this.finish();
                                    //延迟发送支付结果事件
                                    delayedHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            EventBusHelper.getInstance().postCode(3);
                                        }
                                    }, 200L);
                                }
                            }).setContentText("").setTitleText(getStringRes(R.string.wechat_pay_success));
                }
                dialog.show();
            }else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                //用户取消支付
                finish();
                delayedHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBusHelper.getInstance().postCode(3);
                    }
                }, 200L);
            }else {
                // Failure posts no event; the toast is the only report before the page closes.
                ToastUtil.showToast(getStringRes(R.string.wechat_pay_fail));
                finish();
            }
        }
    }
}
