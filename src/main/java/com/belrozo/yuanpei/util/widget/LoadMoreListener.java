package com.belrozo.yuanpei.util.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 描述：上拉加载更多。第1页由调用方自己请求，滑到列表底部时依次回调第2、3…页；
 * 一页加载完成（列表条数增加）前不会重复回调
 */
public abstract class LoadMoreListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;

    // 已加载的页码
    private int currentPage = 1;

    // 上次回调时的列表条数
    private int previousTotal = 0;

    // 是否正在等待新一页数据
    private boolean loading = true;

    /**
     * @param layoutManager LinearLayoutManager或GridLayoutManager
     */
    public LoadMoreListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        // 列表条数增加，说明上一页已加载完
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // 滑到最后一项，加载下一页
        if (!loading && totalItemCount > 0 && lastVisibleItem >= totalItemCount - 1) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage);
        }
    }

    /**
     * 回到第1页（重新排序、刷新时调用）
     */
    public void reset() {
        currentPage = 1;
        previousTotal = 0;
        loading = true;
    }

    /**
     * @param currentPage 要加载的页码，从2开始
     */
    public abstract void onLoadMore(int currentPage);
}
