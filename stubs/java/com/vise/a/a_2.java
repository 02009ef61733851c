// Stand-in for the ViseLog facade (obfuscated com.vise.a.a_2): a() gives the log config,
// a(tree) plants a log tree. Nothing in the app logs through it, so the tree is not kept.
package com.vise.a;

public class a_2 {
    private static final LogConfig config = new LogConfig();

    /**
     * 日志配置
     */
    public static LogConfig a() {
        return config;
    }

    /**
     * 添加日志树
     */
    public static void a(Object tree) {
    }
}
