/*
 * The goods list response, with data.total and data.goodsList. Each goods item has an id, name,
 * description, thumbnail and price, filled by Gson through field names that match the JSON keys.
 */
package com.draletor.tea.bean;

import java.util.List;

public class ProductBean extends GeneralResultBean<ProductBean.DataBean> {
    public static class DataBean {
        /**
         * The goods list compares this with its page size to decide whether another page can be
         * loaded.
         */
        private int total;
        private List<GoodsListBean> goodsList;

        public int getTotal() {
            return total;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public static class GoodsListBean {
            private int goods_id;
            private String goods_name;
            private String goods_desc;
            private String thum_image;
            /**
             * A double, which CommodityAdapter shows through NumFormatUtils.formatPrice.
             */
            private double shop_price;

            public int getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_desc() {
                return goods_desc;
            }

            public String getThum_image() {
                return thum_image;
            }

            public double getShop_price() {
                return shop_price;
            }
        }
    }
}
