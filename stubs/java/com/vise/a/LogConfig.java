// Stand-in for ViseLog's log config (returned by com.vise.a.a_2.a()): the chained settings of
// MyApplication.initLog; nothing logs through ViseLog, so none is kept.
package com.vise.a;

public class LogConfig {

    /** 是否输出日志 */
    public LogConfig a(boolean allowLog) {
        return this;
    }

    /** 是否显示边框 */
    public LogConfig b(boolean showBorders) {
        return this;
    }

    /** 标签前缀 */
    public LogConfig a(String tagPrefix) {
        return this;
    }

    /** 标签格式 */
    public LogConfig b(String formatTag) {
        return this;
    }

    /** 输出级别 */
    public LogConfig a(int level) {
        return this;
    }
}
