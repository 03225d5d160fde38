/*
 * The price range response, read by Gson from data.priceList, where each range is a plain
 * FilterBean of id and name.
 */
package com.draletor.tea.bean;

import java.util.List;

public class GoodsPriceDataBean extends GeneralResultBean<GoodsPriceDataBean.DataBean> {
    public static class DataBean {
        private List<PriceListBean> priceList;

        public List<PriceListBean> getPriceList() {
            return priceList;
        }

        public static class PriceListBean extends FilterBean {
        }
    }
}
