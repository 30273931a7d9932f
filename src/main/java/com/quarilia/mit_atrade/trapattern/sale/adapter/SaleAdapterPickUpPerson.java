/*
 * Lists saved pick-up persons, showing each one's name, phone, car number and ID number, with
 * actions to set as default, edit or delete. Unlike the other adapters here, getView reuses the
 * convertView the list passes in, so every bound view is overwritten on each call. Each action
 * view gets the row's map as its tag and a fresh listener built from this adapter.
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

/**
 * 提货人员列表Adapter
 */

public final class  SaleAdapterPickUpPerson  extends ListBaseAdapter<Map<String,String>>{
    private SparseArray<View> viewCache = new SparseArray<>();
    Handler handler;

    /**
     * The Activity becomes the superclass context, which getView casts back to reach its layout
     * inflater and reads drawables from.
     */
    public SaleAdapterPickUpPerson(Activity context, ArrayList<Map<String, String>> data, Handler handler) {
        super(context, data);
        this.handler = handler;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the list has nothing to recycle, so a row is inflated and its
        // holder kept in the tag. Otherwise the holder comes from the recycled view's tag.
        if (convertView == null) {
            convertView = ((Activity) context)
                    .getLayoutInflater().inflate(R.layout.sale_pick_up_person_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 填入部分业务逻辑处理后的资源,文字字体转化
        Map<String, String> pickUpPerson = items.get(position);
        //提货人员姓名
        if(pickUpPerson.containsKey("PICKNAME")){
            // Each field is set in both branches because a recycled view would otherwise keep the
            // previous row's text. The item map must not be null, or containsKey throws.
            holder.tvPickUpPersonName.setText(pickUpPerson.get("PICKNAME"));
        }else{
            holder.tvPickUpPersonName.setText("");
        }
        //联系电话
        if(pickUpPerson.containsKey("PICKTEL")){
            holder.tvPickUpPersonMobile.setText(pickUpPerson.get("PICKTEL"));
        }else{
            holder.tvPickUpPersonMobile.setText("");
        }
        //车牌号码
        if(pickUpPerson.containsKey("CARNO")){
            holder.tvPickUpPersonCarNo.setText(pickUpPerson.get("CARNO"));
        }else{
            holder.tvPickUpPersonCarNo.setText("");
        }
        //身份证号码
        if(pickUpPerson.containsKey("PICKCARDNO")){
            holder.tvPickUpPersonId.setText(pickUpPerson.get("PICKCARDNO"));
        }else{
            holder.tvPickUpPersonId.setText("");
        }
        //是否默认
        if(pickUpPerson.containsKey("ISDEFAULT")&&"Y".equals(pickUpPerson.get("ISDEFAULT"))){
            // Only the exact value "Y" marks the default; a missing ISDEFAULT or any other value
            // takes the else branch.
            Drawable drawable= context.getResources().getDrawable(R.drawable.fx_choose);
            // setCompoundDrawables draws using the drawable's own bounds, so they are first set to
            // its minimum size. Without this step the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvSetDefaultPickUpPerson.setCompoundDrawables(drawable,null,null,null);
            holder.tvSetDefaultPickUpPerson.setText("默认提货人");
        }else{
            Drawable drawable= context.getResources().getDrawable(R.drawable.fx);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvSetDefaultPickUpPerson.setCompoundDrawables(drawable,null,null,null);
            holder.tvSetDefaultPickUpPerson.setText("设置默认");
        }
//        设置默认提货人
        holder.tvSetDefaultPickUpPerson.setTag(pickUpPerson);
        // Tags and listeners are reset on every bind so that, on a recycled view, they refer to
        // this row's map and not the one the view showed before.
        holder.tvSetDefaultPickUpPerson.setOnClickListener(new SetDefaultClickListener(this));
//        修改提货人信息
        holder.tvEditPickUpPerson.setTag(pickUpPerson);
        holder.tvEditPickUpPerson.setOnClickListener(new EditPickUpPersonListener(this));
//        删除提货人
        holder.tvDeletePickUpPerson.setTag(pickUpPerson);
        holder.tvDeletePickUpPerson.setOnClickListener(new DeletePickUpPersonListener(this));

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_pick_up_person_name)
        TextView tvPickUpPersonName;
        @BindView(R.id.tv_pick_up_person_mobile)
        TextView tvPickUpPersonMobile;
        @BindView(R.id.tv_pick_up_person_car_no)
        TextView tvPickUpPersonCarNo;
        @BindView(R.id.tv_pick_up_person_id)
        TextView tvPickUpPersonId;
        @BindView(R.id.tv_set_default_pick_up_person)
        DrawableCenterTextView tvSetDefaultPickUpPerson;
        @BindView(R.id.tv_edit_pick_up_person)
        DrawableCenterTextView tvEditPickUpPerson;
        @BindView(R.id.tv_delete_pick_up_person)
        DrawableCenterTextView tvDeletePickUpPerson;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
