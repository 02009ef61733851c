package com.belrozo.yuanpei.util.widget.favorite;

import android.content.Context;

import com.belrozo.yuanpei.util.a.DeleteItemDialog;
import com.belrozo.yuanpei.util.b.AesCipher;
import com.belrozo.yuanpei.util.http.ApiService;
import com.belrozo.yuanpei.util.http.HttpCallback;
import com.belrozo.yuanpei.util.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：收藏管理，添加收藏和（确认后）取消收藏，接口为myfavorite.ashx
 * Operate：1 查询列表，2 添加收藏，3 删除收藏（IdList为商品id）；成功时返回"ok"
 */
public class FavoriteManager {

    private static final String OPERATE_ADD = "2";

    private static final String OPERATE_DELETE = "3";

    private static FavoriteManager instance;

    private Context context;

    private FavoriteManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FavoriteManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FavoriteManager.class) {
                if (instance == null) {
                    instance = new FavoriteManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 添加收藏
     */
    public void addCollection(Context context, String productId, CollectCallback callback) {
        operate(OPERATE_ADD, productId, callback);
    }

    /**
     * 先弹出确认框，确认后取消收藏
     */
    public void confirmCancelCollection(Context context, final String productId, final CollectCallback callback) {
        final DeleteItemDialog dialog = new DeleteItemDialog(context);
        dialog.setListener(new DeleteItemDialog.DeleteItemListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                operate(OPERATE_DELETE, productId, callback);
            }
        });
        dialog.show();
    }

    private void operate(String operate, String productId, final CollectCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("UserName", UserPrefs.getInstance(context).getUser());
        params.put("PassWord", UserPrefs.getInstance(context).getPass());
        params.put("Operate", operate);
        params.put("IdList", productId);
        String dic = "";
        try {
            dic = AesCipher.getInstance().encrypt(new JSONObject(params).toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ApiService.operateCollection(dic, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback == null) return;
                if ("ok".equals(result)) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(result);
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback == null) return;
                callback.onFailure(error);
            }
        });
    }
}
