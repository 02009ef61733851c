// Stand-in for the ConvenientBanner item click listener OnItemClickListener (obfuscated
// com.bigkoo.convenientbanner.c.b): a(position) for the clicked page.
package com.bigkoo.convenientbanner.c;

public interface b {
    void a(int position);
}
