/*
 * Holds one row of the CART table as a mutable bean: a nullable Long key plus six String columns.
 * It is filled either all at once through the full constructor or field by field through the
 * setters. CartDao reads and writes it column by column, and it treats a null id as meaning the
 * row has not been inserted yet.
 */
package com.belrozo.yuanpei.db;

public class Cart {
    /**
     * Stays null until the row is inserted. CartDao.updateKeyAfterInsert then stores the row id
     * here, and hasKey treats null as having no key.
     */
    private Long id;
    private String proId;
    private String proNum;
    private String proImg;
    private String proCPrice;
    private String proMPrice;
    private String proName;

    public Cart(Long id,String proId,String proNum,String proImg,String proCPrice,String proMPrice,String proName){
        this.id = id;
        this.proId = proId;
        this.proNum = proNum;
        this.proImg = proImg;
        this.proCPrice = proCPrice;
        this.proMPrice = proMPrice;
        this.proName = proName;
    }

    public Cart(){

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getProNum() {
        return proNum;
    }

    public void setProNum(String proNum) {
        this.proNum = proNum;
    }

    public String getProImg() {
        return proImg;
    }

    public void setProImg(String proImg) {
        this.proImg = proImg;
    }

    public String getProCPrice() {
        return proCPrice;
    }

    public void setProCPrice(String proCPrice) {
        this.proCPrice = proCPrice;
    }

    public String getProMPrice() {
        return proMPrice;
    }

    public void setProMPrice(String proMPrice) {
        this.proMPrice = proMPrice;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }
}
