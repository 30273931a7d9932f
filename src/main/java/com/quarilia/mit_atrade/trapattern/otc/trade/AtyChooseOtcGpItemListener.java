/*
 * Handles a tap on a row of the choose-item screen by sending that row's map back to the calling
 * activity as the "map" extra, with result code 2, and then closing the screen.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: AtyChooseOtcGpItemListener
 * @Description: 选择列表项并将其数据返回
 */
final class AtyChooseOtcGpItemListener implements AdapterView.OnItemClickListener
{

    final AtyChooseOtcGp owner;

    AtyChooseOtcGpItemListener(AtyChooseOtcGp atychooseotcgp)
    {
        owner = atychooseotcgp;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Map<String, String> map0 = new HashMap<String, String>();

        // The list position is shifted down by one before indexing displayedItems, so position 1
        // reads element 0 and position 3 reads element 2.
        Map<String, String> map1 = owner.displayedItems.get(position - 1);
        Intent itReturn = new Intent();

        // The map is cast to Serializable so the Intent can carry it.
        itReturn.putExtra("map", (Serializable) map1);

        // 返回选中的数据
        owner.setResult(2, itReturn);
        // 结束页面
        owner.finish();
    }
}
