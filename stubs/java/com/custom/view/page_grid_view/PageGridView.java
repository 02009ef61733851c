// Stand-in for the custom PageGridView (com.custom.view.page_grid_view.PageGridView): a RecyclerView grid
// that pages horizontally, 2 rows of 4 items a page. setAdapter pads the adapter's three parallel lists
// (getData, getImages, getIds) with getEmptyItem() to whole pages and orders them so that each page reads
// row by row; page changes are shown on a MyPageIndicator; item clicks go to OnItemClickListener.
package com.custom.view.page_grid_view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PageGridView extends RecyclerView {
    private static final int ROWS = 2;
    private static final int COLUMNS = 4;
    private MyPageIndicator pageIndicator;
    private OnItemClickListener itemClickListener;
    private int pageCount;
    private int currentPage;

    public PageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, ROWS, GridLayoutManager.HORIZONTAL, false));
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getChildAdapterPosition(v);
                        if (itemClickListener != null && position != NO_POSITION) {
                            itemClickListener.onItemClick(PageGridView.this, position);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
    }

    public void setPageIndicator(MyPageIndicator pageIndicator) {
        this.pageIndicator = pageIndicator;
        pageIndicator.setPages(pageCount, currentPage);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setAdapter(PagingAdapter adapter) {
        int pageSize = ROWS * COLUMNS;
        int size = adapter.getData().size();
        pageCount = (size + pageSize - 1) / pageSize;
        arrangeForPages(adapter.getData(), adapter.getEmptyItem());
        arrangeForPages(adapter.getImages(), adapter.getEmptyItem());
        arrangeForPages(adapter.getIds(), adapter.getEmptyItem());
        currentPage = 0;
        super.setAdapter(adapter);
        if (pageIndicator != null) {
            pageIndicator.setPages(pageCount, currentPage);
        }
    }

    /**
     * 补齐到整页，并把每页的行优先顺序换成网格（按列填充）的顺序
     */
    @SuppressWarnings("unchecked")
    private void arrangeForPages(List list, Object emptyItem) {
        int pageSize = ROWS * COLUMNS;
        while (list.size() < pageCount * pageSize) {
            list.add(emptyItem);
        }
        List copy = new ArrayList(list);
        list.clear();
        for (int position = 0; position < copy.size(); position++) {
            int page = position / pageSize;
            int local = position % pageSize;
            int column = local / ROWS;
            int row = local % ROWS;
            list.add(copy.get(page * pageSize + row * COLUMNS + column));
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int target = currentPage + (velocityX > 0 ? 1 : (velocityX < 0 ? -1 : 0));
        scrollToPage(target);
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && getWidth() > 0) {
            int offset = computeHorizontalScrollOffset();
            int page = Math.round((float) offset / getWidth());
            if (offset != page * getWidth()) {
                scrollToPage(page);
            } else {
                currentPage = page;
                if (pageIndicator != null) {
                    pageIndicator.setPages(pageCount, currentPage);
                }
            }
        }
    }

    private void scrollToPage(int page) {
        page = Math.max(0, Math.min(page, pageCount - 1));
        smoothScrollBy(page * getWidth() - computeHorizontalScrollOffset(), 0);
    }

    /**
     * 分页适配器：三组平行数据（名称、图片、id）和空白项
     */
    public abstract static class PagingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public abstract List getData();

        public abstract List getImages();

        public abstract List getIds();

        public abstract Object getEmptyItem();
    }

    public interface OnItemClickListener {
        void onItemClick(PageGridView pageGridView, int position);
    }
}
