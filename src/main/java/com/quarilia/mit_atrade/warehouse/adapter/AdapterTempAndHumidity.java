/*
 * Fills the rows of a list view from a list of humiture entries, each row showing the entry's name
 * and value text. getView inflates the row layout only when no recycled view is given, keeps a
 * ViewHolder in the view's tag, and reuses that holder afterwards. The holder's views are filled
 * by ButterKnife when the holder is built. setList only replaces the backing list and triggers no
 * refresh.
 */
package com.quarilia.mit_atrade.warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.warehouse.data.EntityHumiture;

import java.util.List;

/**
 * 仓库实时温湿度实现类
 */
public final class AdapterTempAndHumidity extends BaseAdapter {

    Context context;
    List<EntityHumiture> list;

    public AdapterTempAndHumidity(Context context, List<EntityHumiture> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<EntityHumiture> list){
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since a null list throws NullPointerException here on the
        // first count.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow positions and move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView == null) {
            //new一个view出来
            convertView= LayoutInflater.from(context).inflate(R.layout.itemview_temp_and_humidity,null);
            holder = new ViewHolder(convertView);
            //将holder绑定到view中
            convertView.setTag(holder);
        } else {
            // A recycled view already carries the holder stored in its tag when it was inflated,
            // so no lookup is repeated.
            holder= (ViewHolder) convertView.getTag();
        }
		//通过getView的回传，根据相应位置，获取对应的数据源对象
        holder.tvName.setText( "" + list.get(position).getDATANAME());
        holder.tvValue.setText( "" + list.get(position).getVALUENAME());

        return convertView;
    }

    /**
     * Its fields are filled by the generated binding class through ButterKnife.bind in the
     * constructor.
     */
    class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_value)
        TextView tvValue;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
