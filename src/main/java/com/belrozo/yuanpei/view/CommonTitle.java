/*
 * A reusable title bar that inflates the common_title layout into itself, keeps references to its
 * child views, and offers setters that each return early when their child view was not found. The
 * right-hand text flips a selected state on every click and reports it through one shared
 * OnSelectedChangeListener. The right image reports through the same listener but always passes
 * false. That listener is stored only by setRightImage, so clicks before that call change the
 * text's state without any callback.
 */
package com.belrozo.yuanpei.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrozo.yuanpei.R;

/**
 * 自定义的公共 title
 */

public class CommonTitle extends RelativeLayout {

    private View stateBarView;
    private ImageView backImage;
    private TextView titleText;
    private TextView rightText;
    private ImageView rightImage;
    private RelativeLayout functionLayout;

    private OnSelectedChangeListener listener;
    /**
     * Starts true, so the first click on the right text marks it selected and reports true, the
     * second reports false, and so on in turn.
     */
    private boolean rightSelected = true;//右侧按钮默认被选中

    public CommonTitle(Context context) {
        this(context,null);
    }

    public CommonTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context){
        // With this view as the root, inflate attaches the layout's children here and returns this
        // view, so the findViewById calls below search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.common_title, this);
        if (view != null) {
            stateBarView = (View) view.findViewById(R.id.vi_state_bar);
            backImage = (ImageView) view.findViewById(R.id.iv_back);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            rightText = (TextView) view.findViewById(R.id.tv_right);
            rightImage = (ImageView) view.findViewById(R.id.iv_right);
            functionLayout = (RelativeLayout) view.findViewById(R.id.rl_function);
            //右侧文字按钮点击时切换选中状态
            rightText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The value applied and reported is the one from before this click, because
                    // the toggle below runs afterwards.
                    rightText.setSelected(rightSelected);
                    if (listener != null) {
                        listener.onSelectedChanged(rightSelected);
                    }

                    //每次点击后，改变选中状态
                    rightSelected = !rightSelected;
                }
            });
            //对右侧按钮默认点击事件的监听
            rightImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // A click on the image leaves rightSelected unchanged and always reports
                        // false.
                        listener.onSelectedChanged(false);
                    }
                }
            });
        }
    }

    /**
     * 设置返回按钮监听
     * @param listener 需要设置的监听
     */
    public void setBackListener(OnClickListener listener){
        if (backImage == null) {
            return;
        }
        // A null listener is ignored rather than clearing the current one, so a back listener,
        // once set, is not removed through this method.
        if (listener == null) {
            return;
        }
        backImage.setOnClickListener(listener);
    }

    /**
     * 公共标题
     * @param title 要设置的标题
     */
    public void setTitle(String title){
        if (titleText == null) {
            return;
        }
        // A null or empty title leaves the previous text in place instead of blanking it.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * 设置状态栏的高度
     * @param height 高度
     */
    public void setStateBarHeight(int height){
        if (stateBarView == null) {
            return;
        }
        // Zero counts as unset and becomes 40; layout params heights are in pixels.
        if (height == 0) {
            height = 40;
        }
        ViewGroup.LayoutParams layoutParams = stateBarView.getLayoutParams();
        // Below Lollipop the bar collapses whatever the argument, so setStateBarHeight(60) on API
        // 19 gives a height of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layoutParams.height = height;
        }else {
            layoutParams.height = 0;
        }
        stateBarView.setLayoutParams(layoutParams);
    }

    /**
     * 设置右侧功能按钮层的显示与隐藏
     * @param visible
     */
    public void setFunctionVisible(int visible){
        if (functionLayout == null) {
            return;
        }
        // The value goes straight to setVisibility, so callers pass View.VISIBLE, INVISIBLE or
        // GONE.
        functionLayout.setVisibility(visible);
    }

    /**
     * 设置状态栏是否显示
     * @param visible
     */
    public void setStateBarVisible(int visible){
        if (stateBarView == null) {
            return;
        }
        stateBarView.setVisibility(visible);
    }

    /**
     * 设置返回按钮是否显示
     * @param visible
     */
    public void setBackVisible(int visible){
        if (backImage == null) {
            return;
        }
        backImage.setVisibility(visible);
    }

    /**
     * 设置标题是否显示
     * @param visible
     */
    public void setTitleVisible(int visible){
        if (titleText == null) {
            return;
        }
        titleText.setVisibility(visible);
    }

    /**
     * 设置右侧文字是否显示
     * @param visible
     */
    public void setRightVisible(int visible){
        if (rightText == null) {
            return;
        }
        rightText.setVisibility(visible);
    }

    /**
     * 设置右侧图片按钮的背景
     * @param resId       背景图片资源id
     * @param listener    要设置的监听
     */
    public void setRightImage(int resId, OnSelectedChangeListener listener){
        if (rightImage == null) {
            return;
        }
        rightImage.setBackgroundResource(resId);
        // A null listener keeps the one already stored; the stored listener also receives the
        // right text's clicks.
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * 设置状态栏背景颜色
     * @param color
     */
    public void setStateBarBgByColor(int color){
        if (stateBarView == null) {
            return;
        }
        stateBarView.setBackgroundColor(color);
    }

    /**
     * 设置状态栏背景图片
     * @param resId
     */
    public void setStateBarBgByDrawable(int resId){
        if (stateBarView == null) {
            return;
        }
        stateBarView.setBackgroundResource(resId);
    }


    /**
     * 设置图片按钮被选中的回调接口
     */
    public interface OnSelectedChangeListener{
        void onSelectedChanged(boolean selected);
    }
}
