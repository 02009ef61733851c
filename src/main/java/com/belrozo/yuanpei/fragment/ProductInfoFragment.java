/*
 * Shows a product's picture, name, prices and a kunum-based status line, all taken from the
 * fragment arguments, or the shelve layout when isEmpty is set. initView reads the arguments and
 * checks whether the stored user type is the guest type. initData binds the views and queues
 * adjustPictureLayout to size the picture area after layout, and initListener fills the views.
 * Guests see only the market price, in red, while other users also see inComePrice.
 */
package com.belrozo.yuanpei.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.base.BaseFragment;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.belrozo.yuanpei.util.glide.GlideLoader;

public class ProductInfoFragment extends BaseFragment {
    private LinearLayout shelveLayout, priceLayout;
    private RelativeLayout picLayout;
    private ScrollView scrollView;
    private ImageView productImage;
    private TextView nameText, priceText, cPriceText, kunText, priceDesText, cPriceDesText;
    /**
     * isYouke is true when the stored user type equals the common_youke string; it hides the
     * second price row.
     */
    private boolean isEmpty, isYouke;
    /**
     * Text values come straight from the arguments; isSpecialOffer and kunum are compared with
     * equals, so they must be present when isEmpty is false.
     */
    private String productName, imgUrl, inComePrice, marketPrice, kunum, isSpecialOffer;
    private View contentView;
    @Override
    public void initView() {
        Bundle args = getArguments();
        kunum = args.getString("kunum");
        productName = args.getString("ProductName");
        imgUrl = args.getString("imgurl");
        inComePrice = args.getString("inComePrice");
        marketPrice = args.getString("marketPrice");
        isEmpty = args.getBoolean("isEmpty");
        isSpecialOffer = args.getString("isSpecialoffer");
        isYouke = UserPrefs.getInstance(getActivity().getApplicationContext()).getType().equals(getStringRes(R.string.common_youke));
    }

    @Override
    public void initData() {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_product_information, null);
        addContent(contentView);
        setStateBarVisible(false);
        shelveLayout = contentView.findViewById(R.id.ll_shelve);
        scrollView = contentView.findViewById(R.id.sv_detail);
        productImage = contentView.findViewById(R.id.iv_pic);
        nameText = contentView.findViewById(R.id.tv_name);
        priceText = contentView.findViewById(R.id.tv_price);
        cPriceText = contentView.findViewById(R.id.tv_cPrice);
        kunText = contentView.findViewById(R.id.tv_kun);
        priceLayout = contentView.findViewById(R.id.icprice_ll);
        priceDesText = contentView.findViewById(R.id.tv_price_des);
        picLayout = contentView.findViewById(R.id.rl_pic);
        cPriceDesText = contentView.findViewById(R.id.tv_cprice_des);
        adjustPictureLayout();
    }

    private void adjustPictureLayout() {
        // Posted so the image has its laid-out height. A picture taller than half the screen only
        // gets a dp_15 top margin. Otherwise the picture area is fixed at half the screen height
        // with its content centred. On a 1920 px tall display the threshold is 960: a 700 px image
        // sits centred in a 960 px area, while a 1000 px one keeps its size and moves down.
        productImage.post(new Runnable() {
            @Override
            public void run() {
                int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

                int imageHeight = productImage.getHeight();
                int halfScreenHeight = screenHeight / 2;
                if (imageHeight > halfScreenHeight) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) productImage.getLayoutParams();
                    params.topMargin = (int) getActivity().getResources().getDimension(R.dimen.dp_15);
                    productImage.setLayoutParams(params);
                } else {

                    ViewGroup.LayoutParams params = picLayout.getLayoutParams();
                    params.height = halfScreenHeight;
                    picLayout.setGravity(Gravity.CENTER);
                    picLayout.setLayoutParams(params);
                }
            }
        });
    }

    @Override
    public void initListener() {
        // When isEmpty is set only the shelve layout shows, and none of the product values are
        // read.
        if (isEmpty) {
            shelveLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            shelveLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            GlideLoader.with(getActivity()).load(imgUrl).placeholder(R.drawable.common_place_holder).into(productImage);
            nameText.setText(productName);
            // The market price always goes in priceText with a ¥ prefix.
            priceText.setText("¥ " + marketPrice);
            // Only the exact, case-sensitive string True switches the label to
            // detail_price_special; any other value keeps the label from the layout.
            if (isSpecialOffer.equals("True")) {
                cPriceDesText.setText(getStringRes(R.string.detail_price_special));
            }
            // Guests lose the icprice_ll row and get the market price and its label in red; other
            // users get inComePrice in cPriceText.
            if (isYouke) {
                priceLayout.setVisibility(View.GONE);
                priceText.setTextColor(Color.RED);
                priceDesText.setTextColor(Color.RED);
            } else {
                cPriceText.setText("¥ " + inComePrice);
            }
            // A kunum of exactly "0" picks detail_no_kun; any other value, including an empty one,
            // picks detail_has_kun.
            if (kunum.equals("0")) {
                kunText.setText(getStringRes(R.string.detail_no_kun));
            } else {
                kunText.setText(getStringRes(R.string.detail_has_kun));
            }
        }
    }
}
