package com.quarilia.mit_atrade.market.activity.optional;

import com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist.MarketListBase;

import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

/**
 * 恢复行情变动的高亮：价格变动超过 HIGHLIGHT_MILLIS 的品种以11002发给handler，
 * 每次变动只发一次。
 */
final class RefreshTimerTask extends TimerTask {
	/** 价格变动后高亮保持的时间（毫秒） */
	static final long HIGHLIGHT_MILLIS = 900L;

	final AtyOptionalBase optional;
	/** wareId -> the update time already restored */
	private final Map<String, Long> restored = new HashMap<String, Long>();

	RefreshTimerTask(AtyOptionalBase optional) {
		this.optional = optional;
	}

	@Override
	public final void run() {
		MarketListBase list = AtyOptionalBase.priceListData;
		if (list == null || list.getUpdateTimes() == null) {
			return;
		}
		Map<String, Long> times;
		try {
			// Pushes change the map on the main thread; a copy that fails is retried on the next
			// run.
			times = new HashMap<String, Long>(list.getUpdateTimes());
		} catch (ConcurrentModificationException e) {
			return;
		}
		long now = System.currentTimeMillis();
		for (Map.Entry<String, Long> entry : times.entrySet()) {
			Long time = entry.getValue();
			if (time != null && now - time >= HIGHLIGHT_MILLIS && !time.equals(restored.get(entry.getKey()))) {
				restored.put(entry.getKey(), time);
				optional.handler.obtainMessage(11002, entry.getKey()).sendToTarget();
			}
		}
	}
}
