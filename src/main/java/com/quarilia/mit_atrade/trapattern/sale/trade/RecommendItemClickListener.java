/*
 * Handles a tap on a BuyingRecommend list row by passing that row's data on and closing the
 * screen. With a non-empty source it returns the row as an activity result with code 2; otherwise
 * it stores the row's CUSTNAME, PRICE and ORDNO in static fields of SaleFragmentBuy or
 * SaleFragmentSale.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class RecommendItemClickListener implements AdapterView.OnItemClickListener
  {
  final BuyingRecommend recommend;

  RecommendItemClickListener(final BuyingRecommend recommend)
    {
    this.recommend = recommend;
    }

  @Override
  public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
  {
      if(recommend.source!=null && !"".equals(recommend.source)){
    	Map<String,String> map=new HashMap<String,String>();
        map =  recommend.dataList.get(position);
        Intent newI = new Intent();
        // The cast needs the row map to be Serializable at run time, or a ClassCastException is
        // thrown.
        newI.putExtra("map", (Serializable) map);
        recommend.setResult(2, newI);
      }else{
          // Only the flag "b" picks the buy fragment; any other value, null included, goes to the
          // sale fragment.
          if ((recommend.bsFlag!=null) && ("b".equals(recommend.bsFlag)))
            {
              SaleFragmentBuy.chosenDealerId =  recommend.dataList.get(position).get("CUSTNAME");
              SaleFragmentBuy.chosenDealerPrice = recommend.dataList.get(position).get("PRICE");
              SaleFragmentBuy.orderNo = recommend.dataList.get(position).get("ORDNO");
            }
              else
                {
                  SaleFragmentSale.chosenAgent = recommend.dataList.get(position).get("CUSTNAME");
                  SaleFragmentSale.chosenPrice = recommend.dataList.get(position).get("PRICE");
                  SaleFragmentSale.orderNo = recommend.dataList.get(position).get("ORDNO");
                }
      }
          recommend.finish();
        }
  }
