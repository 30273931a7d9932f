/*
 * Click listener for one banner page that opens AtyMall with the banner's "title" and
 * "pic_click_url" values as extras. The pager position goes through toRealPosition, so in infinite
 * mode position 7 of a three-item banner opens item 1.
 */
package com.quarilia.mit_atrade.commons.base.banner;

import android.content.Intent;
import android.view.View;

import com.quarilia.mit_atrade.AtyMall;

final class BannerClickListener implements View.OnClickListener {
    final BannerPagerAdapter owner;
    final int position;

    BannerClickListener(BannerPagerAdapter adapter, int i) {
        owner = adapter;
        position = i;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(owner.context, AtyMall.class);
        intent.putExtra("title", owner.items.get(owner.toRealPosition(position)).get("title"));
        intent.putExtra("url", owner.items.get(owner.toRealPosition(position)).get("pic_click_url"));
        owner.context.startActivity(intent);
    }
}
