/*
 * A bottom-sheet dialog for choosing a product quantity and adding that product to the cart that
 * CartManager stores. The constructor keeps the product data, and onCreate binds the views, loads
 * the image, formats the price and reads the starting quantity. The minus and plus buttons and a
 * text watcher keep the quantity field in step with the number shown on screen. The confirm button
 * calls addToCart, which inserts a new Cart row unless one with the same product id already
 * exists, and then notifies the listener. Callers open it through showAnimated, which shows it
 * only for a positive price.
 */
package com.belrozo.yuanpei.util.a;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.db.Cart;
import com.belrozo.yuanpei.db.CartManager;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.glide.GlideLoader;

import java.util.List;

public class AddCartDialog extends Dialog{

    private Context context;

    private ImageView productImage;
    private TextView productNameText;
    private TextView priceText;
    private TextView originalPriceText;
    private ImageView cancelImage;
    private TextView subButton;
    private TextView numberText;
    private TextView addButton;
    private TextView sureButton;

    private List<Cart> cartItems;

    private String price;
    private String originalPrice;
    private String imageUrl;
    private String productName;
    private String productId;

    /**
     * Mirrors the number in numberText; the two buttons and the text watcher update it, and
     * addToCart stores it.
     */
    private int quantity = 1;

    private AddCartListener listener;

    public AddCartDialog(@NonNull Context context, String price, String originalPrice,
                         String imageUrl, String productName, String productId,
                         AddCartListener listener) {
        super(context, R.style.add_cart_dialog);
        this.context = context;
        this.price = price;
        this.originalPrice = originalPrice;
        this.imageUrl = imageUrl;
        this.productName = productName;
        this.productId = productId;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_cart);

        productImage = findViewById(R.id.iv_pro);
        productNameText = findViewById(R.id.tv_name);
        priceText = findViewById(R.id.tv_cprice);
        originalPriceText = findViewById(R.id.tv_not_price);
        cancelImage = findViewById(R.id.iv_cancel);
        subButton = findViewById(R.id.tv_sub);
        numberText = findViewById(R.id.tv_num);
        addButton = findViewById(R.id.tv_add);
        sureButton = findViewById(R.id.tv_sure);

        GlideLoader.with(context).load(imageUrl)
                .placeholder(R.drawable.common_place_holder)
                .into(productImage);

        setPriceText(context, priceText, price);
        productNameText.setText(productName);
        // originalPrice must not be null; an empty string hides the original-price view.
        if (originalPrice.isEmpty()) {
            originalPriceText.setVisibility(View.GONE);
        } else {
            originalPriceText.setText("¥ " + originalPrice);
        }
        // The starting quantity comes from the layout's own text, which must parse as an integer
        // or parseInt throws.
        quantity = Integer.parseInt(numberText.getText().toString().trim());

