// Stand-in for ViseLog's LogcatTree (obfuscated com.vise.a.c.a_2), the tree MyApplication plants.
package com.vise.a.c;

public class a_2 {
}
