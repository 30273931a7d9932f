/*
 * Fetches the marquee list from the lamp endpoint on the calling thread and joins each entry's
 * name and content into one string. It then hands that string to BroadcastTextUpdater on the UI
 * thread of the fragment's activity. A failed request or an empty list changes no view and only
 * writes a log.
 */
package com.quarilia.mit_atrade;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.news.NewsApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 跑马灯 */
final class BroadcastLoader implements Runnable {
    final HomeFragment     homeFragment;

    BroadcastLoader(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void run() {
        NewsApi api = new NewsApi();
        Map<String, Object> respMap = api.post("/controller/lamp/listData?", new HashMap<String, String>());
        Log.d("HomeFragment", "跑马灯：" + respMap);
        // success is compared as text, so a Boolean true and the string "true" both pass, and a
        // missing key takes the failure branch.
        if (respMap.containsKey("success") && "true".equals(respMap.get("success").toString())) {
            // An empty data string is skipped with no log at all.
            if (respMap.containsKey("data") && respMap.get("data").toString().length() > 0) {
                List<Map<String, String>> mapItemList = JSON.parseObject(respMap.get("data").toString(),
                        new BroadcastListType(this));

                if (mapItemList != null && mapItemList.size() > 0) {
                    Log.e("HomeFragment", "请求跑马灯列表数量：" + mapItemList.size());
                    StringBuilder broadcastTXT = new StringBuilder();
                    // Example: entries {name A, content x} and {name B, content y} give "A  x
                    // B  y        ", with two spaces inside each entry and eight after it.
                    for (int i = 0; i < mapItemList.size(); i++) {
                        broadcastTXT.append(mapItemList.get(i).get("name")).append("  ")
                                .append(mapItemList.get(i).get("content")).append("        ");
                    }
                    Activity activity = homeFragment.getActivity();
                    // getActivity returns null once the fragment is detached; in that case the
                    // text is dropped instead of being posted.
                    if (activity != null) {
                        activity.runOnUiThread(new BroadcastTextUpdater(this, broadcastTXT));
                    }

                } else {
                    Log.e("HomeFragment", "请求跑马灯列表为空：" + respMap.toString());
                }
            }
        } else {
            Log.d("HomeFragment", "跑马灯请求失败：" + respMap.get("msg"));
        }
    }
}
