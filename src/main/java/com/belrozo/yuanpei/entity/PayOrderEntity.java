/*
 * Plain holder for the three strings tradid, tradestrId and retstr, named exactly as the keys in
 * the sample block; each starts null, and the setters store whatever they are given, unchecked.
 */
package com.belrozo.yuanpei.entity;

public class PayOrderEntity {

    /**
     * tradid : 2017061224805859
     * tradestrId : 11111
     * retstr : succ
     */

    private String tradid;
    private String tradestrId;
    private String retstr;

    public String getTradid() {
        return tradid;
    }

    public void setTradid(String tradid) {
        this.tradid = tradid;
    }

    public String getTradestrId() {
        return tradestrId;
    }

    public void setTradestrId(String tradestrId) {
        this.tradestrId = tradestrId;
    }

    public String getRetstr() {
        return retstr;
    }

    public void setRetstr(String retstr) {
        this.retstr = retstr;
    }
}
