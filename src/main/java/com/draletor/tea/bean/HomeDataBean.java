/*
 * The home page response: data holds three lists, carouselList, catelList and mGoodsList, and all
 * of them share the ListBean shape. Gson fills them by field name, so renaming a field breaks
 * parsing of that key.
 */
package com.draletor.tea.bean;

import java.util.List;

public class HomeDataBean extends GeneralResultBean<HomeDataBean.DataBean> {
    public static class DataBean {
        private List<ListBean> carouselList;
        private List<ListBean> catelList;
        private List<ListBean> mGoodsList;

        public List<ListBean> getCarouselList() {
            return carouselList;
        }

        public List<ListBean> getCatelList() {
            return catelList;
        }

        /**
         * The getter name keeps the field's lowercase m after get.
         */
        public List<ListBean> getmGoodsList() {
            return mGoodsList;
        }

        public static class ListBean {
            private String name;
            /**
             * ShopChoiceAdapter loads this value as the cover image of a cell.
             */
            private String bimgobject;
            private int ctype;
            private String extend;

            public String getName() {
                return name;
            }

            public String getBimgobject() {
                return bimgobject;
            }

            public int getCtype() {
                return ctype;
            }

            public String getExtend() {
                return extend;
            }
        }
    }
}
