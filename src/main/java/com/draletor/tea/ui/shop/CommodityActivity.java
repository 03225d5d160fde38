/*
 * Shows a shop's paged, filterable goods list and rebuilds the server request from shared fields
 * every time a control changes. The launching Intent supplies the category, supplier, goods ids
 * and an optional preselected brand, origin or price. initView then requests the brand, origin and
 * price option lists and the first page of goods. The sort controls write into the sort flags, and
 * the right-hand drawer writes the brand, origin and price filters; getList sends all of these as
 * parameters. Setting pageNum to 1 before a request makes the response replace the list instead of
 * appending to it. The drawer moves between its main page and three sub-pages, tracked by
 * rightPageIndex.
 */
package com.draletor.tea.ui.shop;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.draletor.tea.Config;
import com.draletor.tea.R;
import com.draletor.tea.adapter.CommodityAdapter;
import com.draletor.tea.adapter.ComplexAdapter;
import com.draletor.tea.adapter.GoodsBrandAdapter;
import com.draletor.tea.adapter.GoodsBrandLetterAdapter;
import com.draletor.tea.adapter.GoodsOriginAdapter;
import com.draletor.tea.adapter.GoodsPriceAdapter;
import com.draletor.tea.base.BaseActivity;
import com.draletor.tea.bean.GeneralResultBean;
import com.draletor.tea.bean.GoodsBrandDataBean;
import com.draletor.tea.bean.GoodsOriginDataBean;
import com.draletor.tea.bean.GoodsPriceDataBean;
import com.draletor.tea.bean.ProductBean;
import com.draletor.tea.bean.SortTermDataBean;
import com.draletor.tea.event.OnAddCartEvent;
import com.draletor.tea.ui.cart.CartActivity;
import com.draletor.tea.ui.home.ProductDetailActivity;
import com.draletor.tea.ui.login.LoginActivity;
import com.draletor.tea.util.BaseUtils;
import com.draletor.tea.util.HttpUtils;
import com.draletor.tea.util.LoadDialog;
import com.draletor.tea.util.LogUtils;
import com.draletor.tea.util.PinyinComparator;
import com.draletor.tea.util.WebUrl;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品列表
 */

public class CommodityActivity extends BaseActivity {
    private EditText et_search;
    private TextView tv_left;
    private TextView tv_right;
    private RecyclerView rv_list;
    private SmartRefreshLayout srl_list;
    private ImageView img_to_cart;
    private TextView tv_draw_title;
    private TextView tv_draw_left;
    private TextView tv_draw_right;
    private DrawerLayout dlt_root;
    private TextView tv_filter;
    private TextView tv_complex;
    private TextView tv_sale_volume;
    private TextView tv_price;
    private CheckBox cb_self_sale;
    private RelativeLayout rlt_sort_first;
    private TextView tv_filter_brand;
    private TextView tv_brand_name;
    private TextView tv_filter_price;
    private TextView tv_price_range;
    private TextView tv_filter_from;
    private TextView tv_from_name;
    private LinearLayout llt_brand;
    private ScrollView sv_price;
    private RadioGroup rg_sort_type;
    private RecyclerView rv_brands;
    private RecyclerView rv_brands_letter;
    private RecyclerView rv_price;
    private EditText et_low_price;
    private EditText et_high_price;
    private RecyclerView rv_list_from;
    private TextView tv_clear;
    /**
     * Layout mode for the goods list: 2 is the two-column grid and 1 is the single-column list. It
     * starts at 2 to match the GridLayoutManager set in setData, and the tv_right handler toggles
     * it and passes it to the adapter.
     */
    private int showType=2;

    /**
     * Backing list shared with commodityAdapter. getList clears it for page 1 and appends to it on
     * later pages, and adapter click positions index straight into it.
     */
    private List<ProductBean.DataBean.GoodsListBean> commodityBeen;
    private CommodityAdapter commodityAdapter;
    private GoodsBrandDataBean goodsBrandDataBean;
    /**
     * The same server brands as hotBrandListBeen, but without the local "all" row and re-sorted by
     * PinyinComparator. Equal positions in the two brand adapters therefore refer to different
     * brands.
     */
    private List<GoodsBrandDataBean.DataBean.BrandListBean> letterBrandListBeen;
    private GoodsBrandLetterAdapter goodsBrandLetterAdapter;
    /**
     * Index 0 is always the local "all" row with id 0, followed by the server brands in server
     * order.
     */
    private List<GoodsBrandDataBean.DataBean.BrandListBean> hotBrandListBeen;
    private GoodsBrandAdapter goodsBrandAdapter;
    private GoodsPriceDataBean goodsPriceDataBean;
    /**
     * Index 0 is the local "all" price row with id 0; the server's preset ranges follow it.
     */
    private List<GoodsPriceDataBean.DataBean.PriceListBean> priceListBeen;
    private GoodsPriceAdapter goodsPriceAdapter;
    private GoodsOriginDataBean goodsOriginDataBean;
    private List<GoodsOriginDataBean.DataBean.OriginListBean> originListBeen;
    private GoodsOriginAdapter goodsOriginAdapter;


