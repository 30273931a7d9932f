/*
 * Binds FundsDetailFragment.FundsDetailItem entries to rows that show a title, an optional icon
 * and a value whose text color depends on the item's displayMode. Inflated rows keep their child
 * views in a ViewHolder tag, so a recycled row is bound again without further view lookups.
 */
package com.quarilia.mit_atrade.funds.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.funds.FundsDetailFragment;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;

public final class FundsDetailAdapter extends ListBaseAdapter<FundsDetailFragment.FundsDetailItem> {
    /**
     * 父类activity
     */
    private Activity activity;

    public FundsDetailAdapter(Activity activity,
            ArrayList<FundsDetailFragment.FundsDetailItem> listItems) {
        super(activity, listItems);
        this.activity = activity;

    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means a fresh row, so its views are found once and stored in the tag.
        // A recycled row gets its holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = activity.getLayoutInflater().inflate(
                    R.layout.itemview_funds_detail, null);
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.jq_trade_funds_item_name);
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.jq_trade_funds_item_direc);
            viewHolder.value = (TextView) convertView
                    .findViewById(R.id.jq_trade_funds_item_value);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FundsDetailFragment.FundsDetailItem listItem = items
                .get(position);

        TextView title = viewHolder.title;
        title.setText(listItem.title);
        title.setTextColor(activity.getResources().getColor(R.color.hintcolor));
        ImageView icon = viewHolder.icon;
        // An iconRes of 0 clears the image, so a recycled row does not keep the previous item's
        // icon.
        if (listItem.iconRes == 0) {
            icon.setImageDrawable(null);
        } else {
            icon.setImageResource(listItem.iconRes);
        }
        TextView value = viewHolder.value;
        value.setText(listItem.value);
        // Modes 1 to 3 use the hint color, 4 green and 8 red. Any other mode leaves whatever color
        // the reused view last had.
        switch (listItem.displayMode) {
        case 1:
        case 2:
        case 3:
            value.setTextColor(activity.getResources().getColor(
                    R.color.hintcolor));
            break;
        case 4:
            value.setTextColor(activity.getResources().getColor(R.color.green));
            break;
        case 8:
            value.setTextColor(activity.getResources().getColor(R.color.red));
            break;
        }

        return convertView;
    }

    private final class ViewHolder {

        TextView title;

        ImageView icon;

        TextView value;
    }
}
