/*
 * Binds intraday trade-detail rows for the K-line time-sharing view, one row per quote map,
 * showing time, price and volume. Each row's price is colored against the previous close held in
 * cPri2LastPri. That value is set by the constructor and can be replaced through setPreviousClose.
 * Rows are recycled through a view holder kept as the convertView tag. The two shared formats turn
 * an HQTIME date-time into a bare time of day.
 */
package com.quarilia.mit_atrade.market.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import org.renbetix.common.lang.CollectionUtils;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * K线分时图的交易明细Adpater
 */
public final class KlineDetailAdapter extends ListBaseAdapter<Map<String, String>> {

    // 与当前价比较的昨收价
    private double cPri2LastPri = 0;

    /**
     * dateTimeFormat parses the full HQTIME date-time and timeFormat renders only its time of day. Both are shared by
     * every row, and SimpleDateFormat is not thread-safe.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	public KlineDetailAdapter(Activity context, ArrayList<Map<String, String>> items, String lPrice) {
		super(context, items);
        // The previous-close string is parsed once, so getView only compares doubles.
        cPri2LastPri = NumberUtil.parseDouble(lPrice);
	}

	/**
	 * Only rows bound after this call use the new close; rows already drawn keep their colors
	 * until getView runs for them again.
	 */
	public final void setPreviousClose(String lPrice) {
        cPri2LastPri = NumberUtil.parseDouble(lPrice);
    }

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        KlineViewHolder holder;
        // A row is inflated only when the list has nothing to recycle; otherwise the holder in the
        // tag supplies the three text views without another findViewById.
        if (convertView == null) {
            holder = new KlineViewHolder();
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.timesharingkline_tab2_item, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.txtvKDetailTime);
            holder.priceView = (TextView) convertView.findViewById(R.id.txtvKDetailPri);
            holder.numView = (TextView) convertView.findViewById(R.id.txtvKDetailNum);

            // Landscape rows take mxhtemheight as minimum height and portrait rows take
            // mxitemheight. This is set only at inflation, so a recycled row keeps the height it
            // was made with.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                holder.timeView.setMinimumHeight((int) context.getResources().getDimension(R.dimen.mxhtemheight));
            } else {
                holder.timeView.setMinimumHeight((int) context.getResources().getDimension(R.dimen.mxitemheight));
            }
            convertView.setTag(holder);
        } else {
            holder = (KlineViewHolder) convertView.getTag();
        }

		// Nothing is bound when items is empty, so the row keeps whatever it last showed.
		if (!CollectionUtils.isEmpty(items)) {
            if (NumberUtil.isNumeric(items.get(position).get("NEWPRICE"))) {
                double nowPri = NumberUtil.parseDouble(items.get(position).get("NEWPRICE"));
                // Example: with a previous close of 10.5, NEWPRICE 10.8 is red, 10.2 is green, and
                // 10.5 or a non-numeric value is white.
                if (nowPri > cPri2LastPri) {
                    holder.priceView.setTextColor(CommonUtils.COLOR_RED);
                } else if (nowPri < cPri2LastPri) {
                    holder.priceView.setTextColor(CommonUtils.COLOR_GREEN);
                } else {
                    holder.priceView.setTextColor(CommonUtils.COLOR_WHITE2);
                }
            } else {
                holder.priceView.setTextColor(CommonUtils.COLOR_WHITE2);
            }

            // 最新价为0时显示占位符
            if (NumberUtil.parseDouble(items.get(position).get("NEWPRICE")) == 0) {
                holder.timeView.setText("--:--:--");
                holder.priceView.setText("--");
                holder.numView.setText("--");
            } else {
                try {
                    // HQTIME is parsed as a full date-time and shown as HH:mm:ss; if parsing
                    // fails, the time view keeps its earlier text.
                    holder.timeView.setText(timeFormat.format(dateTimeFormat.parse(items.get(position).get("HQTIME"))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                holder.priceView.setText(items.get(position).get("NEWPRICE"));
                holder.numView.setText(items.get(position).get("NOWNUM"));
            }

            // This runs after the block above, so a zero NOWNUM shows "--" even when the price is
            // non-zero, and a non-zero NOWNUM sets the same volume text a second time.
            if (NumberUtil.parseDouble(items.get(position).get("NOWNUM")) == 0) {
                holder.numView.setText("--");
            } else {
                holder.numView.setText(items.get(position).get("NOWNUM"));
            }
		}
		return convertView;
	}

    private final class KlineViewHolder {
        public TextView timeView, priceView, numView;
    }

}