    /**
     * Built on the first showPop call and reused afterwards, so the complex-sort list and its
     * checked index persist between openings.
     */
    private PopupWindow groupPop;
    private List<String> complexBeen;
    private ComplexAdapter complexAdapter;




    /**
     * Which drawer page is visible: 0 is the main filter page, 1 brand, 2 price and 3 origin.
     * setFilterPage and the tv_draw_right handler both branch on this value.
     */
    private int rightPageIndex = 0;//默认为分类页
    /**
     * Request code for the detail screen. A RESULT_OK coming back for it makes this screen finish
     * with RESULT_OK as well.
     */
    private final int TO_GOODS_DETAIL = 4101;



    //记录请求排序的标志,1是当前选中
    private int default_sort = 1;//商品默认排序  1默认，0其他
    private int commnet_sort = 0;// comment_count desc 评论数量  1默认，0其他
    private int new_sort = 0;// goods_id = asc | desc 商品上架时间排序  1默认，0其他
    private int sales_sort = 0;// sales_volume asc | desc 商品销量  1默认，0其他
    /**
     * setComplex and the sales and price handlers set these five flags, and getList sends them as
     * strings. price_sort is 1 or -1 while price sorting is active and 0 when it is off.
     */
    private int price_sort = 0;// shop_price desc| asc 价格 1默认，0其他


    /**
     * Filled from an int extra through String.valueOf, so a missing extra becomes "0", not an
     * empty string.
     */
    private String cat_id = "";
    /**
     * Empty after clearFilter. Picking the drawer's "all" row sends "0" instead, because that
     * row's id is 0.
     */
    private String brand_id = "";
    private int self_support = 0;

    /**
     * Filters passed in by the launching screen. setData applies them once to the labels and the
     * request ids.
     */
    private SortTermDataBean.DataBean.BrandListBean brandDataBean;
    private SortTermDataBean.DataBean.OriginListBean originDataBean;
    private SortTermDataBean.DataBean.PriceListBean priceDataBean;

    //列表请求参数的信息
    private boolean hasMore = true;
    /**
     * Starts at 1. Search, sort, refresh and drawer confirm reset it to 1; load-more increments
     * it, and a failed load-more steps it back.
     */
    private int pageNum = 1;//当前加载第几页
    /**
     * Also the threshold for hasMore: a response whose total is below this value ends paging.
     */
    private int pageSize = 10;//每页数量

    private int suppliers_id = 0;
    /**
     * Taken from getStringExtra, so it stays null when the launching Intent omits it, and getList
     * sends it in that state.
     */
    private String goods_ids = "";

    /**
     * price_id (a preset range) and b_price/e_price (a typed range) exclude each other. Picking a
     * preset clears the typed bounds, and confirming a typed range clears price_id.
     */
    private String price_id="";
    private String origin_id="";
    private String search_word="";
    private String b_price ="";
    private String e_price ="";


    @Override
    protected void initValue() {
        // Adapters built here are attached in setData, so this method has to run before initView.
        cat_id = String.valueOf(getIntent().getIntExtra("cat_id",0));
        suppliers_id = getIntent().getIntExtra("suppliers_id",0);
        goods_ids = getIntent().getStringExtra("goods_ids");
        brandDataBean = (SortTermDataBean.DataBean.BrandListBean) getIntent().getSerializableExtra("brandData");
        originDataBean = (SortTermDataBean.DataBean.OriginListBean) getIntent().getSerializableExtra("originData");
        priceDataBean = (SortTermDataBean.DataBean.PriceListBean) getIntent().getSerializableExtra("priceData");
        //商品总列表
        commodityBeen = new ArrayList<>();
        // The adapter is given commodityBeen itself, so later clear/addAll calls followed by
        // notifyDataSetChanged refresh the grid.
        commodityAdapter = new CommodityAdapter(mContext,commodityBeen);
        //品牌等
        hotBrandListBeen = new ArrayList<>();
        //第一条数据为全部
        GoodsBrandDataBean.DataBean.BrandListBean brandFirst = new GoodsBrandDataBean.DataBean.BrandListBean();
        brandFirst.setName(getString(R.string.all));
        brandFirst.setId(0);
        brandFirst.setLogo("xxx");
        hotBrandListBeen.add(brandFirst);
        goodsBrandAdapter = new GoodsBrandAdapter(mContext,hotBrandListBeen);
        letterBrandListBeen = new ArrayList<>();
        // The alphabetical list gets no "all" row; it is filled and sorted only when the brand
        // response arrives.
        goodsBrandLetterAdapter = new GoodsBrandLetterAdapter(mContext,letterBrandListBeen);


        priceListBeen = new ArrayList<>();
        //第一条数据为全部,id为0
        GoodsPriceDataBean.DataBean.PriceListBean priceFirst = new GoodsPriceDataBean.DataBean.PriceListBean();
        priceFirst.setName(getString(R.string.all));
        priceFirst.setId(0);
        priceListBeen.add(priceFirst);
        goodsPriceAdapter = new GoodsPriceAdapter(mContext,priceListBeen);

        originListBeen = new ArrayList<>();
        //第一条数据为全部,id为0
        GoodsOriginDataBean.DataBean.OriginListBean originFirst = new GoodsOriginDataBean.DataBean.OriginListBean();
        originFirst.setName(getString(R.string.all));
        originFirst.setId(0);
        originListBeen.add(originFirst);
        goodsOriginAdapter = new GoodsOriginAdapter(mContext,originListBeen);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commodity;
    }

