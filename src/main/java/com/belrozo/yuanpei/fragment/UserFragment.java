/*
 * Builds the user centre: a header with either the stored user name or a go-to-login entry, a
 * horizontal row of order-state shortcuts, and entries that open other activities. The order
 * shortcuts, my orders, payment, notice, hot sale, personal data and collection check isGuest,
 * read once in initData. For guests these show a login prompt dialog instead of opening their
 * activity. The settings, login, return, phone and security entries open for everyone. The phone
 * entry goes through CallPermissionHelper, which reports back through onCallPermissionGranted,
 * leading to dialService's confirmation dialog, or through showPermissionDeniedTip.
 */
package com.belrozo.yuanpei.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.adapter.UserStateAdapter;
import com.belrozo.yuanpei.activitys.login.LoginActivity;
import com.belrozo.yuanpei.activitys.user.CollectionActivity;
import com.belrozo.yuanpei.activitys.user.ConfigActivity;
import com.belrozo.yuanpei.activitys.user.HotSaleActivity;
import com.belrozo.yuanpei.activitys.user.MyOrderActivity;
import com.belrozo.yuanpei.activitys.user.NoticeActivity;
import com.belrozo.yuanpei.activitys.user.PersonalDataActivity;
import com.belrozo.yuanpei.activitys.user.ReturnedActivity;
import com.belrozo.yuanpei.activitys.user.ScanToPayActivity;
import com.belrozo.yuanpei.activitys.user.SecurityCheckActivity;
import com.belrozo.yuanpei.base.BaseFragment;
import com.belrozo.yuanpei.base.MyApplication;
import com.belrozo.yuanpei.util.DensityUtil;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.a.PhoneDialog;
import com.belrozo.yuanpei.util.prefs.UserPrefs;

public class UserFragment extends BaseFragment {

    private View contentView;

    private View statusBarSpace;
    private ImageView configButton;
    private TextView usernameText;
    private LinearLayout goLoginLayout;
    private View topBackground;
    private RelativeLayout titleBar;
    private LinearLayout myOrderLayout;
    private RecyclerView orderStateList;
    private LinearLayout paymentLayout;
    private LinearLayout noticeLayout;
    private LinearLayout hotSaleLayout;
    private LinearLayout personalDataLayout;
    private LinearLayout collectionLayout;
    private LinearLayout returnLayout;
    private LinearLayout phoneLayout;
    private LinearLayout securityLayout;
    private String[] orderStateNames;
    /**
     * Passed to UserStateAdapter together with orderStateNames, so keep the icons in the same
     * order as the names.
     */
    private int[] orderStateIcons = {R.drawable.user_state_unpaid, R.drawable.user_state_delivery,
            R.drawable.user_state_received, R.drawable.user_state_canceled, R.drawable.user_state_returned,
            R.drawable.user_state_completion};

    private boolean isGuest;

    @Override
    public void initData() {

        // Names come from a resource array; their count sets how many shortcuts appear and how
        // wide each one is.
        orderStateNames = getActivity().getResources().getStringArray(R.array.user_order_state);
        String userType =  UserPrefs.getInstance(getActivity().getApplicationContext()).getType();
        // Read once here; updateUserInfo reads the stored type again on its own while the view is
        // built.
        isGuest = userType.equals(getStringRes(R.string.common_youke));
    }

