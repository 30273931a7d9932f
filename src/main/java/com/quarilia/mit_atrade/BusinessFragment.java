/*
 * Business tab that shows entry points for customer service, news, ranking, teaching and welfare.
 * onCreateView binds the views and sizes a blank spacer and the title bar to allow for the status
 * bar, and the click handler opens the matching activity for each entry. The teaching and welfare
 * entries both open AtyMall and differ only in the url and title extras they pass.
 */
package com.quarilia.mit_atrade;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trademarket.activity.AtyTradeRank;

public class BusinessFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.iv_jiaoxue)
    ImageView ivLive;//教学界面
    @BindView(R.id.tv_service_hotline)
    TextView ivService;//客服入口
    @BindView(R.id.iv_news)
    ImageView ivNews;//要闻入口
    @BindView(R.id.iv_rank)
    ImageView ivRank;//排行入口
    @BindView(R.id.iv_fuli)
    ImageView ivPromotion;//福利入口

    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;//空白视图
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;//标题栏


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, then bound with ButterKnife; binding must happen before
        // mLlEmpty and mLlTitleBar are used below.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_business, null);
        ButterKnife.bind(this, view);
        //获取屏幕状态栏高度
        int mStatusBarHeight = DisplayUtil.getStatusBarHeight(getContext());
        //空白view添加状态栏高度
        ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
        layoutParams.height = mStatusBarHeight;
        mLlEmpty.setLayoutParams(layoutParams);

        //标题栏高度加上状态栏高度
        ViewGroup.LayoutParams layoutParams2 = mLlTitleBar.getLayoutParams();
        // getDimension returns pixels, which the cast truncates. Example: a 72 px status bar and a
        // 144 px title bar give a height of 216 px.
        layoutParams2.height = mStatusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(layoutParams2);
        return view;
    }

    @Override
    protected final void loadData() {

    }

    @OnClick({R.id.tv_service_hotline, R.id.iv_news, R.id.iv_jiaoxue, R.id.iv_fuli, R.id.iv_rank})
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_service_hotline://客服入口
                intent.setClass(getActivity(), AtyHotLine.class);
                startActivity(intent);
                break;
            case R.id.iv_rank://排行入口
                intent.setClass(getActivity(), AtyTradeRank.class);
                startActivity(intent);
                break;
            case R.id.iv_jiaoxue://教学入口
                intent.setClass(getActivity(), AtyMall.class);
                intent.putExtra("url", getString(R.string.course_url));
                intent.putExtra("title", "教学课堂");
                startActivity(intent);
                break;
            case R.id.iv_news://要闻入口
                intent.setClass(getActivity(), AtyNews.class);
                startActivity(intent);
                break;
            case R.id.iv_fuli://福利入口
                intent.setClass(getActivity(), AtyMall.class);
                // The page path is added straight after h5_base_url, so that base value must end
                // with "/".
                intent.putExtra("url", getString(R.string.h5_base_url) + "help/flzq.html");
                intent.putExtra("title", "福利专区");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
