// Stand-in for the ViseLog facade (obfuscated com.vise.a.a_2): a() gives the log config,
// a(tree) plants a log tree. Nothing in the app logs through it, so it only keeps both.
package com.vise.a;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private static final LogConfig config = new LogConfig();
    private static final List<Object> trees = new ArrayList<>();

    /**
     * 日志配置
     */
    public static LogConfig a() {
        return config;
    }

    /**
     * 添加日志树
     */
    public static synchronized void a(Object tree) {
        trees.add(tree);
    }
}
