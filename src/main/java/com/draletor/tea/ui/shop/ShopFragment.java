/*
 * Builds the shop page as one RecyclerView whose rows come from stacked vlayout sections: a banner
 * carousel, a category grid of at most two tiles, a row of up to four picks, and a paged
 * two-column goods grid. getData loads the header block, clears every section and re-adds them in
 * that order. It then adds the goods grid and calls getList, which fills goodsListBeen page by
 * page; the grid adapter reads that same list, so each page shows after notifyDataSetChanged. Pull
 * to refresh restarts from page 1, and load more advances pageNum while hasMore is set. A Timer on
 * its own thread steps curIndex and posts BAN to the handler, which moves the banner pager on the
 * main thread, and taps on banner and category tiles go through jump, which picks a target screen
 * from the item's ctype.
 */
package com.draletor.tea.ui.shop;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.draletor.tea.R;
import com.draletor.tea.adapter.BaseDelegateAdapter;
import com.draletor.tea.adapter.BaseListDelegateAdapter;
import com.draletor.tea.adapter.BaseViewHolder;
import com.draletor.tea.adapter.GHPagerAdapter;
import com.draletor.tea.adapter.ShopChoiceAdapter;
import com.draletor.tea.base.BaseFragment;
import com.draletor.tea.bean.HomeDataBean;
import com.draletor.tea.bean.HomeGoodsBean;
import com.draletor.tea.ui.GeneralWebActivity;
import com.draletor.tea.ui.cart.CartActivity;
import com.draletor.tea.ui.home.ProductDetailActivity;
import com.draletor.tea.util.BaseUtils;
import com.draletor.tea.util.HttpUtils;
import com.draletor.tea.util.ImgLoadUtils;
import com.draletor.tea.util.LoadDialog;
import com.draletor.tea.util.LogUtils;
import com.draletor.tea.util.NumFormatUtils;
import com.draletor.tea.util.WebUrl;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShopFragment extends BaseFragment {

    /**
     * Index of the banner page to show next; the Timer thread writes it and the handler reads it
     * on the main thread.
     */
    int curIndex=0;
    private TextView tv_shop,tv_to_cart,tv_search;
    private LinearLayout llt_title;
    private RecyclerView rv_home;
    private HomeDataBean homeDataBean;

    ViewPager vp_ban;
    /**
     * Drives banner auto-play; it is created only when the banner has more than one image, and
     * cancelled by addBan before a rebuild and by onDestroy.
     */
    Timer timer;

    ColorDrawable colorDrawable;
    private final int HEADER=0x1001;
    private final int BAN=0x1002;
    /**
     * Runs on the main thread, so view changes requested from the Timer thread are applied here.
     * BAN moves the pager to curIndex; vp_ban stays null until the banner row is first bound,
     * hence the check.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HEADER:
                    llt_title.setVisibility(View.VISIBLE);
                    break;
                case BAN:
                    if(vp_ban!=null) vp_ban.setCurrentItem(curIndex);
                    break;
            }
        }
    };



    /**
     * Goods grid section; it is replaced each time addList runs, and getList notifies whichever
     * instance is current.
     */
    private DelegateAdapter.Adapter gvListAdapter;
    /**
     * Backing list of the goods grid, shared by reference with the adapter: getList clears it on
     * page 1 and appends later pages to it.
     */
    private List<HomeGoodsBean.DataBean.GoodsListBean> goodsListBeen;
    private final int TITLE_MORE_GOODS=0x2001;

    private DelegateAdapter delegateAdapter;
    private VirtualLayoutManager layoutManager;
    private SmartRefreshLayout srl_list;

    private int totalY=0;
    private final int TO_SCAN=0x1001;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void initValue() {
        goodsListBeen=new ArrayList<>();
        layoutManager = new VirtualLayoutManager(mContext);
        // Master adapter; sections added to it appear top to bottom in the order they are added.
        delegateAdapter = new DelegateAdapter(layoutManager, true);// 总管理

    }

    @Override
    protected void initView() {
        tv_shop=$(R.id.tv_shop);
        tv_to_cart=$(R.id.tv_to_cart);
        tv_search=$(R.id.tv_search);
        llt_title=$(R.id.llt_title);
        srl_list=$(R.id.srl_list);
        rv_home=$(R.id.rv_home);
        setData();
        addListener();
    }





    private void setData(){
        rv_home.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        rv_home.setRecycledViewPool(viewPool);
        // Lets up to 20 recycled views of type 0 wait in the pool instead of RecyclerView's
        // default of 5.
        viewPool.setMaxRecycledViews(0, 20);
        rv_home.setAdapter(delegateAdapter);

        getData();
    }

    /**
     * Builds one full-size ImageView per banner entry; each click listener captures its own index,
     * so tapping the third image calls jump with the third entry.
     */
    private List<View> initBan(final List<HomeDataBean.DataBean.ListBean> listBeen){
        List<View> views=new ArrayList<>();
        for(int i=0;i<listBeen.size();i++){
            ImageView imageView=new ImageView(mContext);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImgLoadUtils.loadBanner(mContext, listBeen.get(i).getBimgobject(), imageView);

            views.add(imageView);
            final int index=i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jump(listBeen.get(index));
                }
            });
        }

        return views;
    }

    private void initRg(RadioGroup radioGroup,int count){
        // Cleared first because the banner row can be bound more than once, and each bind would
        // otherwise add another set of dots. With 3 entries this makes three 6dp dots with 3dp
        // margins on either side, so 6dp between neighbouring dots.
        radioGroup.removeAllViews();
        for(int i=0;i<count;i++){
            RadioButton radioButton=new RadioButton(mContext);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(BaseUtils.dp2px(6),BaseUtils.dp2px(6));
            params.setMargins(BaseUtils.dp2px(3),0,BaseUtils.dp2px(3), 0);
            radioButton.setLayoutParams(params);//将设置好的布局参数应用到RadioButton中
            radioButton.setButtonDrawable(R.drawable.dot_home_ban_state);
            radioGroup.addView(radioButton);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the banner Timer thread so it posts no more messages once the fragment is gone.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        super.onDestroy();
    }

    private void addBan(final List<HomeDataBean.DataBean.ListBean> listBeen){
        // Any earlier Timer is stopped so that a refresh does not leave two timers advancing the
        // banner.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        List<View> adv=initBan(listBeen);
        final GHPagerAdapter bannerAdapter = new GHPagerAdapter(adv);

        // One-row section holding the pager and its dots; the pager adapter is built once above
        // and reused by every bind.
        BaseDelegateAdapter bannerDelegateAdapter = new BaseDelegateAdapter(getActivity(), new LinearLayoutHelper(), R.layout.home_banner, 1, 1) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                final RadioGroup rg_dot=holder.getView(R.id.rg_dot);
                initRg(rg_dot,listBeen.size());
                vp_ban=holder.getView(R.id.vp_ban);
                vp_ban.setAdapter(bannerAdapter);
                // Each bind resets the pager to page 0 and checks the first dot; initRg has just
                // created listBeen.size() dots, which is at least one because getData only calls
                // addBan for a non-empty list.
                vp_ban.setCurrentItem(0);
                ((RadioButton)rg_dot.getChildAt(0)).setChecked(true);
                // Removing old listeners first keeps repeated binds from stacking listeners on the
                // same pager.
                vp_ban.clearOnPageChangeListeners();
                vp_ban.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }

                    // Checks the dot whose index matches the selected page, for both swipes and
                    // timer moves.
                    @Override
                    public void onPageSelected(int i) {
                        ((RadioButton)rg_dot.getChildAt(i)).setChecked(true);
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                // The timer == null check stops a rebind from starting a second timer. The first
                // step comes after 3000 ms, then one every 5000 ms; with 3 entries curIndex goes
                // 1, 2, 0, 1 and so on, wrapped by the modulo.
                if(listBeen.size()>1) {
                    if (timer == null) {
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                curIndex++;
                                curIndex %= listBeen.size();
                                handler.sendEmptyMessage(BAN);
                            }
                        }, 3000, 5000);
                    }
                }
            }
        };
        this.delegateAdapter.addAdapter(bannerDelegateAdapter);
    }

    private void addSort(final List<HomeDataBean.DataBean.ListBean> listBeen){
        // Two columns with 6dp side margins and 12dp top and bottom margins.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setMargin(BaseUtils.dp2px(6),BaseUtils.dp2px(12),BaseUtils.dp2px(6),BaseUtils.dp2px(12));
        gridLayoutHelper.setPadding(0, 0, 0, 0);
        // The item count is capped at two, so with five categories only the first two tiles
        // appear; with one category, one tile.
        BaseDelegateAdapter sortDelegateAdapter = new BaseDelegateAdapter(mContext, gridLayoutHelper, R.layout.home_sort_grid, listBeen.size()>2?2:listBeen.size(),10) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, final int position) {
                super.onBindViewHolder(holder, position);
                ImageView img_logo=holder.getView(R.id.img_logo);
                // position indexes straight into listBeen, which holds because the count above
                // never exceeds its size.
                ImgLoadUtils.loadBanner(mContext, listBeen.get(position).getBimgobject(), img_logo);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jump(listBeen.get(position));
                    }
                });
            }
        };
        this.delegateAdapter.addAdapter(sortDelegateAdapter);
    }

    private void addNewChoice(List<HomeDataBean.DataBean.ListBean> list){
        final List<HomeDataBean.DataBean.ListBean> dataBeen=new ArrayList<>();
        // Copies at most the first four entries: 6 entries give 4, 2 entries give 2. The 4-column
        // grid below puts them on a single row.
        for(int i=0;i<4;i++){
            if(i<list.size()) dataBeen.add(list.get(i));
        }
        ShopChoiceAdapter adapter=new ShopChoiceAdapter(mContext,dataBeen);
        final GridLayoutManager layoutManager=new GridLayoutManager(mContext,4);

        adapter.setOnItemClickListener(new ShopChoiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent=new Intent(mContext,ProductDetailActivity.class);
                // With a null or empty extend the detail screen opens without a goods_id extra.
                if(dataBeen.get(position).getExtend()!=null&&!dataBeen.get(position).getExtend().equals("")){
                    intent.putExtra("goods_id",Integer.parseInt(dataBeen.get(position).getExtend()));
                }
                startActivity(intent);

            }
        });

        BaseDelegateAdapter newChoiceDelegateAdapter = new BaseDelegateAdapter(getActivity(), new LinearLayoutHelper(), R.layout.shop_new_choice, 1, 19) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                // The inner list gets the layout manager and adapter built once in addNewChoice,
                // so rebinding reuses them instead of building new ones.
                super.onBindViewHolder(holder, position);
                ((RecyclerView)holder.getView(R.id.rv_list)).setLayoutManager(layoutManager);
                ((RecyclerView)holder.getView(R.id.rv_list)).setAdapter(adapter);
            }
        };
        this.delegateAdapter.addAdapter(newChoiceDelegateAdapter);


    }



    private void addListener(){

        tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tv_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, CartActivity.class);
                startActivity(intent);
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, CommodityActivity.class);
                startActivity(intent);
            }
        });

        int color= ContextCompat.getColor(mContext, R.color.purple_txt);
        colorDrawable=new ColorDrawable(color);


        srl_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes getList's page-1 branch clear the old goods before
                // adding fresh ones, while getData rebuilds every section.
                pageNum=1;
                getData();
                getList();
            }
        });
        srl_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // hasMore comes from the size of the last page received; when it is false no
                // request is made and the footer closes after a 500 ms delay.
                if(hasMore){
                    pageNum++;
                    getList();
                }else {
                    srl_list.finishLoadMore(500);
                }
            }
        });

    }

    private void addList(){
        // Two equal columns (weights 50/50) with 12dp gaps both ways and 12dp side margins.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setMargin(BaseUtils.dp2px(12),BaseUtils.dp2px(4),BaseUtils.dp2px(12),0);
        gridLayoutHelper.setPadding(0, 0, 0, 0);
        gridLayoutHelper.setVGap(BaseUtils.dp2px(12));
        gridLayoutHelper.setHGap(BaseUtils.dp2px(12));
        gridLayoutHelper.setWeights(new float[]{50, 50});
        gvListAdapter=new BaseListDelegateAdapter(mContext, gridLayoutHelper, R.layout.home_commodity_item, goodsListBeen,11) {
            @Override
            public void onBindViewHolder(BaseViewHolder holder, final int position) {
                super.onBindViewHolder(holder, position);
                // Every field is read from goodsListBeen at the bound position, and a tap opens
                // the detail screen with that item's goods_id.
                ImgLoadUtils.loadGoodsCover(mContext,goodsListBeen.get(position).getThum_image(),holder.getItemView().findViewById(R.id.img_cover));
                holder.setText(R.id.tv_title,goodsListBeen.get(position).getGoods_name());
                holder.setText(R.id.tv_weight,goodsListBeen.get(position).getGoods_desc());
                holder.setText(R.id.tv_price, NumFormatUtils.formatPrice(goodsListBeen.get(position).getShop_price()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext,ProductDetailActivity.class);
                        intent.putExtra("goods_id",goodsListBeen.get(position).getGoods_id());
                        startActivity(intent);
                    }
                });
            }
        };
        this.delegateAdapter.addAdapter(gvListAdapter);


    }
    private void getData() {
        // The dialog is dismissed in both callbacks, along with the refresh and load-more
        // indicators.
        LoadDialog.showLoad(mContext);
        HttpUtils.getInsance().get(mContext, WebUrl.getIndexBlock).excute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                srl_list.finishRefresh();
                srl_list.finishLoadMore();
                LoadDialog.dismissLoad();
                LogUtils.e(TAG, "getData：" + response.body());

                Gson gson = new Gson();
                // All sections are dropped before parsing, so a refresh replaces the page instead
                // of stacking a second copy below it.
                delegateAdapter.clear();

                homeDataBean = gson.fromJson(response.body(), HomeDataBean.class);
                // Each header section is added only when its list is non-null and non-empty, and
                // in this order, which fixes their order on screen: banner, categories, picks.
                if(homeDataBean!=null&&WebUrl.SUCCESS==homeDataBean.getResult()) {
                    if(homeDataBean.getData().getCarouselList()!=null&&homeDataBean.getData().getCarouselList().size()>0){
                        addBan(homeDataBean.getData().getCarouselList());
                    }
                    if(homeDataBean.getData().getCatelList()!=null&&homeDataBean.getData().getCatelList().size()>0){
                        addSort(homeDataBean.getData().getCatelList());
                    }
                    if(homeDataBean.getData().getmGoodsList()!=null&&homeDataBean.getData().getmGoodsList().size()>0){
                        addNewChoice(homeDataBean.getData().getmGoodsList());
                    }
                }
                // The goods list section is added even when the body is empty or the result code is
                // not success, so paging still has a section to fill.
                addList();
                getList();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a failed header request only the list section is kept, and no page is fetched
                // from here.
                delegateAdapter.clear();
                addList();
                srl_list.finishRefresh();
                srl_list.finishLoadMore();
                LoadDialog.dismissLoad();
                LogUtils.e(TAG, "onError");
            }
        });
    }

    /**
     * Paging state for getList: pageNum starts at 1 and pull to refresh resets it there; hasMore
     * starts true, so load more requests pages until a short page is seen.
     */
    private boolean hasMore=true;
    private int pageNum=1;
    private int pageSize=10;

    /**
     * Requests page pageNum of pageSize items; page 1 replaces the list and later pages append to
     * it.
     */
    private void getList() {
        LoadDialog.showLoad(mContext);
        HttpUtils.getInsance().get(mContext, WebUrl.getRecommendList)
                .addParam("pageNum", pageNum)
                .addParam("pageSize", pageSize)
                .excute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        srl_list.finishRefresh();
                        srl_list.finishLoadMore();
                        LoadDialog.dismissLoad();
                        LogUtils.e(TAG, "getList：" + response.body());
                        Gson gson = new Gson();
                        HomeGoodsBean homeGoodsBean = gson.fromJson(response.body(), HomeGoodsBean.class);
                        // On an unparseable body, return before clearing, so the grid keeps its
                        // previous items.
                        if(homeGoodsBean==null){
                            showToast("请检查网络或者刷新一下");
                            return;
                        }
                        // This runs before the result check, so a page-1 reply with a failure code
                        // leaves the grid empty and shows the server's message.
                        if(pageNum==1) goodsListBeen.clear();
                        if(WebUrl.SUCCESS==homeGoodsBean.getResult()) {
                            if (homeGoodsBean.getData() != null && homeGoodsBean.getData().getGoodsList() != null) {

                                // A full page means more may follow: with pageSize 10, a reply of
                                // 10 items sets hasMore, and a reply of 7 clears it and stops
                                // further load-more requests.
                                if(homeGoodsBean.getData().getGoodsList().size()>=pageSize){
                                    hasMore=true;
                                }else {
                                    hasMore=false;
                                }

                                goodsListBeen.addAll(homeGoodsBean.getData().getGoodsList());
                            }
                        }else {
                            showToast(homeGoodsBean.getMsg());
                        }
                        // Reached in both result branches, so the grid redraws from goodsListBeen
                        // even when nothing was added.
                        gvListAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        srl_list.finishRefresh();
                        srl_list.finishLoadMore();
                        LoadDialog.dismissLoad();
                        LogUtils.e(TAG, "onError");
                        // A failed load-more fetches the same page next time.
                        if(pageNum>1) pageNum--;
                    }
                });
    }







    /**
     * Maps the item's ctype to a screen: 1 opens the goods listing with a numeric cat_id, 2 the
     * product detail with a numeric goods_id, 4 the goods listing with the raw goods_ids string,
     * and 3 and 9 a web page titled with the item's name and given the url. Any other ctype opens
     * nothing.
     */
    private void jump(HomeDataBean.DataBean.ListBean banBean){
        Intent intent=null;

        LogUtils.e(TAG,"Ctype："+banBean.getCtype());
        // Any exception inside the switch is caught and ignored. If extend is not a number for
        // ctype 1, the intent already exists when parseInt throws, so the listing still opens,
        // just without cat_id.
        try {
            switch (banBean.getCtype()){
                case 1:
                    intent=new Intent(mContext, CommodityActivity.class);
                    if(banBean.getExtend()!=null&&!banBean.getExtend().equals("")){
                        intent.putExtra("cat_id",Integer.parseInt(banBean.getExtend()));
                    }
                    break;
                case 2:
                    intent=new Intent(mContext,ProductDetailActivity.class);
                    if(banBean.getExtend()!=null&&!banBean.getExtend().equals("")){
                        intent.putExtra("goods_id",Integer.parseInt(banBean.getExtend()));
                    }
                    break;
                case 4:
                    intent=new Intent(mContext, CommodityActivity.class);
                    if(banBean.getExtend()!=null&&!banBean.getExtend().equals("")){
                        intent.putExtra("goods_ids",banBean.getExtend());
                    }
                    break;
                case 9:
                case 3:
                    intent=new Intent(mContext, GeneralWebActivity.class);
                    intent.putExtra("title",banBean.getName());
                    if(banBean.getExtend()!=null&&!banBean.getExtend().equals("")) {
                        intent.putExtra("url", banBean.getExtend());
                    }
                    break;
                default:
                    break;
            }
        }catch (Exception e){

        }

        // intent stays null for unlisted ctypes, and then no screen is started.
        if(intent!=null){
            startActivity(intent);
        }
    }


    @Override
    protected void lazyLoad() {
    }

}
