// Stand-in for ViseLog's log config (returned by ViseLog.getLogConfig()): the chained settings of
// MyApplication.initLog; nothing logs through ViseLog, so none is kept.
package com.vise.log.config;

public class LogConfig {

    /** 是否输出日志 */
    public LogConfig configAllowLog(boolean allowLog) {
        return this;
    }

    /** 是否显示边框 */
    public LogConfig configShowBorders(boolean showBorders) {
        return this;
    }

    /** 标签前缀 */
    public LogConfig configTagPrefix(String tagPrefix) {
        return this;
    }

    /** 标签格式 */
    public LogConfig configFormatTag(String formatTag) {
        return this;
    }

    /** 输出级别 */
    public LogConfig configLevel(int level) {
        return this;
    }
}
