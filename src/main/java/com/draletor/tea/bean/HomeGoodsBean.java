package com.draletor.tea.bean;

/**
 * The recommended goods of the home page, a goods list like the one of ProductBean.
 */
public class HomeGoodsBean extends ProductBean {
}
