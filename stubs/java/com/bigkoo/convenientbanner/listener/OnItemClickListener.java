// Stand-in for the ConvenientBanner item click listener OnItemClickListener: onItemClick(position) for
// the clicked page.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
