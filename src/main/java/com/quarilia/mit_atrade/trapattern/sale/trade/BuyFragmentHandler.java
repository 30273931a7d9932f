/*
 * Handler that passes each message to the static SaleFragmentBuy.onHandleMessage, along with its
 * fragment, on the Looper thread it was bound to at construction.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.Handler;
import android.os.Message;

/**
* 定义一个Handler对象，将收到的消息交给SaleFragmentBuy处理
*/
final class BuyFragmentHandler extends Handler
{
final SaleFragmentBuy	fragment;

BuyFragmentHandler(final SaleFragmentBuy fragment)
  {
  this.fragment = fragment;
  }

  @Override
  public final void handleMessage(final Message msg)
    {
      SaleFragmentBuy.onHandleMessage(this.fragment, msg);
    }
  }
