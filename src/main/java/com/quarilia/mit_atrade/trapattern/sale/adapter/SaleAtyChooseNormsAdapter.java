/*
 * Shows the style choices of a product; each row has an ID, a style name, a stock count and an
 * editable quantity with minus and plus buttons. Each position keeps its own inflated view in a
 * SparseArray. getView refreshes the labels from the row map and puts the chosen quantity into the
 * EditText, using "0" when absent. It then attaches a new text watcher and new button listeners
 * tied to that map and holder.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SaleAtyChooseNormsAdapter extends ListBaseAdapter<Map<String, String>> {

    Handler handler;
    private SparseArray<View> viewCache = new SparseArray<>();
    List<Map<String, String>> normsList = new ArrayList<>();

    String initialValue;
	String currentValue;

	/**
	 * The raw ArrayList goes to the super constructor unchecked, and getView reads its elements as
	 * Map<String, String>.
	 */
	public SaleAtyChooseNormsAdapter(Context context, ArrayList data, Handler handler, String value) {
        super(context, data);
        this.handler = handler;

		this.initialValue = value;
		this.currentValue = initialValue;

        if (normsList.size() > 0) {
            normsList.clear();
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View vi;

        if (viewCache.get(position) == null) {
            vi = ((Activity) context).getLayoutInflater().inflate(R.layout.choose_noems_item_layout, null);
            holder = new ViewHolder(vi);
            viewCache.put(position, vi);

            vi.setTag(holder);

        } else {
            vi = viewCache.get(position);
            holder = (ViewHolder) vi.getTag();
        }
		
		// A null entry leaves the cached view as it was and attaches no new listeners.
		Map<String, String> item = items.get(position);
	    // 若map不为空，显示商品ID、规格、数量及所选数量
	    if (item != null) {
	    	// 显示商品ID
	    	if (item.containsKey("STYLEID")) {
                // Concatenating with "" turns the value into text, so a key present with a null
                // value shows as "null".
                holder.tvId.setText("" + item.get("STYLEID"));
            }
	    	// 显示商品规格
	    	if (item.containsKey("STYLENAME")) {
                holder.tvNorms.setText("" + item.get("STYLENAME"));
            }
	    	// 显示商品数量
	    	if (item.containsKey("NUM")) {
                holder.tvModul.setText("" + item.get("NUM"));
            }
	    	// 显示用户所选要购买的商品数量
	    	if (holder.numWatcher != null) {
                // This runs before setText so the watcher from an earlier bind, tied to that
                // bind's map, does not react to the reset text.
                holder.etNum.removeTextChangedListener(holder.numWatcher);
            }
	    	// The lowercase "num" key holds the user's chosen quantity, apart from the uppercase
	    	// "NUM" stock shown above. A row never edited starts at "0".
	    	if (item.containsKey("num")) {
                holder.etNum.setText(item.get("num"));
            } else {
                holder.etNum.setText("0");
            }

            // The text is set before this call's watcher is added, so the new watcher does not see
            // it. addTextChangedListener adds to the watchers already on the field, so the previous
            // one is removed above. setOnClickListener below replaces the previous listener.
            holder.numWatcher = new NumInputWatcher(this, item, holder);
            holder.etNum.addTextChangedListener(holder.numWatcher);
            // The minus and plus listeners receive the holder, so they act on this row's EditText.
            // Each bind replaces the previous pair.
            holder.btnReduce.setOnClickListener(new MinusClickListener(this, holder));
            holder.btnAdd.setOnClickListener(new PlusClickListener(this, holder));
		}
		
		return vi;
	}

    static class ViewHolder {
        @BindView(R.id.tv_id)
        TextView tvId;
        @BindView(R.id.tv_norms)
        TextView tvNorms;
        @BindView(R.id.tv_modul)
        TextView tvModul;
        @BindView(R.id.btn_reduce)
        Button btnReduce;
        @BindView(R.id.et_num)
        EditText etNum;
        @BindView(R.id.btn_add)
        Button btnAdd;
        TextWatcher numWatcher;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
	

}
