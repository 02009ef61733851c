// Stand-in for the ConvenientBanner holder creator CBViewHolderCreator (obfuscated
// com.bigkoo.convenientbanner.b.a_2): a() makes a new page holder (a Holder).
package com.bigkoo.convenientbanner.b;

public interface a_2 {
    Object a();
}