    @Override
    protected void initView() {
       // Views are bound first because setData and addListener use them. Each of the four requests
       // that follow opens the load dialog and closes it in its callback. getBrandList sends
       // cat_id, so initValue must already have set it.
       et_search = $(R.id.et_search);
        tv_draw_left = $(R.id.tv_draw_left);
        tv_draw_title= $(R.id.tv_draw_title);
        tv_draw_right= $(R.id.tv_draw_right);
        tv_clear= $(R.id.tv_clear);
        img_to_cart = $(R.id.img_to_cart);


        dlt_root = $(R.id.dlt_root);
        tv_complex = $(R.id.tv_complex);

        tv_sale_volume = $(R.id.tv_sale_volume);
        tv_price = $(R.id.tv_price);
        cb_self_sale = $(R.id.cb_self_sale);

        tv_filter = $(R.id.tv_filter);
        tv_filter_brand = $(R.id.tv_filter_brand);
        tv_brand_name = $(R.id.tv_brand_name);
        tv_filter_price = $(R.id.tv_filter_price);
        tv_price_range= $(R.id.tv_price_range);
        tv_filter_from = $(R.id.tv_filter_from);
        tv_from_name= $(R.id.tv_from_name);

        rlt_sort_first = $(R.id.rlt_sort_first);
        llt_brand = $(R.id.llt_brand);
        sv_price= $(R.id.sv_price);
        rg_sort_type= $(R.id.rg_sort_type);
        rv_brands = $(R.id.rv_brands);
        rv_brands_letter= $(R.id.rv_brands_letter);
        rv_price = $(R.id.rv_price);
        et_low_price= $(R.id.et_low_price);
        et_high_price= $(R.id.et_high_price);


        tv_left = $(R.id.tv_left);
        tv_right = $(R.id.tv_right);
        srl_list = $(R.id.srl_list);
        rv_list = $(R.id.rv_list);
        rv_list_from= $(R.id.rv_list_from);

        setData();
        addListener();
        getBrandList();
        getOriginList();
        getPriceList();
        getList();
    }

    /**
     * Attaches layout managers and adapters, starting the goods list as a two-column grid to match
     * showType 2. It then copies any filter passed in by the launching screen into the label and
     * request id. Passing -1 to the adapter's setSelectIndex uses an index that no row has.
     */
    private void setData() {
        rv_list.setLayoutManager(new GridLayoutManager(mContext,2));
        rv_list.setAdapter(commodityAdapter);
        rv_brands.setLayoutManager(new LinearLayoutManager(mContext));
        rv_brands.setAdapter(goodsBrandAdapter);
        rv_brands_letter.setLayoutManager(new LinearLayoutManager(mContext));
        rv_brands_letter.setAdapter(goodsBrandLetterAdapter);
        rv_price.setLayoutManager(new LinearLayoutManager(mContext));
        rv_price.setAdapter(goodsPriceAdapter);

        rv_list_from.setLayoutManager(new LinearLayoutManager(mContext));
        rv_list_from.setAdapter(goodsOriginAdapter);
        //跳转时带入的品牌、产地、价格
        if (brandDataBean != null) {
            tv_brand_name.setText(brandDataBean.getName());
            brand_id = String.valueOf(brandDataBean.getId());
            goodsBrandAdapter.setSelectIndex(-1);
        }
        if (originDataBean != null) {
            tv_from_name.setText(originDataBean.getName());
            origin_id = String.valueOf(originDataBean.getId());
            goodsOriginAdapter.setSelectIndex(-1);
        }
        if (priceDataBean != null) {
            tv_price_range.setText(priceDataBean.getName());
            price_id = String.valueOf(priceDataBean.getId());
            goodsPriceAdapter.setSelectIndex(-1);
        }

    }

