// Stand-in for the ConvenientBanner holder creator CBViewHolderCreator: createHolder() makes a new page
// holder (a Holder).
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
