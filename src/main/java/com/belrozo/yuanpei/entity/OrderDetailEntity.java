/*
 * Holds one order's details as plain strings: the order id, money amounts, trade and payment state
 * codes, a single product line and the receiving contact and address. Each getter returns its
 * field as stored and each setter replaces it, with no parsing, validation or shared state, so a
 * field never set reads as null and numeric text stays text until a caller converts it.
 */
package com.belrozo.yuanpei.entity;

/**
 * 订单详情出参
 */

public class OrderDetailEntity {
    /**
     *  “TradeState”:订单状态 1未收货 2 收货
     “PaymentState”:支付状态 4货到付款  2在线支付
     * */

    private String TradeStrId;
    /**
     * Money is kept as text, so adding Yunfei or multiplying Price by Quantity needs parsing by
     * the caller, and nothing here checks that TotalMoney agrees with them.
     */
    private String TotalMoney;
    private String Yunfei;
    /**
     * Only codes 1 and 2 are described in the note above, but any string is accepted, so an
     * unlisted or null value reaches callers unchanged.
     */
    private String TradeState;
    private String paymentState;
    private String ProductId;
    private String ProductName;
    private String Price;
    private String Quantity;
    private String LinkMan;
    private String receivingName;
    private String receivingPhone;
    private String Address;
    private String Province;
    private String City;
    private String imgurl;

    public String getTradeStrId() {
        return TradeStrId;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment reach the field; without it the parameter would be assigned to itself and the
     * field would stay null. Every setter in this class follows that pattern.
     */
    public void setTradeStrId(String TradeStrId) {
        this.TradeStrId = TradeStrId;
    }

    public String getTotalMoney() {
        return TotalMoney;
    }

    public void setTotalMoney(String TotalMoney) {
        this.TotalMoney = TotalMoney;
    }

    public String getYunfei() {
        return Yunfei;
    }

    public void setYunfei(String Yunfei) {
        this.Yunfei = Yunfei;
    }

    public String getTradeState() {
        return TradeState;
    }

    public void setTradeState(String TradeState) {
        this.TradeState = TradeState;
    }

    public String getPaymentState() {
        return paymentState;
    }

    public void setPaymentState(String paymentState) {
        this.paymentState = paymentState;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String Quantity) {
        this.Quantity = Quantity;
    }

    public String getLinkMan() {
        return LinkMan;
    }

    public void setLinkMan(String LinkMan) {
        this.LinkMan = LinkMan;
    }

    public String getReceivingName() {
        return receivingName;
    }

    public void setReceivingName(String receivingName) {
        this.receivingName = receivingName;
    }

    public String getReceivingPhone() {
        return receivingPhone;
    }

    public void setReceivingPhone(String receivingPhone) {
        this.receivingPhone = receivingPhone;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
