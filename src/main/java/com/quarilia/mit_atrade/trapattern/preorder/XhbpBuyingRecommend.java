/*
 * Shows the listings on the opposite side of a trade for one ware. onCreate reads the ware id,
 * name, source and a buy/sell flag from the launching Intent and fills the header. It then puts an
 * adapter over recommendList and asks TradeHelper, which holds a RecommendHandler built on this
 * activity, to query that ware. handleQueryResult takes a reply Message, keeps the rows whose BS
 * side fits bsType in that same list and refreshes the adapter. bsType and the adapter must be set
 * before the query is sent, because the reply path reads both.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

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
import com.quarilia.mit_atrade.trapattern.xhbp.adapter.XhbpRecommendAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XhbpBuyingRecommend extends AtyBase {
    @BindView(R.id.tv_foods)
    TextView tvFoods;
    @BindView(R.id.lv_recommend)
    ListView lvRecommend;
    @BindView(R.id.returnImgBtn)
    ImageButton returnImgBtn;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.ImgSwichVideo)
    ImageButton ImgSwichVideo;
    @BindView(R.id.tv_code)
    TextView tvCode;

    private TradeHelper tradeHelper;
    private Handler handler;
    /**
     * Backing list handed to recommendAdapter in onCreate; handleQueryResult clears and refills
     * this same instance, so the adapter sees new rows without being given a new list.
     */
    ArrayList<Map<String, String>> recommendList = new ArrayList<Map<String, String>>();
    XhbpRecommendAdapter recommendAdapter;
    /**
     * These defaults are overwritten in onCreate by getStringExtra, which yields null for an extra
     * the Intent lacks.
     */
    String wareId = "";
    String wareName = "";
    String fromSource = "";
    String bsType = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buying_recommend);
        ButterKnife.bind(this);

            wareId = getIntent().getStringExtra("wareId");
            wareName = getIntent().getStringExtra("wareName");
            fromSource = getIntent().getStringExtra("from");
            bsType = getIntent().getStringExtra("bs");

            tvCode.setText(wareId);
            tvFoods.setText(wareName);

            // Only an exact lowercase "b" or "s" picks the buy or sell title; null, empty or any
            // other value falls through to the third title.
            if (bsType != null && !"".equals(bsType) && "b".equals(bsType)){
                titleName.setText("买入推荐");
            } else if (bsType != null && !"".equals(bsType) && "s".equals(bsType)){
                titleName.setText("卖出推荐");
            } else {
                titleName.setText("选择挂牌方");
            }


            // The handler must exist before TradeHelper, which is built with it; the adapter is
            // attached before the query so a reply has a list to fill.
            handler = new RecommendHandler(this);
            tradeHelper = new TradeHelper(handler);
            recommendAdapter = new XhbpRecommendAdapter(this, recommendList);
            lvRecommend.setAdapter(recommendAdapter);

            lvRecommend.setOnItemClickListener(new RecommendItemClickListener(this));

            // Sent last, after the adapter and the item listener are in place.
            tradeHelper.queryWareXhbp(wareId);

    }

    @OnClick({R.id.returnImgBtn, R.id.ImgSwichVideo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.returnImgBtn:
                finish();
                break;
            case R.id.ImgSwichVideo:

                // Sends the same query again; a non-empty reply replaces the rows in
                // handleQueryResult.
                tradeHelper.queryWareXhbp(wareId);

                break;
            default:
                break;
        }
    }

    /**
     * Static and given the activity explicitly. It acts only on messages whose what is 10088 and
     * whose obj is non-null, and ignores every other message.
     */
    static void handleQueryResult(XhbpBuyingRecommend recommend, Message message) {
        if (message.what == 10088 && message.obj != null) {
            try {
                Map obj = (Map) message.obj;
                if (CommonUtils.isStateOk(obj)) {
                    List list = (ArrayList) obj.get("DATAS");
                    // An empty DATAS shows a short toast and leaves the rows already on screen
                    // untouched.
                    if (list.size() > 0) {
                        // Cleared only when the reply has rows, so a non-empty reply fully
                        // replaces the old list.
                        recommend.recommendList.clear();
                        // selling shows buy-side listings, otherwise sell-side ones
                        for (int i = 0; i < list.size(); i++) {
                            Map map = (Map) list.get(i);
                            // The comparison is case-sensitive: bsType is lowercase and BS is
                            // uppercase. For example, with bsType "s" and rows whose BS is B, S,
                            // B, two rows are kept; with bsType "b" or null, only the S row would
                            // be kept.
                            if ("s".equals(recommend.bsType)) {
                                if ("B".equals(map.get("BS"))) {
                                    recommend.recommendList.add(map);
                                }
                            } else if ("S".equals(map.get("BS"))) {
                                recommend.recommendList.add(map);
                            }
                        }
                        // notifyDataSetChanged is called only after the loop finishes, so the list
                        // is redrawn once with all kept rows.
                        synchronized (recommend.recommendAdapter) {
                            recommend.recommendAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(recommend, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A reply whose state is not OK goes to the base class's error helper together
                    // with the raw reply map.
                    recommend.mUtilHandleErrorMsg.handleResponse(null, recommend, obj, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
