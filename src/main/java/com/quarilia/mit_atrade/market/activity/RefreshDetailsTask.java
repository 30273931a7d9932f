/*
 * Asks the activity's background service again for K-line detail of the selected instrument at the
 * current static page index, and leaves that index unchanged. Tags E, F and G use the day K-line
 * command and first clear the cached day pages in ATradeApp.pageListMap. Any other tag uses the
 * same minute-history command that LoadNextPageTask sends.
 */
package com.quarilia.mit_atrade.market.activity;

import android.os.RemoteException;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

final class RefreshDetailsTask implements Runnable
{
  final AtyTimesharingKLine.KLineLoader loader;
  
  RefreshDetailsTask(AtyTimesharingKLine.KLineLoader loader)
  {
    this.loader = loader;
  }
  
  public final void run()
  {
    try
    {
      if (this.loader.activity.iBackService != null)
      {
        if (("E".equals(ATradeApp.patternRegistry.getTag())) || ("F".equals(ATradeApp.patternRegistry.getTag())) || ("G".equals(ATradeApp.patternRegistry.getTag())))
        {
        	//清空缓存日分页K线
          ATradeApp.pageListMap.clear();
          // The message is the command name followed directly by the mapped code, then tag and
          // page index separated by commas, so tag E at page 1 ends in ",E,1".
          this.loader.activity.iBackService.sendMessage("getKLinesDayDetailsDetails" + ATradeApp.cacheMapM.get(ATradeApp.patternRegistry.getSelectedCode()) + "," + ATradeApp.patternRegistry.getTag() + "," + AtyTimesharingKLine.pageIndex);
        }
        else
        {
        	//推送历史K线详细数据
          this.loader.activity.iBackService.sendMessage("getHistoryKLinesMinuteDetailsDetails" + ATradeApp.cacheMapM.get(ATradeApp.patternRegistry.getSelectedCode()) + "," + ATradeApp.patternRegistry.getTag() + "," + AtyTimesharingKLine.pageIndex);
        }
      }
      else {
        AppLog.logError(AtyTimesharingKLine.TAG, "iBackService is null .");
      }
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
  }
}