    @Override
    public void initView() {

        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user, null);
        addContent(contentView);
        // The shared state bar is hidden, and statusBarSpace, sized in adjustStatusBarHeight,
        // takes the status bar's place at the top of this layout.
        setStateBarVisible(false);
        statusBarSpace = contentView.findViewById(R.id.vi_top_space);
        configButton = (ImageView) contentView.findViewById(R.id.iv_config);
        usernameText = (TextView) contentView.findViewById(R.id.tv_username);
        goLoginLayout = (LinearLayout) contentView.findViewById(R.id.ll_go_login);
        topBackground = contentView.findViewById(R.id.vi_top_bg);
        titleBar = (RelativeLayout) contentView.findViewById(R.id.rl_com_title);
        myOrderLayout = (LinearLayout) contentView.findViewById(R.id.ll_my_order);
        orderStateList = (RecyclerView) contentView.findViewById(R.id.rv_order_state);
        paymentLayout = (LinearLayout) contentView.findViewById(R.id.ll_payment);
        noticeLayout = (LinearLayout) contentView.findViewById(R.id.ll_notice);
        hotSaleLayout = (LinearLayout) contentView.findViewById(R.id.ll_wdrx);
        personalDataLayout = (LinearLayout) contentView.findViewById(R.id.ll_ziliao);
        collectionLayout = (LinearLayout) contentView.findViewById(R.id.ll_collection);
        returnLayout = (LinearLayout) contentView.findViewById(R.id.ll_shuoming);
        phoneLayout = (LinearLayout) contentView.findViewById(R.id.ll_phone);
        securityLayout = (LinearLayout) contentView.findViewById(R.id.ll_security);

