/*
 * Shows the shopping cart stored on the device, totals its prices and, on checkout, asks the
 * server for the freight before opening the order screen. initView reads the stored user name,
 * password and role, and initData builds the views and the checkout listener. loadCart rebuilds
 * the count, total and adapter from CartManager on every resume, lazy load and visibility change.
 * calculateTotal and the adapter's onTotalChanged both write formattedTotal, which submitOrder
 * sends as the price and handleOrderResponse passes on to PerfectOrderActivity.
 */
package com.belrozo.yuanpei.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.cart.PerfectOrderActivity;
import com.belrozo.yuanpei.activitys.home.ProductDetailActivity;
import com.belrozo.yuanpei.adapter.CartAdapter;
import com.belrozo.yuanpei.base.BaseFragment;
import com.belrozo.yuanpei.db.Cart;
import com.belrozo.yuanpei.db.CartManager;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.a.DeleteItemDialog;
import com.belrozo.yuanpei.util.b.AesCipher;
import com.belrozo.yuanpei.util.http.ApiService;
import com.belrozo.yuanpei.util.http.HttpCallback;
import com.belrozo.yuanpei.util.loading.LoadingDialogHelper;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.belrozo.yuanpei.util.widget.LinearDividerItemDecoration;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CartFragment extends BaseFragment {
    private TextView messageView,cartNumView,totalPriceView,checkoutView;
    private RelativeLayout emptyLayout,contentLayout;
    private View topBgView,contentView;
    /**
     * Running sum that calculateTotal resets and rebuilds; it is a float, so the sum can carry
     * small rounding that priceFormat hides when it is shown.
     */
    float totalPrice;
    /**
     * The "#.00" pattern always prints two decimals, e.g. 12.5 becomes "12.50", and 0.5 becomes
     * ".50" because '#' drops a leading zero.
     */
    DecimalFormat priceFormat;
    private List<Cart> cartItems;
    private CartAdapter cartAdapter;
    private RecyclerView productList;
    private String username, password, userRole;
    /**
     * Last total shown to the user, as text. Checkout sends this value and passes it on, so it
     * stays null until calculateTotal or onTotalChanged has run.
     */
    String formattedTotal;
    private Map<String, String> requestParams;

	@Override
	public void initView() {
        requestParams=new HashMap<>();
        priceFormat=new DecimalFormat("#.00");
        totalPrice=0.00f;
        // Read once here; userRole must not be null, because calculateTotal and submitOrder call
        // equals on it.
        username = UserPrefs.getInstance(getActivity().getApplicationContext()).getUser();
        password = UserPrefs.getInstance(getActivity().getApplicationContext()).getPass();
        userRole = UserPrefs.getInstance(getActivity().getApplicationContext()).getType();
    }

    @Override
	public void initListener() {

	}

    @Override
	public void initData() {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_cart, null);
        addContent(contentView);
        setStateBarVisible(true);
        setStateBarBackground(R.drawable.common_top_bg);
        messageView=(TextView)contentView.findViewById(R.id.tv_message);
        cartNumView=(TextView)contentView.findViewById(R.id.tv_cart_num);
        emptyLayout=(RelativeLayout) contentView.findViewById(R.id.rl_product_no);
        topBgView=contentView.findViewById(R.id.vi_top_bg);
        contentLayout=(RelativeLayout) contentView.findViewById(R.id.rl_product_have);
        productList=(RecyclerView) contentView.findViewById(R.id.rv_cart_product);
        totalPriceView=(TextView)contentView.findViewById(R.id.tv_total_price);
        checkoutView=(TextView)contentView.findViewById(R.id.tv_strike);
        LinearLayoutManager productLayoutManager=new LinearLayoutManager(getActivity());
        productLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productList.setLayoutManager(productLayoutManager);
        productList.addItemDecoration(new LinearDividerItemDecoration(getActivity(),LinearLayoutManager.VERTICAL,R.drawable.common_product_deciration_7));
        // Must come after the findViewById calls, since the posted runnable reads cartNumView and
        // topBgView.
        adjustHeaderHeight();
        setupListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart is read again from local storage on each of these hooks, so changes made to the
        // stored cart from other screens show up when the fragment returns.
        loadCart();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadCart();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        loadCart();
    }

    private void loadCart(){
        //从本地查询购物车并显示
        cartItems= CartManager.getInstance(getActivity().getApplicationContext()).loadCarts();
        // An empty or null list shows the empty layout and skips the total, so totalPriceView and
        // formattedTotal keep whatever they last held.
        if(cartItems == null || cartItems.size() ==0){
            cartNumView.setText(getStringRes(R.string.cart_is_null));
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // The count is built from two string resources around the size, e.g. 3 items gives the
            // before text, then "3", then the after text.
            cartNumView.setText(getStringRes(R.string.cart_title_before)+cartItems.size()+getStringRes(R.string.cart_title_after));
            // The total is computed before the adapter exists, so a total later reported by the
            // adapter through onTotalChanged replaces this one.
            calculateTotal();
            setupCartAdapter();
        }
    }

    private void setupCartAdapter(){
        // A new adapter is built on every load, so the list always mirrors the cartItems that were
        // just read.
        cartAdapter=new CartAdapter(getActivity(),cartItems);
        cartAdapter.setListener(new CartAdapter.CartAdapterListener() {
            @Override
            public void onProductClick(String productId) {
                Intent intent=new Intent(getActivity(),ProductDetailActivity.class);
                intent.putExtra("pid", productId);
                getActivity().startActivity(intent);
            }

            @Override
            public void onDeleteClick(int position) {
                removeItem(position);
            }

            @Override
            public void onTotalChanged(float total) {
                totalPriceView.setText(getStringRes(R.string.cart_totle_price)+priceFormat.format(total));
                // Checkout sends whichever total was displayed last, whether it came from here or
                // from calculateTotal.
                formattedTotal=priceFormat.format(total);
            }
        });
        productList.setAdapter(cartAdapter);
    }

    /**
     * Deletes only after the user confirms in the dialog; the item is looked up by position in
     * cartItems as they are at confirm time, and loadCart then rebuilds the count, total and list.
     */
    private void removeItem(final int position){
        final DeleteItemDialog dialog=new DeleteItemDialog(getActivity());
        dialog.setListener(new DeleteItemDialog.DeleteItemListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                Cart cart=cartItems.get(position);
                CartManager.getInstance(getActivity()).deleteCart(cart);
                loadCart();
            }
        });
        dialog.show();

    }

    private void adjustHeaderHeight(){
        // Posted so it runs after layout, because getBottom returns 0 before cartNumView is laid
        // out.
        cartNumView.post(new Runnable() {
            @Override
            public void run() {
                int numHeight=cartNumView.getBottom();
                ViewGroup.LayoutParams params=topBgView.getLayoutParams();
                // Height is the text's bottom plus four times dp_20, e.g. a bottom of 120px with
                // dp_20 at 40px gives 280px; the dimension is cast to int before it is multiplied.
                params.height=numHeight+(int)getActivity().getResources().getDimension(R.dimen.dp_20)*4;
                topBgView.setLayoutParams(params);
            }
        });
    }

    /**
     * Sums unit price times quantity for each item. Guests (role equal to the common_youke string)
     * pay getProMPrice and other users getProCPrice, e.g. two at 9.90 plus one at 5 gives 24.80. A
     * price or count that is not numeric throws NumberFormatException.
     */
    private void calculateTotal(){
        totalPrice=0.00f;
        for(Cart cart : cartItems){
            if(userRole.equals(getStringRes(R.string.common_youke))){
                totalPrice+=Float.parseFloat(cart.getProMPrice())*Integer.parseInt(cart.getProNum());
            }else{
                totalPrice+=Float.parseFloat(cart.getProCPrice())*Integer.parseInt(cart.getProNum());
            }
        }
        totalPriceView.setText(getStringRes(R.string.cart_totle_price)+priceFormat.format(totalPrice));
        formattedTotal=priceFormat.format(totalPrice);
    }

    private void setupListeners(){
        checkoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
    }

    /**
     * Sends an encrypted JSON object with the user name and the displayed total to
     * getOrderFreight, with the loading dialog shown. The dialog is dismissed on success and on
     * failure alike.
     */
    private void submitOrder(){
        requestParams.clear();
        String content="";
        if(userRole.equals(getStringRes(R.string.common_youke))){
            // Guests send a fixed user name instead of the stored one.
            requestParams.put("username","testuser");
        }else {
            requestParams.put("username",username);
        }
        // The price is sent as the formatted text, e.g. "24.80", not the float.
        requestParams.put("price",formattedTotal);
        JSONObject obj=new JSONObject(requestParams);
        try {
            // If encryption throws, the exception is only printed and the request still goes out
            // with the initial content.
            content= AesCipher.getInstance().encrypt(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoadingDialogHelper.show(getActivity(), getStringRes(R.string.common_isloading));
        ApiService.getOrderFreight(content, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LoadingDialogHelper.dismiss();
                handleOrderResponse(response);
            }

            @Override
            public void onFailure(String errorMessage) {
                LoadingDialogHelper.dismiss();
                ToastUtil.showToast(errorMessage);
            }
        });
    }

    /**
     * Expects a JSON object with string fields yunfei and title. A null or empty reply does
     * nothing. A missing field throws JSONException, which is printed, and no screen opens.
     */
    private void handleOrderResponse(String jsonString){
        if(jsonString!=null&&jsonString.length()>0){
            try {
                JSONObject obj=new JSONObject(jsonString);
                String yunfei=obj.getString("yunfei");
                String title=obj.getString("title");
                Intent intent=new Intent(getActivity(),PerfectOrderActivity.class);
                intent.putExtra("price",formattedTotal);
                intent.putExtra("yunfei",yunfei);
                intent.putExtra("title",title);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
