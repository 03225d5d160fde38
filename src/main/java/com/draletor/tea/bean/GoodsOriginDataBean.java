/*
 * The origin list response, read by Gson from data.originList, where each origin is a plain
 * FilterBean of id and name.
 */
package com.draletor.tea.bean;

import java.util.List;

public class GoodsOriginDataBean extends GeneralResultBean<GoodsOriginDataBean.DataBean> {
    public static class DataBean {
        private List<OriginListBean> originList;

        public List<OriginListBean> getOriginList() {
            return originList;
        }

        public static class OriginListBean extends FilterBean {
        }
    }
}