        // These steps use the fields looked up above, so they must stay after the findViewById
        // calls.
        adjustStatusBarHeight();
        adjustTopBackground();
        updateUserInfo();
        initOrderStates();
        initClickListeners();
    }

    private void initOrderStates() {
        // The items share the screen width minus 20dp evenly.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth()
                - DensityUtil.dpToPxByXdpi(getActivity(), 20);
        // Example: on a 1080px-wide screen where 20dp converts to 60px, width is 1020 and six
        // names give 170px per item. Any remainder is dropped by the integer division.
        int itemWidth = width / orderStateNames.length;
        // 订单状态列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        orderStateList.setLayoutManager(layoutManager);
        // The adapter receives the precomputed item width along with both arrays.
        UserStateAdapter adapter = new UserStateAdapter(getActivity(), itemWidth,
                orderStateNames, orderStateIcons);
        adapter.setOnItemClickListener(new UserStateAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Guests get the login prompt; others open MyOrderActivity with the tapped state's
                // name as the "name" extra.
                if (isGuest) {
                    showLoginDialog();
                } else {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    // The modulo keeps the lookup inside orderStateNames even if the adapter
                    // reports an index past its end.
                    intent.putExtra("name", orderStateNames[index % orderStateNames.length]);
                    startActivity(intent);
                }
            }
        });
        orderStateList.setAdapter(adapter);
    }

    private void initClickListeners() {
        configButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ConfigActivity.class));
            }
        });
        // Shown only to guests, through updateUserInfo, and it opens LoginActivity without a
        // prompt.
        goLoginLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        myOrderLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGuest) {
                    showLoginDialog();
                } else {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    // The all-orders text goes in the same "name" extra that the state shortcuts
                    // use.
                    intent.putExtra("name", getStringRes(R.string.user_all_order));
                    startActivity(intent);
                }
            }
        });
        paymentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGuest) {
                    showLoginDialog();
                } else {
                    startActivity(new Intent(getActivity(), ScanToPayActivity.class));
                }
            }
        });
        noticeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGuest) {
                    showLoginDialog();
                } else {
                    startActivity(new Intent(getActivity(), NoticeActivity.class));
                }

            }
        });
        hotSaleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGuest) {
                    showLoginDialog();
                } else {
                    startActivity(new Intent(getActivity(), HotSaleActivity.class));
                }
            }
        });
        personalDataLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGuest) {
                    showLoginDialog();
                } else {
                    startActivity(new Intent(getActivity(), PersonalDataActivity.class));
                }
            }
        });
        collectionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGuest) {
                    showLoginDialog();
                } else {
                    startActivity(new Intent(getActivity(), CollectionActivity.class));
                }
            }
        });
        returnLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open to guests, like the settings, login, phone and security entries.
                getActivity().startActivity(new Intent(getActivity(), ReturnedActivity.class));
            }
        });
        phoneLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callService();
            }
        });
        securityLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SecurityCheckActivity.class));
            }
        });
    }

    private void callService() {
        // Checks CALL_PHONE directly. Only when it is missing does the helper run, which checks
        // again and requests it with code 4.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // 未授予拨打电话权限
            CallPermissionHelper.requestCallPermission(this);
        } else {
            // With the permission already held, the confirmation dialog opens straight away.
            dialService();
        }
    }

    /**
     * Prompts a guest to log in. Confirming dismisses the dialog and opens LoginActivity; nothing
     * else is wired to it here.
     */
    private void showLoginDialog() {
        final PhoneDialog dialog = new PhoneDialog(getActivity());
        dialog.setListener(new PhoneDialog.PhoneListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        dialog.show();
        // Title and confirm text are set after show(); dialService shows the same dialog class
        // without setting them.
        dialog.setTitle(getStringRes(R.string.user_dialog_title));
        dialog.setConfirmText(getStringRes(R.string.user_dialog_sure));
    }

    /**
     * Reached from callService when the permission is already held, and from
     * onCallPermissionGranted after CallPermissionHelper reports it.
     */
    private void dialService() {
        final PhoneDialog dialog = new PhoneDialog(getActivity());
        dialog.setListener(new PhoneDialog.PhoneListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in, and the user places the
                // call from there.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + "400-000-0000"));
                startActivity(intent);
            }
        });
        dialog.show();
    }

    private void adjustStatusBarHeight() {
        int statusBarHeight = ((MyApplication) getActivity().getApplication()).getStatusBarHeight();
        // A height of 0 from MyApplication falls back to 40 pixels.
        if (statusBarHeight == 0) {
            statusBarHeight = 40;
        }
        ViewGroup.LayoutParams paramsLine = statusBarSpace.getLayoutParams();
        // Below Lollipop the spacer collapses to 0, whatever height was found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            paramsLine.height = statusBarHeight;
        } else {
            paramsLine.height = 0;
        }
        statusBarSpace.setLayoutParams(paramsLine);
    }

    private void updateUserInfo() {
        String userType =  UserPrefs.getInstance(getActivity().getApplicationContext()).getType();
        // Compares the stored type with the guest label string, the same test initData uses for
        // isGuest.
        if (userType.equals(getStringRes(R.string.common_youke))) {
            // 当前用户为游客,提示登录
            usernameText.setVisibility(View.GONE);
            goLoginLayout.setVisibility(View.VISIBLE);
        } else {
            // 非游客用户
            goLoginLayout.setVisibility(View.GONE);
            usernameText.setText(UserPrefs.getInstance(getActivity().getApplicationContext()).getUser());
        }
    }

    private void adjustTopBackground() {
        // post() waits until the title bar is laid out, because before that getBottom and
        // getHeight return 0.
        titleBar.post(new Runnable() {
            @Override
            public void run() {
                // The background ends at the title bar's vertical middle: a bottom of 300 and a
                // height of 120 give 300 - 60 = 240.
                int height = titleBar.getBottom() - titleBar.getHeight() / 2;
                ViewGroup.LayoutParams params = topBackground.getLayoutParams();
                // Only the height changes; the width from the layout file stays.
                params.height = height;
                topBackground.setLayoutParams(params);
            }
        });
    }

    /**
     * Called by CallPermissionHelper once CALL_PHONE is held or has been granted.
     */
    void onCallPermissionGranted() {
        dialService();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is forwarded, and CallPermissionHelper acts only on request code 4.
        CallPermissionHelper.handlePermissionResult(UserFragment.this, requestCode, grantResults);
    }

    void showPermissionDeniedTip() {
        // Shown by CallPermissionHelper after a denial for which no rationale should be shown.
        ToastUtil.showToast(getStringRes(R.string.common_permission_open_tip));
    }
}
