/*
 * Lists receive addresses; each row shows name, phone and address, plus controls to make the
 * address the default, edit it or delete it. Rows are recycled through convertView, so getView
 * sets every field on every call and uses empty text for missing keys. It also attaches new click
 * listeners that reach the row's map, either as a constructor argument or through the button's
 * tag.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.widget.DrawableCenterTextView;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.Map;

public final class SaleAdapterReceiveAdr extends ListBaseAdapter<Map<String, String>> {

    /**
     * Stored from the constructor. The listeners built in getView are given the adapter itself,
     * not this field.
     */
    Handler handler;
    private SparseArray<View> viewCache = new SparseArray<>();

    public SaleAdapterReceiveAdr(Activity context, ArrayList<Map<String, String>> data, Handler handler) {
        super(context, data);
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View vi;

        if (convertView == null) {
            vi = ((Activity) context).getLayoutInflater().inflate(R.layout.sale_receive_adr_list_item, null);
            holder = new ViewHolder(vi);
            vi.setTag(holder);
        } else {
            vi = convertView;
            holder = (ViewHolder) vi.getTag();
        }

        Map<String, String> data = items.get(position);

        // The else branches matter: without them a recycled row would keep the previous address's
        // text.
        if(data.containsKey("RECV_NAME")) {
            holder.tvRecvName.setText(data.get("RECV_NAME"));
        } else {
            holder.tvRecvName.setText("");
        }
        if(data.containsKey("RECV_TEL")) {
            holder.tvRecvTel.setText(data.get("RECV_TEL"));
        } else {
            holder.tvRecvTel.setText("");
        }
        if(data.containsKey("RECV_ADDRESS")) {
            holder.tvRecvAddress.setText(data.get("RECV_ADDRESS"));
        } else {
            holder.tvRecvAddress.setText("");
        }
        // Only ISDEFAULT equal to "Y" counts as the default. Any other value, or no key at all,
        // shows the fx icon and the 设置默认收货地址 prompt.
        if (data.containsKey("ISDEFAULT") && "Y".equals(data.get("ISDEFAULT"))) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.fx_choose);
            // setCompoundDrawables draws a drawable within its own bounds, so they are set to its
            // minimum size first. Without them it would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvSetDefaultRecvAdr.setCompoundDrawables(drawable, null, null, null);

            holder.tvSetDefaultRecvAdr.setText("默认收货地址");
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.fx);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvSetDefaultRecvAdr.setCompoundDrawables(drawable, null, null, null);

            holder.tvSetDefaultRecvAdr.setText("设置默认收货地址");
        }

        // A new listener is made on each bind and replaces the one left from the row's previous
        // use, so a click acts on the map now shown.
        holder.tvSetDefaultRecvAdr.setOnClickListener(new AdrSetDefaultClickListener(this, data));

        // Unlike the set-default listener, the edit and delete listeners receive only the adapter,
        // so the current map travels as each button's tag.
        holder.tvEditRecvAdr.setTag(data);
        holder.tvEditRecvAdr.setOnClickListener(new AdrEditClickListener(this));

        holder.tvDeleteRecvAdr.setTag(data);
        holder.tvDeleteRecvAdr.setOnClickListener(new AdrDeleteClickListener(this));

        return vi;
    }

    /**
     * Its constructor fills the six view fields through ButterKnife.bind on the inflated row.
     */
    static class ViewHolder {
        @BindView(R.id.tv_recv_name)
        TextView tvRecvName;
        @BindView(R.id.tv_recv_tel)
        TextView tvRecvTel;
        @BindView(R.id.tv_recv_address)
        TextView tvRecvAddress;
        @BindView(R.id.tv_set_default_recv_adr)
        DrawableCenterTextView tvSetDefaultRecvAdr;
        @BindView(R.id.tv_edit_recv_adr)
        DrawableCenterTextView tvEditRecvAdr;
        @BindView(R.id.tv_delete_recv_adr)
        DrawableCenterTextView tvDeleteRecvAdr;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
