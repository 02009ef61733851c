/*
 * Plain data holder for one order row in the personal-center order list, with seventeen String
 * properties each read and written through a matching getter and setter pair. No accessor checks,
 * converts or parses its value: a setter stores the reference it is given and the getter hands
 * that same reference back, so a property never set reads as null. Because every property is a
 * String, amounts, times and ids enter and leave as text, and callers that need numbers or dates
 * must parse them themselves.
 */
package com.belrozo.yuanpei.entity;

/**
 * 个人中心订单Model
 */
public class UserOrderEntity {

    /**
     * 售后退款ID
     **/
    private String TradeId;
    /**
     * 售后退款订单编号
     **/
    private String TradeStrId;
    /**
     * 支付金额小计
     **/
    private String TotalMoney;
    /**
     * 运费
     **/
    private String YunFei;
    /**
     * 下单人UID
     **/
    private String BuyerUid;
    /**
     * 下单人姓名
     **/
    private String BuyerName;
    /**
     * 收货人
     **/
    private String LinkMan;
    /**
     * 联系电话
     **/
    private String LinkPhone;
    /**
     * 支付方式
     **/
    private String PaymentMode;
    /**
     * 下单时间
     **/
    private String CreateTime;
    /**
     * 订单Id
     **/
    private String OrderId;
    /**
     * 订单编号
     **/
    private String OrderStrId;
    /**
     * 订单类型
     **/
    private String OrderType;
    /**
     * 快递名称
     **/
    private String DeliverName;
    /**
     * 快递单号
     **/
    private String DeliverNo;
    /**
     * 订单当前状态
     **/
    private String StateName;
    /**
     * 下单人的用户头像照片地址
     **/
    private String PicturePath;

    /**
     * 售后退款ID
     **/
    public String getTradeId() {
        return this.TradeId;
    }

    /**
     * 售后退款ID
     **/
    public void setTradeId(String value) {
        // Overwrites any earlier value without a check, and null is accepted.
        this.TradeId = value;
    }

    /**
     * 售后退款订单编号
     **/
    public String getTradeStrId() {
        return this.TradeStrId;
    }

    /**
     * 售后退款订单编号
     **/
    public void setTradeStrId(String value) {
        this.TradeStrId = value;
    }

    /**
     * 支付金额小计
     **/
    public String getTotalMoney() {
        // Returned as raw text; nothing here makes sure it is numeric, so arithmetic on it needs a
        // parse that handles null or malformed input.
        return this.TotalMoney;
    }

    /**
     * 支付金额小计
     **/
    public void setTotalMoney(String value) {
        this.TotalMoney = value;
    }

    /**
     * 运费
     **/
    public String getYunFei() {
        // Like the total, this is plain text and is not added to or checked against the total
        // anywhere in this class.
        return this.YunFei;
    }

    /**
     * 运费
     **/
    public void setYunFei(String value) {
        this.YunFei = value;
    }

    /**
     * 下单人UID
     **/
    public String getBuyerUid() {
        return this.BuyerUid;
    }

    /**
     * 下单人UID
     **/
    public void setBuyerUid(String value) {
        // Stored independently of the buyer name; setting one never changes the other.
        this.BuyerUid = value;
    }

    /**
     * 下单人姓名
     **/
    public String getBuyerName() {
        return this.BuyerName;
    }

    /**
     * 下单人姓名
     **/
    public void setBuyerName(String value) {
        this.BuyerName = value;
    }

    /**
     * 收货人
     **/
    public String getLinkMan() {
        // The receiver is a separate property from the buyer, so the two may differ for the same
        // order.
        return this.LinkMan;
    }

    /**
     * 收货人
     **/
    public void setLinkMan(String value) {
        this.LinkMan = value;
    }

    /**
     * 联系电话
     **/
    public String getLinkPhone() {
        return this.LinkPhone;
    }

    /**
     * 联系电话
     **/
    public void setLinkPhone(String value) {
        this.LinkPhone = value;
    }

    /**
     * 支付方式
     **/
    public String getPaymentMode() {
        return this.PaymentMode;
    }

    /**
     * 支付方式
     **/
    public void setPaymentMode(String value) {
        this.PaymentMode = value;
    }

    /**
     * 下单时间
     **/
    public String getCreateTime() {
        // Kept as text in whatever format the caller supplied; no date parsing or time zone
        // handling happens here.
        return this.CreateTime;
    }

    /**
     * 下单时间
     **/
    public void setCreateTime(String value) {
        this.CreateTime = value;
    }

    /**
     * 订单Id
     **/
    public String getOrderId() {
        // The order id and the order number are two independent fields, and nothing here keeps
        // them consistent with each other or with the trade fields.
        return this.OrderId;
    }

    /**
     * 订单Id
     **/
    public void setOrderId(String value) {
        this.OrderId = value;
    }

    /**
     * 订单编号
     **/
    public String getOrderStrId() {
        return this.OrderStrId;
    }

    /**
     * 订单编号
     **/
    public void setOrderStrId(String value) {
        this.OrderStrId = value;
    }

    /**
     * 订单类型
     **/
    public String getOrderType() {
        return this.OrderType;
    }

    /**
     * 订单类型
     **/
    public void setOrderType(String value) {
        this.OrderType = value;
    }

    /**
     * 快递名称
     **/
    public String getDeliverName() {
        // Courier name and tracking number are set separately, so one may be present while the
        // other is still null.
        return this.DeliverName;
    }

    /**
     * 快递名称
     **/
    public void setDeliverName(String value) {
        this.DeliverName = value;
    }

    /**
     * 快递单号
     **/
    public String getDeliverNo() {
        return this.DeliverNo;
    }

    /**
     * 快递单号
     **/
    public void setDeliverNo(String value) {
        this.DeliverNo = value;
    }

    /**
     * 订单当前状态
     **/
    public String getStateName() {
        // Holds the state as display text; there is no mapping to state codes in this class.
        return this.StateName;
    }

    /**
     * 订单当前状态
     **/
    public void setStateName(String value) {
        this.StateName = value;
    }

    /**
     * 下单人的用户头像照片地址
     **/
    public String getPicturePath() {
        // The path is stored as given and is neither resolved nor validated here.
        return this.PicturePath;
    }

    /**
     * 下单人的用户头像照片地址
     **/
    public void setPicturePath(String value) {
        this.PicturePath = value;
    }
}
