// Stand-in for ViseLog's log config (returned by com.vise.a.a_2.a()): the chained settings of
// MyApplication.initLog, kept as given.
package com.vise.a;

public class LogConfig {
    private boolean allowLog;
    private boolean showBorders;
    private String tagPrefix;
    private String formatTag;
    private int level;

    /** 是否输出日志 */
    public LogConfig a(boolean allowLog) {
        this.allowLog = allowLog;
        return this;
    }

    /** 是否显示边框 */
    public LogConfig b(boolean showBorders) {
        this.showBorders = showBorders;
        return this;
    }

    /** 标签前缀 */
    public LogConfig a(String tagPrefix) {
        this.tagPrefix = tagPrefix;
        return this;
    }

    /** 标签格式 */
    public LogConfig b(String formatTag) {
        this.formatTag = formatTag;
        return this;
    }

    /** 输出级别 */
    public LogConfig a(int level) {
        this.level = level;
        return this;
    }
}
