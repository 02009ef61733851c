/*
 * Shows one notice or news page in a WebView. initData builds the page URL from the intent: an
 * "id" extra selects the notice page, and without it "pid" selects the news page. It also records
 * the screen width. loadDetail checks the network and calls fetchHtml, which downloads and parses
 * the page with Jsoup on a new thread and inserts a style rule after the head tag so images are as
 * wide as the screen. It then posts the HTML through a WeakHandler to the main thread, where it is
 * loaded into the WebView with the page URL as base. onDestroy clears and nulls the handler, so
 * results that arrive later are dropped.
 */
package com.belrozo.yuanpei.activitys.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.badoo.mobile.util.WeakHandler;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.api.ApiUrls;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.util.NetworkUtil;
import com.belrozo.yuanpei.util.ToastUtil;

import java.io.IOException;
import java.net.URL;

import org.jsoup.Jsoup;

/**
 * notice detail
 */
public class NoticeDetailActivity extends BaseActivity{
    private String id;
    private String pid;
    /**
     * This is the Jsoup fetch address and also the base URL given to loadDataWithBaseURL, so
     * relative links and images in the page resolve against it.
     */
    private String url;

    private WebView webView;
    private ImageView errorImage;
    private ProgressBar progressBar;
    /**
     * Screen width in pixels, read once in initData and written into the injected img style.
     */
    private int screenWidth;

    /**
     * Tags the message that carries the finished HTML, so the handler callback can tell it apart.
     */
    private final int messageWhat = 100;
    /**
     * Created while the activity is built on the main thread, so its callback runs there and may
     * touch the WebView and progress bar.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if(message.what == messageWhat){ // set html to webview
                String htmlString = (String) message.obj;
                progressBar.setVisibility(View.VISIBLE);
                webView.loadDataWithBaseURL(url,htmlString,"text/html","UTF-8",null);
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        pid = intent.getStringExtra("pid");
        // For example, id "12" gives siteUrl + "/Message/showGgao.aspx?id=12". Without id, pid is
        // used; if pid is also null, Java string concatenation writes "null" into the query.
        if(id != null){
            url = ApiUrls.siteUrl + "/Message/showGgao.aspx?id=" + id;
        }else{
            url = ApiUrls.siteUrl + "/Message/showNews.aspx?id=" + pid;
        }
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_notice_detail);
        setTitleVisible(true);
        setTitle2(getStringRes(R.string.notice_detail_title));
        errorImage = (ImageView) findViewById(R.id.iv_error_internet);
        webView = (WebView) findViewById(R.id.wv_content);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);

        setupWebView();
        bindListeners();
    }

    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // A wide viewport together with setLoadWithOverviewMode makes the page open zoomed out to
        // fit the screen width.
        webView.getSettings().setUseWideViewPort(true);
        //设置排版适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        //设置默认WebView不使用第三方浏览器
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // At 100 the bar is hidden. The handler makes it visible again before each new
                // load, so a retry shows progress again.
                if(newProgress == 100){
                    progressBar.setVisibility(View.GONE);
                }else {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void initListener() {
        loadDetail();
    }

    private void bindListeners() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        errorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDetail();
            }
        });
    }

    /**
     * Resets the error image, progress bar and WebView to match the network state before fetching;
     * it is also the retry action behind the error image.
     */
    private void loadDetail(){
        if(NetworkUtil.isNetworkAvailable(NoticeDetailActivity.this)){
            errorImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            fetchHtml();
        }else {
            errorImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            ToastUtil.showToast(getStringRes(R.string.common_intenet_error));
        }
    }

    /**
     * Insert str1 into src at index.
     */
    private String insertAt(String src,String str1,int index){
        return src.substring(0, index)+str1+src.substring(index, src.length());
    }

    /**
     * fetch the html.
     */
    private void fetchHtml(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The network fetch runs on this worker thread because Android does not allow
                    // network access on the main thread. The 3000 is Jsoup's connect and read
                    // timeout in milliseconds.
                    String doucumentStr = Jsoup.parse(new URL(url), 3000).html();
                    // add style to document
                    int index = doucumentStr.indexOf("<head>") + "<head>".length();
                    // With a width of 1080 this gives
                    // "<style>img{width:1080px;height:auto;}</style>", so images are scaled to the
                    // screen width and keep their aspect ratio.
                    String style = "<style>img{width:"+ screenWidth + "px;height:auto;}</style>";
                    String resultStr = insertAt(doucumentStr,style,index);
                    if(TextUtils.isEmpty(resultStr)){
                        progressBar.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                    }else{
                        Message message = new Message();
                        message.what = messageWhat;
                        message.obj = resultStr;
                        // the handler is cleared once the activity is destroyed
                        WeakHandler currentHandler = handler;
                        if(currentHandler != null){
                            currentHandler.sendMessage(message);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // the error image lets the user retry
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            errorImage.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            webView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing queued messages keeps a pending HTML load from reaching the WebView after
        // destroy. Nulling the field makes any fetch still running skip the send.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
