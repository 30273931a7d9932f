/*
 * Opens the article screen for a tapped row. It wraps that row's map from the fragment's newsList
 * in a SerializableMap and stores it in the extras under "newsDetailIntentBundle", where
 * AtyNewsDetails reads it in onResume. It then starts AtyNewsDetails from the fragment.
 */
package com.quarilia.mit_atrade.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

/**
 * 资讯listview item 点击事件
 */
final class NewsItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * 构造器
     * @param listFragment 新闻碎片
     */
    public NewsItemClickListener(final NewsListFragment listFragment) {
        super();
        fragment = listFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        SerializableMap map = new SerializableMap();
        // position增加了一个header头部View，所以reallyPos为position-1，
        map.setMap(fragment.newsList.get(position-1));
        bundle.putSerializable("newsDetailIntentBundle",map);
        intent.setClass(fragment.context, AtyNewsDetails.class);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }

    /** 新闻列表碎片 */
    private final NewsListFragment fragment;
}
