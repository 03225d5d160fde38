/*
 * The brand list response, read by Gson from data.brandList, where each brand is a FilterBean with
 * a logo field that has only a setter.
 */
package com.draletor.tea.bean;

import java.util.List;

public class GoodsBrandDataBean extends GeneralResultBean<GoodsBrandDataBean.DataBean> {
    public static class DataBean {
        private List<BrandListBean> brandList;

        public List<BrandListBean> getBrandList() {
            return brandList;
        }

        public static class BrandListBean extends FilterBean {
            private String logo;

            public void setLogo(String logo) {
                this.logo = logo;
            }
        }
    }
}
