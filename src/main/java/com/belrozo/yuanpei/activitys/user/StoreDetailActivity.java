/*
 * Shows one store, passed in as a Parcelable PersonalInformationEntity under the key data, as a
 * titled list. initData turns the entity into eight strings, and initView hands them with the
 * store_detail titles to PersonInformationAdapter2. The adapter is built from values, so initData
 * must run before initView.
 */
package com.belrozo.yuanpei.activitys.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.adapter.PersonInformationAdapter2;
import com.belrozo.yuanpei.base.BaseActivity;
import com.belrozo.yuanpei.entity.PersonalInformationEntity;
import com.belrozo.yuanpei.util.widget.LinearDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class StoreDetailActivity extends BaseActivity {
    private PersonalInformationEntity store;
    private String[] titles;
    private List<String> values;
    private RecyclerView storeRecycler;
    private PersonInformationAdapter2 adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without the extra, store is null and values stays empty, while titles are still loaded.
        store = getIntent().getParcelableExtra("data");
        titles = getResources().getStringArray(R.array.store_detail);
        values = new ArrayList<>();
        if (store != null) {
            // Eight values are added in this order and passed to the adapter alongside titles.
            values.add(store.getCompanyName());
            values.add(store.getLinkMan());
            values.add(store.getPhone());
            values.add(store.getEmail());
            values.add(store.getProvince());
            values.add(store.getCity());
            values.add(store.getAddress());
            values.add(store.getZipCode());
        }
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.activity_store_detail);
        setTitleVisible(true);
        setTitle2(getStringRes(R.string.store_detail_title));
        storeRecycler = (RecyclerView) findViewById(R.id.rv_store);

        setupRecyclerView();
        setupBackButton();
    }

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        storeRecycler.setLayoutManager(manager);
        // Dividers two units thick in common_shallow_gray, the same as on the profile screen.
        storeRecycler.addItemDecoration(new LinearDividerItemDecoration(
                this, LinearLayoutManager.VERTICAL, 2, R.color.common_shallow_gray));
        adapter = new PersonInformationAdapter2(this, titles, values);
        storeRecycler.setAdapter(adapter);
    }

    private void setupBackButton() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initListener() {

    }
}
