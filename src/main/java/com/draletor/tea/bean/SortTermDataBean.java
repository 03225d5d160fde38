package com.draletor.tea.bean;

/**
 * The brand, origin and price that another screen passes to the goods list to preselect its filters.
 */
public class SortTermDataBean extends GeneralResultBean<SortTermDataBean.DataBean> {
    public static class DataBean {
        public static class BrandListBean extends FilterBean {
        }

        public static class OriginListBean extends FilterBean {
        }

        public static class PriceListBean extends FilterBean {
        }
    }
}
