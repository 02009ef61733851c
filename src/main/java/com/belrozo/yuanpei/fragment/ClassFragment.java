/*
 * Category screen with a vertical brand list, a three-column category grid and a search box.
 * initView creates brandNames, initData builds and configures the views, and initListener calls
 * refreshContent. refreshContent checks the network and then starts loadBrands and loadClasses as
 * independent requests. The brand chosen in the brand adapter is read only when a category is
 * tapped, to build the intent for ClassProductActivity. contentHeight, measured after layout by
 * adjustTopBar, sets the height of each brand row.
 */
package com.belrozo.yuanpei.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.class_activity.ClassProductActivity;
import com.belrozo.yuanpei.activitys.home.SerachActivity;
import com.belrozo.yuanpei.adapter.BrandAdapter;
import com.belrozo.yuanpei.adapter.ClassCategoryAdapter;
import com.belrozo.yuanpei.base.BaseFragment;
import com.belrozo.yuanpei.entity.ClassBrandEntity;
import com.belrozo.yuanpei.entity.ClassClassEntity;
import com.belrozo.yuanpei.util.DensityUtil;
import com.belrozo.yuanpei.util.JsonUtil;
import com.belrozo.yuanpei.util.NetworkUtil;
import com.belrozo.yuanpei.util.ToastUtil;
import com.belrozo.yuanpei.util.http.ApiService;
import com.belrozo.yuanpei.util.http.HttpCallback;
import com.belrozo.yuanpei.util.widget.LinearDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类
 */
public class ClassFragment extends BaseFragment {

    /**
     * Server brand list. The brand at index i is shown at brandNames index i+1, because brandNames
     * starts with an extra "all" entry.
     */
    private List<ClassBrandEntity> brands;
    private List<ClassClassEntity> classes;
    /**
     * Labels shown in the brand list: the "all" label, then each brand name in server order, then
     * "other"; e.g. 3 brands give 5 labels, with brands[0] at position 1.
     */
    private List<String> brandNames;
    private EditText searchInput;
    private View topBgView,contentView;
    private RecyclerView brandList, classList;
    private BrandAdapter brandAdapter;
    private ClassCategoryAdapter classAdapter;
    private RelativeLayout wholeContentLayout;
    private LinearLayout contentLayout;
    private ImageView errorImageView;
    /**
     * Set by adjustTopBar's posted runnable after layout. It stays 0 until then, and loadBrands
     * divides whatever value it holds when its response arrives.
     */
    private int contentHeight =0;
    /**
     * Ten drawables handed to ClassCategoryAdapter together with the categories.
     */
    private int[] classIcons=new int[]{
            R.drawable.class_dianyuan,R.drawable.class_erji,
            R.drawable.class_information,R.drawable.class_protect,R.drawable.class_wears,
            R.drawable.class_zhineng,R.drawable.class_computer,R.drawable.class_pad,R.drawable.class_matter,
            R.drawable.class_other
    };

    @Override
    public void initView() {
        brandNames=new ArrayList<>();
    }