    private void addListener() {
        //搜索
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here; any other action returns
                // false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    pageNum = 1;
                    // search_word is overwritten before the empty check. An empty search therefore
                    // sends no request now, but the next request triggered by any other control
                    // will carry the empty word.
                    search_word = et_search.getText().toString();
                    if(search_word==null||search_word.equals("")){
                        showToast(getString(R.string.please_input_search_key));
                    }else{
                        getList();
                    }
                    return true;
                }
                return false;
            }
        });

        //综合
        tv_complex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
        //销量
        tv_sale_volume.setOnClickListener(new View.OnClickListener() {
            // Sales sort resets the price arrow to its unchecked icon. setComplex(3) clears the
            // default, comment and new flags and leaves sales and price for this handler to set
            // afterwards.
            @Override
            public void onClick(View v) {
                Drawable drawable = ContextCompat.getDrawable(mContext,R.drawable.ic_price_uncheck);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                tv_price.setCompoundDrawables(null,null,drawable,null);
                tv_sale_volume.setSelected(true);
                tv_complex.setSelected(false);
                tv_complex.setText(R.string.complex);
                setComplex(3);
                sales_sort = 1;
                price_sort = 0;
                pageNum = 1;
                getList();
            }
        });
        //价格
        tv_price.setOnClickListener(new View.OnClickListener() {
            // Tapping price toggles the direction. When price_sort is 1 it becomes -1 with the up
            // arrow; from 0 or -1 it becomes 1 with the down arrow. So taps go 1, -1, 1, and so
            // on.
            @Override
            public void onClick(View v) {
                tv_complex.setSelected(false);
                tv_complex.setText(R.string.complex);
                tv_sale_volume.setSelected(false);
                sales_sort = 0;
                if(price_sort==1){
                    price_sort   = -1;
                    Drawable drawable = ContextCompat.getDrawable(mContext,R.drawable.ic_price_check_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                    tv_price.setCompoundDrawables(null,null,drawable,null);
                }else{
                        price_sort = 1;
                        Drawable drawable = ContextCompat.getDrawable(mContext,R.drawable.ic_price_check_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                        tv_price.setCompoundDrawables(null,null,drawable,null);
                    }
                // setComplex(3) runs after price_sort is set because index 3 does not touch
                // price_sort or sales_sort, so the chosen direction survives.
                setComplex(3);
                pageNum = 1;
                getList();
            }
        });
        //自营
        cb_self_sale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking sends self_support 1 and unchecking sends 0; either change reloads from
                // page 1.
                if(isChecked){
                    self_support=1;
                }else{
                    self_support=0;
                }
                pageNum = 1;
                getList();
            }
        });

        //品牌筛选
        tv_filter_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the brand sub-page and hides the confirm button. setFilterPage shows the
                // button again when the drawer returns to the main page.
                rlt_sort_first.setVisibility(View.GONE);
                llt_brand.setVisibility(View.VISIBLE);
                tv_draw_title.setText(R.string.brand);//品牌
                tv_draw_right.setVisibility(View.INVISIBLE);
                rightPageIndex = 1;
            }
        });
        //价格筛选
        tv_filter_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the price sub-page, where the confirm button reappears through the price
                // text watchers once either bound has text.
                rlt_sort_first.setVisibility(View.GONE);
                sv_price.setVisibility(View.VISIBLE);
                tv_draw_title.setText(R.string.price);//价格
                tv_draw_right.setVisibility(View.INVISIBLE);
                rightPageIndex = 2;
            }
        });
        //产地筛选
        tv_filter_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the origin sub-page. The list is not reloaded until the confirm button is
                // pressed on the main page.
                rlt_sort_first.setVisibility(View.GONE);
                rv_list_from.setVisibility(View.VISIBLE);
                tv_draw_title.setText(R.string.from);//产地
                tv_draw_right.setVisibility(View.INVISIBLE);
                rightPageIndex = 3;
            }
        });
        //品牌热门点击
        goodsBrandAdapter.setOnItemClickListener(new GoodsBrandAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position counts the "all" row at 0, so picking it sets brand_id to "0".
                // setFilterPage then returns to the main page without sending a request.
                goodsBrandAdapter.setSelectIndex(position);
                brand_id = String.valueOf(hotBrandListBeen.get(position).getId());
                tv_brand_name.setText(hotBrandListBeen.get(position).getName());
                setFilterPage();
            }
        });
        //品牌字母点击
        goodsBrandLetterAdapter.setOnItemClickListener(new GoodsBrandLetterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position indexes the pinyin-sorted list, which has no "all" row.
                goodsBrandLetterAdapter.setSelectIndex(position);
                tv_brand_name.setText(letterBrandListBeen.get(position).getName());
                brand_id = String.valueOf(letterBrandListBeen.get(position).getId());
                setFilterPage();
            }
        });
        //价格区间点击
        goodsPriceAdapter.setOnItemClickListener(new GoodsPriceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                goodsPriceAdapter.setSelectIndex(position);
                tv_price_range.setText(priceListBeen.get(position).getName());
                price_id = String.valueOf(priceListBeen.get(position).getId());
                // A preset range replaces any typed bounds, so only price_id reaches the server.
                b_price = "";//预设区间替换自拟区间
                e_price = "";
                setFilterPage();
            }
        });
        //产地点击监听
        goodsOriginAdapter.setOnItemClickListener(new GoodsOriginAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                goodsOriginAdapter.setSelectIndex(position);
                // Picking the "all" row at position 0 sets origin_id to "0".
                origin_id = String.valueOf(originListBeen.get(position).getId());
                tv_from_name.setText(originListBeen.get(position).getName());
                setFilterPage();
            }
        });
        //监听最低价格
        et_low_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the confirm button as soon as either bound field has text. This watcher
                // only ever makes it visible, never hides it.
                if(!s.toString().equals("")||!et_high_price.getText().toString().equals("")){
                    tv_draw_right.setVisibility(View.VISIBLE);//显示确定按钮
                }
            }
        });

        //监听最高价格
        et_high_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the low-price watcher, checking the other field.
                if(!s.toString().equals("")||!et_low_price.getText().toString().equals("")){
                    tv_draw_right.setVisibility(View.VISIBLE);//显示确定按钮
                }
            }
        });

        //刷新列表
        srl_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts from page 1, and getList's success callback
                // clears the list before adding the new rows.
                pageNum = 1;
                getList();
            }
        });
        //加载更多
        srl_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // When the last response set hasMore to false, no request is sent and the footer
                // just finishes after 500 ms.
                if (hasMore) {
                    pageNum++;
                    getList();
                } else {
                    srl_list.finishLoadMore(500);
                }
            }
        });
        //左边标题
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        //筛选
        tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the filter drawer from the right edge.
                dlt_root.openDrawer(Gravity.RIGHT);//抽屉从右边出来
            }
        });

        //品牌字母，切换
        rg_sort_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switches the brand sub-page between the hot list, which keeps server order plus
                // "all", and the pinyin-sorted list.
                switch (checkedId){
                    case R.id.rb_hot://热门
                        rv_brands.setVisibility(View.VISIBLE);
                        rv_brands_letter.setVisibility(View.GONE);
                        break;
                    case R.id.rb_letter://字母
                        rv_brands.setVisibility(View.GONE);
                        rv_brands_letter.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        //右侧按钮
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Toggles the layout: 2 becomes 1 with a vertical LinearLayoutManager, and 1
               // becomes 2 with a two-column grid. notifyDataSetChanged rebinds the items with the
               // new view type.
               if(showType==2){
                   showType=1;
                   commodityAdapter.setViewType(showType);
                   rv_list.setLayoutManager(new LinearLayoutManager(mContext));
                   commodityAdapter.notifyDataSetChanged();
               }else{
                   showType=2;
                   commodityAdapter.setViewType(showType);
                   rv_list.setLayoutManager(new GridLayoutManager(mContext,2));
                   commodityAdapter.notifyDataSetChanged();
               }
            }
        });

        //抽屉界面，左侧按钮
        tv_draw_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Goes from a sub-page back to the main drawer page, or closes the drawer when
               // already on the main page; no request is sent.
               setFilterPage();
            }
        });

        //抽屉界面，右侧按钮
        tv_draw_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // On the price sub-page this button checks the typed range and goes back to the
               // main page. On any other page it closes the drawer and reloads page 1 with the
               // current filters.
               if(rightPageIndex==2){
                   //判断值
                   b_price = et_low_price.getText().toString();
                   e_price = et_high_price.getText().toString();
                   if(b_price.equals("")){
                       showToast(getString(R.string.please_input_star_price));//请输入起始价格
                   }else{
                       if(e_price.equals("")){
                           showToast(getString(R.string.please_input_over_price));//请输入结束价格
                       }else{
                           // star starts as null so the catch block can tell which parse failed.
                           // If the start bound fails, star is still null and the start-price
                           // message appears; if only the end bound fails, star is set and the
                           // end-price message appears.
                           Double star = null, over;
                           try {
                               star = Double.parseDouble(b_price);
                               over = Double.parseDouble(e_price);
                           } catch (NumberFormatException e) {//只输入了小数点
                               showToast(getString(star == null ? R.string.please_input_star_price : R.string.please_input_over_price));
                               return;
                           }
                           // The end must exceed the start by more than 0.1. For example, "10" and
                           // "50" gives 40 and is accepted, while "5" and "5.05" gives 0.05 and is
                           // rejected.
                           if(over-star>0.1){
                               // Stores the parsed values back as Double strings, so "10" and "50"
                               // are sent and shown as "10.0" and "50.0".
                               b_price = String.valueOf(star);
                               e_price = String.valueOf(over);
                               // Row 0 is the "all" entry, so a custom range moves the preset
                               // selection back to "all" and drops the preset range.
                               goodsPriceAdapter.setSelectIndex(0);
                               price_id = "";
                               // setFilterPage resets rightPageIndex to 0 without reloading. The
                               // typed range reaches the server only when the user presses confirm
                               // again on the main page.
                               setFilterPage();
                               tv_price_range.setText(b_price+"-"+e_price);//显示自拟的区间
                           }else{
                               showToast(getString(R.string.end_price_must_over_start));//结束价格要高于起始价格
                           }

                       }
                   }
               }else{//分类等跳转
                   dlt_root.closeDrawers();//关闭抽屉
                   pageNum = 1;
                   getListPre();
               }
            }
        });


        //购物车
        img_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the cart and add-to-cart paths check Config.isLogin and open the login
                // screen instead when it is false.
                if(Config.isLogin){
                    startActivity(new Intent(mContext,CartActivity.class));
                }else{
                    startActivity(new Intent(mContext,LoginActivity.class));

                }
            }
        });


        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the filter ids, the typed bounds and the labels to "all". Adapter
                // highlights are left as they are and no request is sent; the next confirm or
                // other reload sends the cleared values.
                clearFilter();
            }
        });

        //商品列表
        commodityAdapter.setOnItemClickListener(new CommodityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                // Opens the detail screen for a result, so onActivityResult can close this list
                // when the detail screen reports RESULT_OK.
                intent.putExtra("goods_id", commodityBeen.get(position).getGoods_id());
                startActivityForResult(intent, TO_GOODS_DETAIL);

            }

            @Override
            public void onAddCart(int position) {//  加入购物车
                if(Config.isLogin){
                    // The list's add button always adds a quantity of 1.
                    addCart(commodityBeen.get(position).getGoods_id(),1);
                }else{
                    startActivity(new Intent(mContext,LoginActivity.class));
                }
            }
        });
    }

    /**
     * Sends one add-to-cart request behind the load dialog. On a success result it posts
     * OnAddCartEvent so that cart subscribers can update. Any other parsed result shows the server
     * message, and a null parse result shows nothing. onError only closes the dialog and logs.
     */
    private void addCart(int goods_id, int goods_num) {
        LoadDialog.showLoad(mContext);
        HttpUtils.getInsance().get(mContext, WebUrl.addCart)
                .addParam("goods_id", goods_id)
                .addParam("goods_num", goods_num)
                .excute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismissLoad();
                        LogUtils.e(TAG, "addCart-body：" + response.body());
                        Gson gson = new Gson();
                        GeneralResultBean resultBean = gson.fromJson(response.body(), GeneralResultBean.class);
                        if(resultBean != null && WebUrl.SUCCESS ==resultBean.getResult()){
                            //通知购物车更新
                            EventBus.getDefault().post(new OnAddCartEvent());
                            showToast(R.string.add_suc);//添加成功
                        }else if (resultBean != null){
                            showToast(resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismissLoad();
                        LogUtils.e(TAG, "onError");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes RESULT_OK from the detail screen up to this screen's caller and closes the list;
        // other results leave it open.
        if (requestCode == TO_GOODS_DETAIL && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 操作的是抽屉右侧的布局
     */
    // rlt_sort_first,//第一项分类
    // llt_brand,//第二项品牌
    // sv_price,//第三项区间价格
    // rv_list_from,//第四项产地
    private void setFilterPage(){
        // From a sub-page (1 to 3) this hides that page, shows the main page and the confirm
        // button, and resets rightPageIndex to 0. From the main page (0) it closes the drawer.
        // Item clicks and the back button both route through here.
        switch (rightPageIndex){
            case 1://品牌页面
                rightPageIndex=0;
                llt_brand.setVisibility(View.GONE);//隐藏品牌
                rlt_sort_first.setVisibility(View.VISIBLE);//显示分类
                tv_draw_right.setVisibility(View.VISIBLE);
                break;
            case 2://价格区分
                rightPageIndex=0;
                sv_price.setVisibility(View.GONE);//隐藏价格
                rlt_sort_first.setVisibility(View.VISIBLE);//显示分类
                tv_draw_right.setVisibility(View.VISIBLE);
                break;
            case 3://产地
                rightPageIndex=0;
                rv_list_from.setVisibility(View.GONE);//隐藏产地
                rlt_sort_first.setVisibility(View.VISIBLE);//显示分类
                tv_draw_right.setVisibility(View.VISIBLE);
                break;
            default:
                dlt_root.closeDrawers();//关闭抽屉
                break;
        }
    }

    /**
     * 接通过界面跳转的参数
     */
    private void getListPre(){
        // Sets cat_id to "0" if it is null, then sends the normal list request.
        if(cat_id==null){
            cat_id = "0";
        }
        getList();
    }

    private void clearFilter(){
        // Clears the ids to "" rather than to the "all" rows' "0".
        brand_id = "";
        tv_brand_name.setText(R.string.all);
        origin_id = "";
        tv_from_name.setText(R.string.all);
        price_id = "";
        b_price = "";
        e_price = "";
        tv_price_range.setText(R.string.all);
    }

    /**
     * Builds the list request from every shared field, so any handler only has to update fields
     * and pageNum before calling it. Each call opens the load dialog, and both callbacks close it
     * and stop the refresh and load-more animations.
     */
    private void getList() {
        LoadDialog.showLoad(mContext);
        HttpUtils.getInsance().get(mContext, WebUrl.getGoodsList)
                .addParam("suppliers_id", suppliers_id)
                .addParam("goods_ids", goods_ids)
                .addParam("cat_id", cat_id)
                .addParam("brand_id", brand_id)
                .addParam("origin_id", origin_id)
                .addParam("price_id", price_id)
                .addParam("search_word", search_word)
                .addParam("b_price", b_price)
                .addParam("e_price", e_price)
                .addParam("self_support", String.valueOf(self_support))
                .addParam("default_sort", String.valueOf(default_sort))
                .addParam("commnet_sort", String.valueOf(commnet_sort))
                .addParam("price_sort", String.valueOf(price_sort))
                .addParam("sales_sort", String.valueOf(sales_sort))
                .addParam("new_sort", String.valueOf(new_sort))
                .addParam("pageNum", String.valueOf(pageNum))
                .addParam("pageSize", String.valueOf(pageSize))
                .excute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismissLoad();
                        srl_list.finishRefresh();//停止刷新
                        srl_list.finishLoadMore();//完成加载更多
                        LogUtils.e(TAG, "response-body：" + response.body());
                        // The list is cleared before the result is checked. A page-1 response with
                        // a failing result therefore leaves an empty list after the notify below.
                        if (pageNum == 1) {
                            commodityBeen.clear();
                        }

                        Gson gson = new Gson();
                        ProductBean productBean = gson.fromJson(response.body(), ProductBean.class);
                        if (productBean != null && WebUrl.SUCCESS == productBean.getResult()) {
                            // hasMore depends on total compared with pageSize. For example, with
                            // pageSize 10, a total of 10 keeps paging on and a total of 9 stops
                            // it. A missing data block also stops paging.
                            if (productBean.getData() != null && productBean.getData().getTotal() >= pageSize) {
                                hasMore = true;
                            } else {
                                hasMore = false;
                            }
                            if (productBean.getData() != null && productBean.getData().getGoodsList()!= null) {
                                commodityBeen.addAll(productBean.getData().getGoodsList());
                            }
                        } else if (productBean != null) {
                            showToast(productBean.getMsg());
                        }
                        // Runs for both success and failure results, so the adapter always
                        // reflects the clear above.
                        commodityAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        srl_list.finishRefresh();//停止刷新
                        srl_list.finishLoadMore();//完成加载更多
                        LoadDialog.dismissLoad();
                        LogUtils.e(TAG, "onError");
                        // A failed load-more fetches the same page next time.
                        if (pageNum > 1) pageNum--;
                    }
                });
    }

    /**
     * 获取品牌列表
     */
    private void getBrandList() {
        // Fetches brands for the current cat_id and appends them to both brand lists, then sorts
        // only the alphabetical one. Nothing is cleared first, so a second call would add the same
        // brands again after the existing ones.
        LoadDialog.showLoad(mContext);
        HttpUtils.getInsance().get(mContext, WebUrl.getBrandList)
                .addParam("cat_id", cat_id)
                .excute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismissLoad();
                        LogUtils.e(TAG, "getBrandList-body：" + response.body());
                        Gson gson = new Gson();

                        goodsBrandDataBean = gson.fromJson(response.body(), GoodsBrandDataBean.class);
                        if (goodsBrandDataBean != null && WebUrl.SUCCESS == goodsBrandDataBean.getResult()) {
                            if (goodsBrandDataBean.getData() != null && goodsBrandDataBean.getData().getBrandList() != null) {
                                // Appended after the local "all" row, which keeps index 0.
                                hotBrandListBeen.addAll(goodsBrandDataBean.getData().getBrandList());
                                letterBrandListBeen.addAll(goodsBrandDataBean.getData().getBrandList());
                            }
                            //按照A-Z排序
                            Collections.sort(letterBrandListBeen, new PinyinComparator());
                            goodsBrandAdapter.notifyDataSetChanged();
                            goodsBrandLetterAdapter.notifyDataSetChanged();
                        } else if (goodsBrandDataBean != null) {
                            showToast(goodsBrandDataBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismissLoad();
                        LogUtils.e(TAG, "onError");
                    }
                });
    }

    /**
     * 获取产地列表
     */
    private void getOriginList() {
        // Loads the origin options once and appends them after the local "all" row. A failing
        // result shows the server message, and the list keeps only "all".
        LoadDialog.showLoad(mContext);
        HttpUtils.getInsance().get(mContext, WebUrl.getOriginList)
                .excute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadDialog.dismissLoad();
                        LogUtils.e(TAG, "getOriginList-body：" + response.body());
                        Gson gson = new Gson();

                        goodsOriginDataBean = gson.fromJson(response.body(), GoodsOriginDataBean.class);
                        if (goodsOriginDataBean != null && WebUrl.SUCCESS == goodsOriginDataBean.getResult()) {
                            if (goodsOriginDataBean.getData() != null && goodsOriginDataBean.getData().getOriginList() != null) {
                                originListBeen.addAll(goodsOriginDataBean.getData().getOriginList());
                                goodsOriginAdapter.notifyDataSetChanged();
                            }
                        } else if (goodsOriginDataBean != null) {
                            showToast(goodsOriginDataBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismissLoad();
                        LogUtils.e(TAG, "onError");
                    }
                });
    }

    /**
     * 获取价格列表
     */
    private void getPriceList() {
        // Loads the preset price ranges once and appends them after the local "all" row, which
        // keeps id 0.
        LoadDialog.showLoad(mContext);
        HttpUtils.getInsance().get(mContext, WebUrl.getPriceList)
                .excute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(TAG, "getPriceList-body：" + response.body());
                        LoadDialog.dismissLoad();

                        Gson gson = new Gson();
                        goodsPriceDataBean = gson.fromJson(response.body(), GoodsPriceDataBean.class);
                        if (goodsPriceDataBean != null && WebUrl.SUCCESS == goodsPriceDataBean.getResult()) {
                            if (goodsPriceDataBean.getData() != null && goodsPriceDataBean.getData().getPriceList() != null) {
                                priceListBeen.addAll(goodsPriceDataBean.getData().getPriceList());
                                goodsPriceAdapter.notifyDataSetChanged();
                            }
                        } else if (goodsPriceDataBean != null) {
                            showToast(goodsPriceDataBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadDialog.dismissLoad();
                        LogUtils.e(TAG, "onError");
                    }
                });
    }

    /**
     * 显示综合方式的弹窗
     */
    private void showPop(){

        // Builds the popup on the first call only. The three labels sit at positions 0 (default),
        // 1 (most comments) and 2 (newest), and these positions are passed straight to setComplex.
        if(groupPop==null){//懒加载
            complexBeen = new ArrayList<>();
            complexBeen.add(getString(R.string.complex));
            complexBeen.add(getString(R.string.comment_most));
            complexBeen.add(getString(R.string.lastest_goods));
            complexAdapter = new ComplexAdapter(mContext,complexBeen);

            groupPop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_complex,null);
            ListView lv_group = popView.findViewById(R.id.lv_groups);

            lv_group.setAdapter(complexAdapter);
            lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    complexAdapter.setCheckIndex(position);
                    // The tab shows the first two characters of the chosen label, so each label
                    // must be at least two characters long or substring throws.
                    tv_complex.setText(complexBeen.get(position).substring(0,2));
                    tv_sale_volume.setSelected(false);
                    // Picking a complex option clears the sales highlight and the price arrow.
                    // setComplex then sets price_sort and sales_sort to 0 for positions 0, 1 and
                    // 2.
                    Drawable drawable = ContextCompat.getDrawable(mContext,R.drawable.ic_price_uncheck);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                    tv_price.setCompoundDrawables(null,null,drawable,null);
                    tv_complex.setSelected(true);
                    setComplex(position);
                    pageNum = 1;
                    getList();
                    groupPop.dismiss();
                }
            });

            groupPop.setContentView(popView);
            groupPop.setBackgroundDrawable(new ColorDrawable(0xCCCCCC));//灰色透明色
            groupPop.setOutsideTouchable(false);//点击外部窗口不消失
            groupPop.setFocusable(true);
        }
        groupPop.showAsDropDown(tv_complex,0,-BaseUtils.dp2px(6.0F));//向上偏移6dp
    }

    /**
     * Maps a sort choice to the flags: 1 sorts by comment count, 2 by newest, and 3 clears
     * default, comment and new while leaving sales and price to the caller. Any other index,
     * including 0, restores the default sort with every other flag at 0.
     */
    private void setComplex(int index){
        if(index==1){
            default_sort = 0;
            commnet_sort = 1;
            new_sort = 0;
            sales_sort = 0;
            price_sort = 0;
        }else if(index==2){
            default_sort = 0;
            commnet_sort = 0;
            new_sort = 1;
            sales_sort = 0;
            price_sort = 0;
        }else if(index==3){
            default_sort = 0;
            commnet_sort = 0;
            new_sort = 0;
        }else{
            default_sort = 1;
            commnet_sort = 0;
            new_sort = 0;
            sales_sort = 0;
            price_sort = 0;
        }
    }


}
