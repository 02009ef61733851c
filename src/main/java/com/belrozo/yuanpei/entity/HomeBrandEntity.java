package com.belrozo.yuanpei.entity;

/**
 * 首页品牌图：字段与轮播图相同（imgurl、type、pidstr）
 */
public class HomeBrandEntity extends HomeBannerEntity {

}
