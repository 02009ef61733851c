/*
 * Lists the products of one category, optionally narrowed to a brand, from the arguments the
 * fragment is created with. initView reads the arguments and the stored credentials, and initData
 * inflates and configures the list. loadProducts runs on lazy load and on every visibility change:
 * it sends an encrypted query and hands the reply to handleProducts, which shows either the list
 * or an empty image. Event codes 107 and 108 set a product's favourite flag by index and refresh
 * the adapter. The static LoadingCounter goes up before each request and down in each callback, so
 * the loading dialog closes only when no counted request is pending.
 */
package com.belrozo.yuanpei.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.adapter.ProductLineAdapter2;
import com.belrozo.yuanpei.base.BaseFragment;
import com.belrozo.yuanpei.entity.HomeClassDetailEntity;
import com.belrozo.yuanpei.util.JsonUtil;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.b.AesCipher;
import com.belrozo.yuanpei.util.http.ApiService;
import com.belrozo.yuanpei.util.http.HttpCallback;
import com.belrozo.yuanpei.util.eventbus.Event;
import com.belrozo.yuanpei.util.loading.LoadingCounter;
import com.belrozo.yuanpei.util.loading.LoadingDialogHelper;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.belrozo.yuanpei.util.widget.LinearDividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeClassFragment extends BaseFragment {

    private View contentView;
    private RecyclerView productList;
    private List<HomeClassDetailEntity> products;
    private ProductLineAdapter2 productAdapter;
    private String brandName;//品牌
    private String brandId;
    private String position;
    private String classId;//商品的classid, 用于查询
    private String password;  //用户的密码
    private String username;  //用户的账户
    private boolean isGuest;//是否为游客
    private Map<String,String> requestParams;//请求的参数集合
    private ImageView emptyImageView;
    private RelativeLayout wholeLayout;

    @Override
    public void initView() {
        requestParams = new HashMap<>();
        // Arguments must be present; the keys read are content (brand label), id, classid and
        // position.
        Bundle args = getArguments();
        brandName = args.getString("content");
        brandId=args.getString("id");
        classId=args.getString("classid");
        position=args.getString("position");
        //获取用户信息
        username=UserPrefs.getInstance(getActivity().getApplicationContext()).getUser();
        password=UserPrefs.getInstance(getActivity().getApplicationContext()).getPass();
        // Evaluated once: the user is a guest when the stored type equals the common_youke string.
        isGuest=UserPrefs.getInstance(getActivity().getApplicationContext()).getType().equals(getStringRes(R.string.common_youke));
    }

    @Override
    public void initListener() {

    }
    @Override
    public void initData() {
        contentView= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_class,null);
        addContent(contentView);
        setStateBarVisible(false);
        productList=(RecyclerView) contentView.findViewById(R.id.rv_product);
        emptyImageView=(ImageView)contentView.findViewById(R.id.iv_no_product);
        wholeLayout=(RelativeLayout)contentView.findViewById(R.id.rl_whole);
        setupProductList();

    }

    private void setupProductList(){
        LinearLayoutManager productLayoutManager = new LinearLayoutManager(getActivity());
        productLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productList.setLayoutManager(productLayoutManager);
        productList.addItemDecoration(new LinearDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.common_product_deciration_4));
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadProducts();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        loadProducts();
    }

    /**
     * The event data must be an Integer index into products, and products must already be loaded.
     * 107 sets the flag to "1" and 108 sets it to "0", then the whole list is redrawn.
     */
    @Override
    public void Event(Event event) {
        super.Event(event);
        switch (event.getCode()){
            case 107:
                int addPosition=(Integer)event.getData();
                products.get(addPosition).setIsfavourite("1");
                if(productAdapter!=null){
                    productAdapter.notifyDataSetChanged();
                }
                break;
            case 108:
                int removePosition=(Integer)event.getData();
                products.get(removePosition).setIsfavourite("0");
                if(productAdapter!=null){
                    productAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void loadProducts(){
        //不论是游客还是登录用户   都是通过passPass和passName来访问
        requestParams.clear();
        String content="";
        if(isGuest){
            requestParams.put("passPass", "YOUR_GUEST_PASSWORD");
            requestParams.put("passName","testuser");
        }else{
            requestParams.put("passPass", password);
            requestParams.put("passName",username);
        }
        requestParams.put("classid",classId);
        //如果brand为其他:传brand   如果不为全部:传brandid   如果为全部:只按classid查询
        if(!TextUtils.isEmpty(brandName)&&brandName.equals(getStringRes(R.string.class_brand_other))){
            requestParams.put("brand",brandName);
        }else if(!getStringRes(R.string.class_brand_all).equals(brandName)){
            requestParams.put("brandid",brandId);
        }
        JSONObject obj= new JSONObject(requestParams);
        try {
            // If encryption throws, the exception is only printed and the request still goes out
            // with the initial content.
            content= AesCipher.getInstance().encrypt(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The counter goes up before the dialog opens, so this request is counted until one of its
        // callbacks runs.
        LoadingCounter.increment();
        LoadingDialogHelper.show(getActivity(), getStringRes(R.string.common_isloading));
        //请求列表的jsonString
        ApiService.getClassProducts(content, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LoadingCounter.decrement();
                // Dismisses only once every counted request has answered, e.g. with two pending
                // loads the first reply leaves the dialog open.
                if(LoadingCounter.getCount()==0){
                    LoadingDialogHelper.dismiss();
                }
                handleProducts(response);
            }

            @Override
            public void onFailure(String errorMessage) {
                LoadingCounter.decrement();
                if(LoadingCounter.getCount()==0){
                    LoadingDialogHelper.dismiss();
                }
                ToastUtil.showToast(errorMessage);
            }
        });
    }

    /**
     * A null or empty reply, or one that parses to no products, shows the empty image on white.
     * Otherwise the list shows on gray with a new adapter. The new products list replaces the one
     * whose indices Event uses.
     */
    private void handleProducts(String jsonString){
        if(jsonString!=null&&jsonString.length()>0){
            //有商品显示列表, 没有商品显示空的页面
            products = JsonUtil.fromJsonArray(jsonString, HomeClassDetailEntity.class);
            if (products != null && products.size() > 0) {
                productList.setVisibility(View.VISIBLE);
                emptyImageView.setVisibility(View.GONE);
                wholeLayout.setBackgroundResource(R.color.user_bg_gray);
                productAdapter = new ProductLineAdapter2(getActivity(), products);
                productList.setAdapter(productAdapter);
            }else{
                productList.setVisibility(View.GONE);
                emptyImageView.setVisibility(View.VISIBLE);
                wholeLayout.setBackgroundResource(R.color.white);
            }
        }else{
            productList.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.VISIBLE);
            wholeLayout.setBackgroundResource(R.color.white);
        }
    }
}