    @Override
    public void initData() {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_class, null);
        addContent(contentView);
        setStateBarVisible(true);
        setStateBarBackground(R.drawable.common_top_bg);
        searchInput=(EditText)contentView.findViewById(R.id.et_serach);
        topBgView=contentView.findViewById(R.id.vi_top_bg);
        wholeContentLayout=(RelativeLayout)contentView.findViewById(R.id.rl_whole_content);
        errorImageView=(ImageView)contentView.findViewById(R.id.iv_internet_error);
        contentLayout=(LinearLayout)contentView.findViewById(R.id.ll_content);
        brandList = (RecyclerView) contentView.findViewById(R.id.rv_brand);
        classList = (RecyclerView) contentView.findViewById(R.id.rv_class);
        // The lists get their layout managers here, before the network callbacks attach adapters.
        setupRecyclerViews();
        adjustTopBar();
        setupListeners();
    }

    /**
     * With a network, this hides the error image, shows the content and starts both requests, so
     * either list can appear without the other. Without one, it shows the error image and a toast,
     * and tapping that image calls this method again.
     */
    private void refreshContent(){
        if(NetworkUtil.isNetworkAvailable(getActivity())){
            errorImageView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            loadBrands();
            loadClasses();
        }else{
            errorImageView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            ToastUtil.showToast(getActivity().getResources().getString(R.string.common_intenet_error));
        }
    }

    /**
     * A null or empty result sets no adapter and leaves the brand list as it was. Otherwise it
     * rebuilds brandNames and gives every row an equal share of contentHeight by integer division,
     * e.g. 600px over 5 labels gives 120px each. Position 0, the "all" entry, starts selected.
     */
    private void loadBrands(){
        ApiService.getBrandList(new HttpCallback() {
            @Override
            public void onSuccess(String responseText) {
                brands = JsonUtil.fromJsonArray(responseText, ClassBrandEntity.class);
                if (brands != null && brands.size() > 0) {
                    // Cleared so that a retry does not append the labels a second time.
                    brandNames.clear();
                    //动态加入第一和最后一项
                    brandNames.add(getStringRes(R.string.class_brand_all));
                    for (ClassBrandEntity item : brands) {
                        brandNames.add(item.getBrandname());
                    }
                    //最后加入"其他"选项
                    brandNames.add(getStringRes(R.string.class_brand_other));
                    final int itemHeight = contentHeight / brandNames.size();
                    brandAdapter = new BrandAdapter(getActivity(), brandNames, itemHeight);
                    brandAdapter.setSelectedPosition(0);
                    brandAdapter.setOnItemClickListener(new BrandAdapter.BrandAdapterListener() {
                        @Override
                        public void onItemClick(int position) {

                        }
                    });
                    brandList.setAdapter(brandAdapter);

                }
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtil.showToast(errorMessage);
            }
        });
    }

    private void loadClasses(){
        ApiService.getClassList(new HttpCallback() {
            @Override
            public void onSuccess(String responseText) {
                // A null or empty result sets no adapter, so the grid stays as it was.
                classes = JsonUtil.fromJsonArray(responseText, ClassClassEntity.class);
                if (classes != null && classes.size() > 0) {
                    classAdapter = new ClassCategoryAdapter(getActivity(), classes, classIcons);
                    classAdapter.setOnItemClickListener(new ClassCategoryAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Intent intent = new Intent(getActivity(), ClassProductActivity.class);
                            // 品牌列表还没有（请求失败、为空或未返回）时按全部品牌
                            int selectedBrandPosition = null == brandAdapter ? 0 : brandAdapter.getSelectedPosition();
                            //这里预留前两位的判断
                            if (null == brandAdapter || brandNames.get(selectedBrandPosition).equals(getStringRes(R.string.class_brand_all))) {
                                intent.putExtra("brand", getStringRes(R.string.class_brand_all));
                            } else if (brandNames.get(selectedBrandPosition).equals(getStringRes(R.string.class_brand_other))) {
                                intent.putExtra("brand", getStringRes(R.string.class_brand_other));
                            } else {
                                intent.putExtra("brand", brandNames.get(selectedBrandPosition));
                                intent.putExtra("brandid",brands.get(selectedBrandPosition-1).getId());
                            }
                            // The category's name and id come from the tapped grid position.
                            intent.putExtra("class", classes.get(position).getClassName());//传分类名称
                            intent.putExtra("classid",classes.get(position).getClassId());//传分类id
                            getActivity().startActivity(intent);
                        }
                    });
                    classList.setAdapter(classAdapter);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtil.showToast(errorMessage);
            }
        });
    }

    private void adjustTopBar(){
        // Posted so getHeight and getTop return laid-out values instead of 0.
        wholeContentLayout.post(new Runnable() {
            @Override
            public void run() {
                contentHeight = wholeContentLayout.getHeight();
                int topPadding = wholeContentLayout.getTop();
                ViewGroup.LayoutParams lp = topBgView.getLayoutParams();
                // Height is the content's top plus 60dp converted to pixels, e.g. a top of 200px
                // with 60dp at 180px gives 380px.
                lp.height = topPadding + DensityUtil.dpToPxByXdpi(getActivity(), 60);
                topBgView.setLayoutParams(lp);
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    public void initListener() {
        refreshContent();
    }

    private void setupRecyclerViews(){
        //品牌列表
        LinearLayoutManager brandLayoutManager = new LinearLayoutManager(getActivity());
        brandLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        brandList.setLayoutManager(brandLayoutManager);
        //分类列表
        GridLayoutManager classLayoutManager = new GridLayoutManager(getActivity(), 3);
        classLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        classList.setLayoutManager(classLayoutManager);
        classList.addItemDecoration(new LinearDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.common_product_deciration_15));
    }

    private void setupListeners(){
        // Acts only on the keyboard's search action. Blank or whitespace-only text shows a toast.
        // The emptiness check uses the trimmed text, but the extra carries the text as typed.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    String keyWord = searchInput.getText().toString().trim();
                    if(!TextUtils.isEmpty(keyWord)){
                        Intent intent=new Intent(getActivity(), SerachActivity.class);
                        intent.putExtra("keyword",searchInput.getText().toString());
                        startActivity(intent);
                    }else{
                        ToastUtil.showToast(getStringRes(R.string.class_serach_null));
                    }
                }
                // Returning false lets the default editor-action handling run as well.
                return false;
            }
        });
        errorImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshContent();
            }
        });
    }

}
