// Stand-in for the ViseLog facade: getLogConfig() gives the log config, plant(tree) plants a log
// tree. Nothing in the app logs through it, so the tree is not kept.
package com.vise.log;

import com.vise.log.config.LogConfig;

public class ViseLog {
    private static final LogConfig config = new LogConfig();

    /**
     * 日志配置
     */
    public static LogConfig getLogConfig() {
        return config;
    }

    /**
     * 添加日志树
     */
    public static void plant(Object tree) {
    }
}
