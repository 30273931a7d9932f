/*
 * Sorts list rows by a numeric field off the UI thread and writes them back to the adapter
 * afterwards. doInBackground copies the rows from the first LoadTask's callback adapter and orders
 * them by that task's key and sortOrder. It keeps the result in sortedRows and returns the task.
 * onPostExecute then overwrites the adapter items by index while holding the adapter's lock,
 * refreshes the list and hides the progress bar.
 */
package com.quarilia.mit_atrade.trapattern.common.task;

import android.os.AsyncTask;
import android.view.View;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.util.number.DecimalMath;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sorts a copy of the adapter's rows on the numeric value of one field, then writes them back and
 * refreshes the list after the work finishes.
 */
public final class SortTask extends AsyncTask
{
    /**
     * Written by doInBackground and read by onPostExecute, which the framework always runs after
     * doInBackground returns.
     */
    private List<Map<String, String>> sortedRows;

    @Override
    protected final Object doInBackground(Object[] params)
    {
        // params 里面的东西是AsyncTask.execute()中参数的类型,此时params[0]的类型是 (LoadTask)
        LoadTask[] tasks = (LoadTask[])params;
        @SuppressWarnings("unchecked")
        ListBaseAdapter<Map<String, String>> adapter = tasks[0].callback;
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        // Rows are copied into a new list, so the swaps below don't touch the adapter until
        // onPostExecute.
        for (int n = 0; n < adapter.getCount(); n++)
        {
            rows.add((Map<String, String>) adapter.getItem(n));
        }
        // SORT_DESCENDING sorts in descending order, swapping when the row at i is smaller. Any other
        // sort order sorts in ascending order. With fewer than two rows the loops never run.
        if (tasks[0].sortOrder == LoadTask.SORT_DESCENDING)
        {
            // This is an exchange sort in which j always equals i. Row i is compared with every
            // later row k and swapped when out of order, so after pass i the position holds the
            // largest remaining value. For values 1, 3, 2, pass 0 swaps 1 and 3 to give 3, 1, 2,
            // and pass 1 swaps 1 and 2 to give 3, 2, 1. n rows take n(n-1)/2 comparisons.
            for (int i = 0, j = 0; i < rows.size() - 1; i++, j++)
            {
                Map<String, String> map1 = rows.get(i);
                for (int k = j + 1; k < rows.size(); k++)
                {
                    Map<String, String> map2 = rows.get(k);
                    // 比较排序字段的值
                	double code1;
                	double code2;
                	
                	// Key BAILMONEY sorts on the sum of BBAILMONEY and SBAILMONEY, so 100 and 50
                	// give 150. Key BAILMONEY2 sorts on the row's BAILMONEY field, and any other
                	// key is read directly.
                	if ("BAILMONEY".equals(tasks[0].key))
                	{
                		code1 = DecimalMath.add2(NumberUtil.parseDouble(map1.get("BBAILMONEY")), NumberUtil.parseDouble(map1.get("SBAILMONEY")));
                		code2 = DecimalMath.add2(NumberUtil.parseDouble(map2.get("BBAILMONEY")), NumberUtil.parseDouble(map2.get("SBAILMONEY")));
                	}
                	else if ("BAILMONEY2".equals(tasks[0].key))
                	{
                		code1 = NumberUtil.parseDouble(map1.get("BAILMONEY"));
                		code2 = NumberUtil.parseDouble(map2.get("BAILMONEY"));
                	}
                	else
                	{
                		code1 = NumberUtil.parseDouble(map1.get(tasks[0].key));
                		code2 = NumberUtil.parseDouble(map2.get(tasks[0].key));
                	}
                    if (code1 < code2)
                    {
                        // 交换
                        rows.set(i, map2);// 给position设值map2
                        rows.set(k, map1);// 给position设值map1
                        // map1 is re-read so the rest of this pass compares against the row now at
                        // i, not the one moved to k.
                        map1 = rows.get(i);// 给map1重新赋值
                    }
                }
            }
        }
        else
        {
            // These are the same passes with the comparison reversed, so the smallest remaining
            // value ends up at position i.
            for (int i = 0, j = 0; i < rows.size() - 1; i++, j++)
            {
                Map<String, String> map1 = rows.get(i);
                for (int k = j + 1; k < rows.size(); k++)
                {
                    Map<String, String> map2 = rows.get(k);
                    // 比较排序字段的值
                    double code1;
                    double code2;
                    
                    if ("BAILMONEY".equals(tasks[0].key))
                    {
                    	code1 = DecimalMath.add2(NumberUtil.parseDouble(map1.get("BBAILMONEY")), NumberUtil.parseDouble(map1.get("SBAILMONEY")));
                		code2 = DecimalMath.add2(NumberUtil.parseDouble(map2.get("BBAILMONEY")), NumberUtil.parseDouble(map2.get("SBAILMONEY")));
                    }
                    else if ("BAILMONEY2".equals(tasks[0].key))
                    {
                    	code1 = NumberUtil.parseDouble(map1.get("BAILMONEY"));
                        code2 = NumberUtil.parseDouble(map2.get("BAILMONEY"));
                    }
                    else
                    {
                    	code1 = NumberUtil.parseDouble(map1.get(tasks[0].key));
                        code2 = NumberUtil.parseDouble(map2.get(tasks[0].key));
                    }
                    if (code1 > code2)
                    {
                        // 交换
                        rows.set(i, map2);// 给position设值map2
                        rows.set(k, map1);// 给position设值map1
                        map1 = rows.get(i);// 给map1重新赋值
                    }
                }
            }
        }
        // The sorted copy is kept for onPostExecute; the LoadTask is returned so that
        // onPostExecute receives the same adapter and progress bar.
        sortedRows = rows;
        return tasks[0];
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        LoadTask task = (LoadTask)result;
        // Holding the adapter's lock keeps the item writes and the refresh together against other
        // code that synchronizes on the same adapter.
        synchronized (task.callback)
        {
            @SuppressWarnings("unchecked")
            ListBaseAdapter<Map<String, String>> adapter = task.callback;
            for (int n = 0; n < sortedRows.size(); n++)
            {
                // Each position is replaced in order, so the adapter ends with exactly the sorted
                // order.
                adapter.setItem(n, sortedRows.get(n));
            }
            task.callback.notifyDataSetChanged();
        }
        // The progress bar is optional; a LoadTask without one just skips this step.
        if (task.progressBar != null)
        {
            task.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every view in the array by setting it to GONE, which also removes it from layout.
     */
    public static void hideViews(View[] views)
    {
        for (int i = 0; i < views.length; i++)
        {
            views[i].setVisibility(View.GONE);
        }
    }
}
