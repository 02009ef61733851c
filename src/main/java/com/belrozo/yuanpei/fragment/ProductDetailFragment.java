/*
 * Shows a product's description HTML in a WebView. initView reads the intro HTML and an isEmpty
 * flag from the arguments, and initData binds the views. initListener then picks one of three
 * states: the shelve layout when isEmpty is set, a no-detail message when the intro is empty, or
 * the WebView with a progress bar. In the last case loadIntro makes relative image sources
 * absolute, wraps the HTML in a page that scales images to the display width, and loads it as
 * inline data.
 */
package com.belrozo.yuanpei.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.api.ApiUrls;
import com.belrozo.yuanpei.base.BaseFragment;

/**  product detail
  */
public class ProductDetailFragment extends BaseFragment {
    private LinearLayout shelveLayout;
    private ProgressBar progressBar;
    private WebView webView;
    private TextView noDetailText;
    /**
     * imgUrlTmp and introParts are scratch values for loadIntro's rewriting, and productIntro is
     * overwritten with the rewritten HTML.
     */
    private String productIntro, imgUrlTmp, htmlContent;
    private boolean isEmpty;
    private String[] introParts;
    private View contentView;

    @Override
    public void initView() {
        // Expects a bundle holding productIntro and isEmpty; an absent isEmpty reads as false.
        Bundle args = getArguments();
        productIntro = args.getString("productIntro");
        isEmpty = args.getBoolean("isEmpty");
    }

    @Override
    public void initData() {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_product_detail, null);
        addContent(contentView);
        setStateBarVisible(false);
        shelveLayout = contentView.findViewById(R.id.ll_shelve);
        progressBar = contentView.findViewById(R.id.pb_progress);
        webView = contentView.findViewById(R.id.wv_detail);
        noDetailText = contentView.findViewById(R.id.tv_no_detail);
    }

    @Override
    public void initListener() {
        // isEmpty is checked first, so an item marked empty shows the shelve layout even when it
        // has a description.
        if (isEmpty) {
            shelveLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            noDetailText.setVisibility(View.GONE);
        } else {
            shelveLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            noDetailText.setVisibility(View.GONE);
            if (TextUtils.isEmpty(productIntro)) {
                noDetailText.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            } else {
                noDetailText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                webView.setVisibility(View.VISIBLE);
                loadIntro();
            }
        }
    }

    private void loadIntro() {
        // JavaScript is on, and the page is laid out in a wide viewport zoomed out to fit, with
        // pinch and built-in zoom controls allowed.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Tapped links load in this same WebView; returning true tells the WebView the URL has
        // been handled.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Splitting on src=" makes every part after the first begin with one image source, so part
        // i + 1 is the text after the i-th src attribute.
        introParts = productIntro.split("src=\\\"");
        // Relative image paths get the site host prepended
        for (int i = 0; i < introParts.length - 1; i++) {
            if (!introParts[i + 1].startsWith("http://") && !introParts[i + 1].startsWith("https://")) {
                imgUrlTmp = ApiUrls.siteUrl + introParts[i + 1];
                productIntro = productIntro.replace(introParts[i + 1], imgUrlTmp);
            }
        }
        // The inline style sets each image to the display width in pixels with proportional
        // height.
        htmlContent = "<html><head><style>img{width:" + getActivity().getWindowManager().getDefaultDisplay().getWidth() + "px;height:auto;}</style></head>" +
                "<body>" + productIntro + "</body></html>";
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar follows load progress and is hidden when it reaches 100.
                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }
        });
        // With a null base URL, relative sources would have no site to resolve against, which is
        // why they were made absolute above.
        webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
    }
}
