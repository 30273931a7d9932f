/*
 * Lists recommended listings of the opposite side for one commodity. onCreate reads wareId,
 * wareName, from and bs from the intent and titles the screen from bs. It then wires a
 * RecommendAdapter over dataList and asks TradeHelper to query the commodity; the refresh button
 * repeats the same query. Results come back through a RecommendHandler to handleRecommendMessage,
 * which rebuilds dataList with the filtered rows and redraws.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.commodity.trade.TradeHelper;
import com.quarilia.mit_atrade.trapattern.sale.adapter.RecommendAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BuyingRecommend extends AtyBase {
    @BindView(R.id.returnImgBtn)
    ImageButton returnImgBtn;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.ImgSwichVideo)
    ImageButton ImgSwichVideo;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_foods)
    TextView tvFoods;
    @BindView(R.id.lv_recommend)
    ListView lvRecommend;
    RecommendAdapter adapter;

    /**
     * Backing list shared with the adapter. handleRecommendMessage clears and refills this same
     * instance.
     */
    ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
    private TradeHelper recommendPresenter;
    private Handler handler;
    /**
     * These empty defaults are overwritten in onCreate by getStringExtra, which yields null for
     * any missing extra.
     */
    String wareId = "";
    String wareName = "";
    String source = "";
    String bsFlag = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buying_recommend);
        ButterKnife.bind(this);
        wareId = getIntent().getStringExtra("wareId");
        wareName = getIntent().getStringExtra("wareName");
        source = getIntent().getStringExtra("from");
        bsFlag = getIntent().getStringExtra("bs");
        tvCode.setText(wareId);
        tvFoods.setText(wareName);

        // "b" gives the buy title and "s" the sell title. Any other value, including null or
        // empty, gives the choose-listing-party title.
        if (bsFlag != null && !"".equals(bsFlag) && ("b").equals(bsFlag)) {
            titleName.setText("买入推荐");
        } else if (bsFlag != null && !"".equals(bsFlag) && ("s").equals(bsFlag)) {
            titleName.setText("卖出推荐");
        } else {
            titleName.setText("选择挂牌方");
        }
        // The handler must exist before TradeHelper, which is given it to deliver query results.
        handler = new RecommendHandler(this);
        recommendPresenter = new TradeHelper(handler);
        adapter = new RecommendAdapter(this, dataList);
        lvRecommend.setAdapter(adapter);
        lvRecommend.setOnItemClickListener(new RecommendItemClickListener(this));

        // The query result arrives later through the handler, not as a return value.
        recommendPresenter.queryWare(wareId);
    }


    @OnClick({R.id.returnImgBtn, R.id.ImgSwichVideo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.returnImgBtn:
                finish();
                break;
            case R.id.ImgSwichVideo:
                recommendPresenter.queryWare(wareId);
                break;
        }
    }

    /**
     * 处理推荐挂牌查询结果
     */
    static void handleRecommendMessage(BuyingRecommend recommend, Message message) {
        // Only message 10088 with a non-null payload is handled; every other message is ignored.
        if (message.what == 10088 && message.obj != null) {
            try {
                Map obj = (Map) message.obj;
                if (CommonUtils.isStateOk(obj)) {
                    List list = (ArrayList) obj.get("DATAS");
                    // An empty DATAS list shows a toast and keeps the rows already displayed.
                    if (list.size() > 0) {
                        recommend.dataList.clear();
                        for (int i = 0; i < list.size(); i++) {
                            Map map = (Map) list.get(i);
                            // 卖出时只显示买方挂牌，否则只显示卖方挂牌
                            if ("s".equals(recommend.bsFlag)) {
                                if ("B".equals(map.get("BS"))) {
                                    recommend.dataList.add(map);
                                }
                            } else if ("S".equals(map.get("BS"))) {
                                recommend.dataList.add(map);
                            }
                        }
                        // The adapter is refreshed while holding its own lock.
                        synchronized (recommend.adapter) {
                            recommend.adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(recommend, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A failed state is passed to the shared error handler with the whole response
                    // map.
                    recommend.mUtilHandleErrorMsg.handleResponse(null, recommend, obj, true);
                }
            } catch (Exception e) {
                // Cast failures or a missing DATAS list are caught and printed, leaving the
                // current rows as they were.
                e.printStackTrace();
            }
        }
    }
}