        bindListeners();
    }

    private void bindListeners() {
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed whether addToCart inserted a row or only showed the
                // "already exists" toast.
                addToCart();
                dismiss();
            }
        });
        subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 数量减1，最终保证数量>=1
                String numStr = numberText.getText().toString();
                // An empty field counts as 1, so pressing minus on it leaves 1.
                if (TextUtils.isEmpty(numStr)) {
                    // 编辑框中的数量空着，按1处理
                    quantity = 1;
                } else {
                    quantity = Integer.parseInt(numStr);
                }
                // Example: "3" becomes 2, while "1" stays 1, so the quantity never drops below 1.
                if (quantity <= 1) {
                    quantity = 1;
                } else {
                    quantity -= 1;
                }

                if (quantity <= 1) {
                    // The minus button stops reacting at 1; the plus handler makes it clickable
                    // again once the quantity exceeds 1.
                    subButton.setClickable(false);
                }
                numberText.setText("" + quantity);

            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String numStr = numberText.getText().toString();
                if (TextUtils.isEmpty(numStr)) {
                    quantity = 1;
                } else {
                    quantity = Integer.parseInt(numStr);
                }
                // Example: "1" becomes 2 and "5" becomes 6; a value below 1 is reset to 1 without
                // being raised.
                if (quantity < 1) {
                    quantity = 1;
                } else {
                    quantity += 1;
                }

                if (quantity > 1) {
                    subButton.setClickable(true);
                }
                numberText.setText("" + quantity);

            }
        });
        // Keeps typed input valid: no leading zero, never empty, and the quantity field always
        // holds the last parsed value.
        numberText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 禁止以0开头
                if (editable.toString().startsWith("0")) {
                    // Edits made to the editable here run the watcher again, so "007" loses one
                    // zero per pass until it reads "7", and "0" becomes empty and is then filled
                    // with "1".
                    editable.delete(0, 1);
                }
                if (TextUtils.isEmpty(editable.toString())) {
                    // 数量为空时填入1
                    editable.append("1");
                }
                String str = editable.toString();
                if (!TextUtils.isEmpty(str)) {
                    quantity = Integer.parseInt(str);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // showAnimated calls setCancelable(false), so the base handler does not close the dialog;
        // the explicit dismiss is what closes it on back.
        super.onBackPressed();
        dismiss();
    }

    private void addToCart() {
        // 添加到购物车
        cartItems = CartManager.getInstance(context).loadCarts();
        boolean isExist = false;
        // With no stored carts the search is skipped and the product is always inserted.
        if (cartItems != null && cartItems.size() > 0) {
            for (Cart cartItem: cartItems) {
                if (cartItem.getProId().equals(productId)) {
                    isExist = true;
                    break;
                }
            }

            // For a duplicate, nothing is inserted and the listener is not called.
            if (isExist) {
                ToastUtil.showToast(context.getResources().
                        getString(R.string.detail_product_exists));
            }
        }

        if (!isExist) {
            // 添加到数据库中
            Cart newCart = new Cart();
            // The quantity is stored as text, for example 3 becomes "3".
            newCart.setProNum("" + quantity);
            newCart.setProName(productName);
            newCart.setProId(productId);
            newCart.setProImg(imageUrl);
            newCart.setProMPrice(originalPrice);
            newCart.setProCPrice(price);

            CartManager.getInstance(context).insertCart(newCart);

            ToastUtil.showToast(context.getResources().
                    getString(R.string.detail_product_add_success));

            // The listener fires only after a new row has been inserted.
            if (listener != null) {
                listener.onAddedToCart();
            }
        }
    }

    /**
     * Entry point for showing the dialog; price must be non-null and parse as a number, otherwise
     * parseDouble throws.
     */
    public void showAnimated() {
        // 对话框从底部弹起
        if (price != null &&
                Double.parseDouble(price) > 0) {
            // Clearing this flag lets the window take input from the soft keyboard, so the
            // quantity can be typed.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            setCancelable(false);
            // The first show() runs onCreate, which binds the views and listeners before the
            // window is laid out below.
            show();
            // 该代码请放在dialog.show()后面
            Window window = getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.add_cart_anim_style);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Full screen width and content height, anchored at the bottom by the gravity set
            // above.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        } else {
            // A price of zero or less only shows a toast, and the dialog stays hidden.
            ToastUtil.showToast(context.getResources().
                    getString(R.string.detail_product_cont_buy));
        }
    }

    private void setPriceText(Context c, TextView textView, String price) {
        // Example: "12.50" gives dotIndex 2, so "12" takes PriceFormat20, "50" takes
        // PriceFormat18, and the dot itself keeps the view's own style.
        int dotIndex = price.indexOf(".");
        SpannableString spanText = new SpannableString(price);
        // A whole price without a point takes the large style throughout
        spanText.setSpan(
                new TextAppearanceSpan(c, R.style.PriceFormat20),
                0,
                dotIndex < 0 ? price.length() : dotIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (dotIndex >= 0) {
            spanText.setSpan(
                    new TextAppearanceSpan(c, R.style.PriceFormat18),
                    dotIndex + 1,
                    price.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spanText, TextView.BufferType.SPANNABLE);
    }

    /**
     * Callback for callers that need to react once a new item is in the cart.
     */
    public interface AddCartListener {

        void onAddedToCart();

    }

}
