// Stand-in for the ConvenientBanner page holder type Holder<T>: createView makes a page's view,
// UpdateUI shows one item in it.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
