package com.belrozo.yuanpei.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5UtilsTest {

    @Test
    public void keepsLeadingZerosAndHas32Digits() {
        assertEquals("0000000018e6137ac2caab16074784a6", Md5Utils.md5("jk8ssl"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Utils.md5(""));
    }

    @Test
    public void hashesTheUtf8Bytes() {
        assertEquals("7eca689f0d3389d9dea66ae112e5cfd7", Md5Utils.md5("你好"));
    }
}
