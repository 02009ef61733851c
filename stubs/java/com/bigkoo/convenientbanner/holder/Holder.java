// Stand-in for the ConvenientBanner page holder type (holder.Holder<T>, kept in the obfuscated holder
// package com.bigkoo.convenientbanner.b): createView makes a page's view, UpdateUI shows one item in it.
package com.bigkoo.convenientbanner.b;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
