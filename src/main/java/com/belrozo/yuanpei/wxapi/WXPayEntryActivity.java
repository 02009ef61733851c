package com.belrozo.yuanpei.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.common.handler.util.MessageHandler;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.api.ApiUrls;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.eventbus.EventBusHelper;
import com.tencent.b.a.b.b;
import com.tencent.b.a.f.c;
import com.tencent.b.a.f.d;
import com.tencent.b.a.f.f;

/**
 * 支付完成后的回调页
 */

public class WXPayEntryActivity extends BaseActivity implements d{

    private c api;
    private SweetAlertDialog dialog;
    private MessageHandler delayedHandler;

    @Override
    public void initData(Bundle savedInstanceState) {
        delayedHandler = new MessageHandler();
    }

    @Override
    public void initView() {
        setTitleVisible(true);
        setTitle2(getStringRes(R.string.wechat_title));
        // The same handler runs for the launch intent and for each new intent.
        api = f.a(this, ApiUrls.wechatAppId);
        api.a(getIntent(), this);
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent returns the latest one.
        setIntent(intent);
        api.a(intent, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pay result posted after finish is left to run: this page is often gone within 200 ms
        delayedHandler = null;
    }

    @Override
    public void a(com.tencent.b.a.b.a_2 req) {

    }

    @Override
    public void a(b resp) {
        // Only responses whose a() returns 5 are handled. All others leave the page open.
        if (resp.a() == 5) {
            //根据回调的错误码处理支付结果，0 为成功
            if (resp.a == 0) {
                // The dialog is built once, so a repeated success response shows the same
                // instance.
                if (dialog == null) {
                    dialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                            .a(getStringRes(R.string.wechat_know), new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    // Finishes first, then posts event code 3 after 200 ms.
                                    WXPayEntryActivity.this.finish();
                                    //延迟发送支付结果事件
                                    delayedHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            EventBusHelper.getInstance().postCode(3);
                                        }
                                    }, 200L);
                                }
                            }).b("").a(getStringRes(R.string.wechat_pay_success));
                }
                dialog.show();
            }else if (resp.a == -2) {
                //用户取消支付
                finish();
                // A cancel posts the same code 3 as a success, also delayed by 200 ms. Other codes
                // only show a toast and post nothing.
                delayedHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBusHelper.getInstance().postCode(3);
                    }
                }, 200L);
            }else {
                ToastUtil.showToast(getStringRes(R.string.wechat_pay_fail));
                finish();
            }
        }
    }
}
