/*
 * Static helpers that turn lists of string-keyed rows into chart datasets and matching renderers:
 * intraday price or volume lines, an open-interest series, and a pannable, zoomable bar chart. X
 * positions are row indexes. The intraday renderer instead sizes its X axis from the summed
 * trading-session lengths and takes its Y range from the last row's high and low. buildDataset and
 * buildTimeRenderer read the same pricetype: "1" gives one series and one series renderer, "0"
 * gives two of each, which is the pairing checkDatasetRenderer accepts. The only shared state is
 * labelTextSize, which both renderer builders read.
 */
package com.quarilia.mit_atrade.third.achartengine;

import android.graphics.Paint;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.commons.util.number.DecimalMath;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.third.achartengine.model.XYMultipleSeriesDataset;
import com.quarilia.mit_atrade.third.achartengine.model.XYSeries;
import com.quarilia.mit_atrade.third.achartengine.renderer.CategorySeries;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYSeriesRenderer;
import com.quarilia.mit_atrade.trapattern.ATradePattern;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * 行情图形生成工具类
 * 
 */
public final class ChartBuilder {

	/**
	 * Pixel size for 10dp, computed once when the class is initialised. It is public and mutable,
	 * so a change affects only renderers built afterwards.
	 */
	public static int labelTextSize = (int) DisplayUtil.dpToPx(10.0F);

	/**
	 * 检查数据集
	 * 
	 * @param dataset
	 * @param renderer
	 */
	public static void checkDatasetRenderer(XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		// The renderer is checked for null first. A null dataset with a non-null renderer fails on
		// getSeriesCount with a NullPointerException instead of this IllegalArgumentException.
		if (renderer == null
				|| dataset.getSeriesCount() != renderer.getSeriesRendererCount()) {
			throw new IllegalArgumentException(
					"Dataset and renderer should be not null and should have the same number of series");
		}
	}

	/**
	 * 构建曲线图图形数据集
	 * 
	 * @param mDatas
	 *            数据集
	 * @return
	 */
	public static XYMultipleSeriesDataset buildDataset(
			ArrayList<Map<String, String>> mDatas, String pricetype) {
		// 定义数据集
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// "1" builds one volume series from NOWNUM. Any other value builds the average (AVGPRICE)
		// series and then the current (NEWPRICE) series; that order decides which series renderer
		// styles each one.
		if (pricetype.equals("1")) {
			XYSeries nowSeries = new XYSeries("成交量");
			// Each X value is the row index as a string from createLabels, parsed back to a
			// double, so row 3 plots at position 3.
			String[] xy = createLabels(mDatas.size());
			// 添加数据
			for (int i = 0; i < mDatas.size(); i++) {
				nowSeries.add(NumberUtil.parseDoubleValue(xy[i]),
						NumberUtil.parseDoubleValue(
								mDatas.get(i).get("NOWNUM")));
			}
			dataset.addSeries(nowSeries);
		} else {
			XYSeries avgSeries = new XYSeries("均价");
			XYSeries newSeries = new XYSeries("现价");
			String[] xy = createLabels(mDatas.size());
			// 添加数据
			for (int i = 0; i < mDatas.size(); i++) {
				avgSeries.add(NumberUtil.parseDoubleValue(xy[i]),
						NumberUtil.parseDoubleValue(
								mDatas.get(i).get("AVGPRICE")));
				newSeries.add(NumberUtil.parseDoubleValue(xy[i]),
						NumberUtil.parseDoubleValue(
								mDatas.get(i).get("NEWPRICE")));
			}
			dataset.addSeries(avgSeries);
			dataset.addSeries(newSeries);
		}
		return dataset;
	}

	/**
	 * 构建持仓量图形数据集
	 * 
	 * @param mDatas
	 *            数据集
	 * @return
	 */
	public static XYMultipleSeriesDataset buildContractDataset(
			ArrayList<Map<String, String>> mDatas) {
		// 定义数据集
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// Open interest is collected as category values in row order and converted with toXYSeries
		// so it fits the XY dataset.
		final CategorySeries contSeries = new CategorySeries("");
		// 添加数据
		for (int i = 0; i < mDatas.size(); i++) {
			contSeries.add(NumberUtil.parseDoubleValue(
					mDatas.get(i).get("CONTNUM")));
		}
		dataset.addSeries(contSeries.toXYSeries());
		return dataset;
	}

	/**
	 * 将序号转成字符串,存入String数组中
	 * 
	 * @param length
	 * @return
	 */
	private static String[] createLabels(int length) {
		// For length 3 this gives {"0","1","2"}; for length 0 it gives an empty array.
		String[] labels = new String[length];
		for (int i = 0; i < length; i++) {
			labels[i] = String.valueOf(i);
		}
		return labels;
	}

	/**
	 * 构建分时图形样式
	 * 
	 * @param mDatas
	 *            数据集
	 * @param timeList
	 *            交易时间段数据集
	 * @param pricetype
	 *            样式类型
	 * @return
	 */
	public static XYMultipleSeriesRenderer buildTimeRenderer(
			ArrayList<Map<String, String>> mDatas,
			ArrayList<Map<String, String>> timeList, String pricetype) {
		// 新建数据渲染器
		XYMultipleSeriesRenderer multipleRenderer = new XYMultipleSeriesRenderer();
		// With no rows, only the axis colour and background are set, so the renderer has no series
		// renderers, labels or axis ranges.
		if (mDatas.size() > 0) {
			// bigPredayTimeLen is the running X position, built by summing session lengths.
			// preEndTime is the X where the previous session ended, and tempEndTime is its ENDTIME
			// text; both are used for the label at the join between sessions.
			int bigPredayTimeLen = 0;
			int preEndTime = 0;
			String tempEndTime = "";
			int size = timeList.size();
			for (int i = 0; i < size; i++) {
				Map<String, String> timeMap = timeList.get(i);
				// Session lengths accumulate. With sessions of 120 and 90 (in getTimeDiff's
				// units), the join label sits at 120 and the final end label at 210.
				bigPredayTimeLen += CommonUtils.getTimeDiff(
						timeMap.get("BEGINTIME"), timeMap.get("ENDTIME"));

				// One session: labels at its start and end. Two sessions: a start label, a
				// combined "end/begin" join label (left out in the OTC pattern), then the final
				// end label. Three or more sessions: a start label, a join label at every
				// boundary, and the final end label.
				if (size == 1) {
					multipleRenderer.addXTextLabel(0,
							timeMap.get("BEGINTIME"));
					multipleRenderer.addXTextLabel(bigPredayTimeLen,
							timeMap.get("ENDTIME"));
				} else if (size == 2) {
					if (i == 0) {
						multipleRenderer.addXTextLabel(0,
								timeMap.get("BEGINTIME"));
					} else if (i == 1) {
						if (!ATradeApp.currentPattern.equals(ATradePattern.EnumPattern.OTC)) {
							// 非场外市场显示休盘和开盘时间
							multipleRenderer.addXTextLabel(preEndTime, tempEndTime
									+ "/" + timeMap.get("BEGINTIME"));
						}
						multipleRenderer.addXTextLabel(bigPredayTimeLen,
								timeMap.get("ENDTIME"));
					}
					tempEndTime = timeMap.get("ENDTIME");
				} else {
					if (i == 0) {
						multipleRenderer.addXTextLabel(0,
								timeMap.get("BEGINTIME"));
					} else if (i == (size - 1)) {
						multipleRenderer.addXTextLabel(preEndTime, tempEndTime
								+ "/" + timeMap.get("BEGINTIME"));
						multipleRenderer.addXTextLabel(bigPredayTimeLen,
								timeMap.get("ENDTIME"));
					} else {
						multipleRenderer.addXTextLabel(preEndTime, tempEndTime
								+ "/" + timeMap.get("BEGINTIME"));
					}
					tempEndTime = timeMap.get("ENDTIME");
				}
				// This must come after the labels are added, so the next session's join label uses
				// the position where this session ended.
				preEndTime = bigPredayTimeLen;
			}

			// The X axis spans the whole trading day in summed session time, however many data
			// rows have arrived so far.
			multipleRenderer.setXAxisMin(0);
			multipleRenderer.setXAxisMax(bigPredayTimeLen);
			// 不显示刻度线
			multipleRenderer.setShowTickMarks(false);
			// 添加第一根曲线
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(CommonUtils.COLOR_YELLOW);
			r.setLineWidth(1.4f);
			multipleRenderer.addSeriesRenderer(r);
			if (pricetype.equals("0")) {
				// 添加第二根曲线
				XYSeriesRenderer r2 = new XYSeriesRenderer();
				r2.setColor(CommonUtils.COLOR_KLINE_5_DAY);
				r2.setLineWidth(1.4f);
				r2.setFillBelowLine(true);
				multipleRenderer.addSeriesRenderer(r2);
			}
			// 添加边距
			multipleRenderer.setMargins(new int[] {15,8, DisplayUtil.dpToPxInt(2.0F),8});
			// 设置图表的背景颜色
			multipleRenderer.setBackgroundColor(CommonUtils.COLOR_DAY_PAGE_BG);
			multipleRenderer.setMarginsColor(CommonUtils.COLOR_DAY_PAGE_BG);
			multipleRenderer.setApplyBackgroundColor(true);
			// 不能移动和缩放
			multipleRenderer.setPanEnabled(false, false);
			multipleRenderer.setZoomEnabled(false, false);
			// 设置不显示x、y轴上刻度个数
			multipleRenderer.setXLabels(0);
			multipleRenderer.setYLabels(0);
			// 设置x,y轴网格颜色
			multipleRenderer.setGridColor(CommonUtils.COLOR_GRAY);
			multipleRenderer.setShowCustomTextGridY(true);
			multipleRenderer.setShowCustomTextGridX(true);
			// 取最后一条数据
			int msize = mDatas.size();
			double yMax = NumberUtil.parseDoubleValue(mDatas.get(msize - 1)
					.get("HIGHPRICE"));
			double yMin = NumberUtil.parseDoubleValue(mDatas.get(msize - 1)
					.get("LOWPRICE"));
			double midYStep = (yMax + yMin) / 2;
			double yRange = NumberUtil.parseDoubleValue(mDatas.get(msize - 1)
					.get("HIGHPRICE"))
					- NumberUtil.parseDoubleValue(mDatas.get(msize - 1).get(
							"LOWPRICE"));
			// 纵坐标最大/最小值
			double priceMax = -99999999;
			double priceMin = 99999999;
			// Starts from row 0's volume; the loop below keeps the largest NOWNUM of all rows.
			double oldNumMax = NumberUtil.parseDoubleValue(mDatas.get(0).get(
					"NOWNUM"));
			for (int i = 0; i < msize; i++) {
				if (pricetype.equals("0")) {
					priceMax = priceMax < NumberUtil.parseDoubleValue(mDatas
							.get(i).get("NEWPRICE")) ? NumberUtil
							.parseDoubleValue(mDatas.get(i).get("NEWPRICE"))
							: priceMax;// 与现价比
					// 忽略为0的现价
					priceMin = (priceMin > NumberUtil.parseDoubleValue(mDatas
							.get(i).get("NEWPRICE")) && NumberUtil.parseDoubleValue(mDatas
							.get(i).get("NEWPRICE")) != 0) ? NumberUtil
							.parseDoubleValue(mDatas.get(i).get("NEWPRICE"))
							: priceMin;
				} else {
					priceMax = priceMax < NumberUtil.parseDoubleValue(mDatas
							.get(i).get("NEWPRICE")) ? NumberUtil
							.parseDoubleValue(mDatas.get(i).get("NEWPRICE"))
							: priceMax;// 与现价比
					// 忽略为0的现价
					priceMin = (priceMin > NumberUtil.parseDoubleValue(mDatas
							.get(i).get("NEWPRICE")) && NumberUtil.parseDoubleValue(mDatas
							.get(i).get("NEWPRICE")) != 0) ? NumberUtil
							.parseDoubleValue(mDatas.get(i).get("NEWPRICE"))
							: priceMin;
				}
				oldNumMax = (oldNumMax < NumberUtil.parseDoubleValue(mDatas
						.get(i).get("NOWNUM")) ? NumberUtil
						.parseDoubleValue(mDatas.get(i).get("NOWNUM"))
						: oldNumMax);// 成交量
			}
			// 结算价带小数时按两位小数显示
			DecimalFormat df = null;
			// Only row 0's SETPRICE is examined, and it must be present. A decimal point switches
			// the min/max labels to grouped two-decimal text, for example 1234.5 becomes 1,234.50;
			// otherwise those labels are rounded whole numbers.
			String sLen = mDatas.get(0).get("SETPRICE");
			if (sLen.contains(".")) {
				df = new DecimalFormat("#,##0.00");
			}
			if (pricetype.equals("1")) {// 成交量
				// The volume axis runs from 0 to the peak volume. All-zero volume falls back to
				// 1000. An odd whole-number peak is raised by one, so 7 becomes 8 and the middle
				// label lands on 4.
				if (oldNumMax == 0) {
					oldNumMax = 1000;
				} else if ((oldNumMax % 2) == 1) {
					oldNumMax = oldNumMax + 1;
				}
				// 设置坐标系中最大最小值
				multipleRenderer.setYAxisMin(0);
				multipleRenderer.setYAxisMax(oldNumMax);
				// 添加坐标系上TextLabel显示
				multipleRenderer.addYTextLabel(oldNumMax,
						NumberUtil.formatWithUnits(String.valueOf(oldNumMax)));
				multipleRenderer.addYTextLabel(oldNumMax / 2,
						NumberUtil.formatWithUnits(oldNumMax / 2 + ""));
			} else {
				// 计算价格范围
				double specialMax;
				// The padding factor here is 0.00, so the range from the scan is carried forward
				// as is. Only a flat range is widened, by 1% each way: 100 and 100 become 101 and
				// 99.
				specialMax = DecimalMath.subtract2(priceMax, priceMin);
				priceMax = priceMax
						+ DecimalMath.multiply2(specialMax, 0.00d);
				specialMax = DecimalMath.subtract2(priceMax, priceMin);
				priceMin = priceMin
						- DecimalMath.multiply2(specialMax, 0.00d);
				if (priceMax == priceMin) {
					priceMax = DecimalMath.multiply2(priceMax, 1.01d);
					priceMin = DecimalMath.multiply2(priceMin, 0.99d);
				}
				// 以下计算结果未被使用，Y轴范围按最后一条数据的振幅设置
				if (midYStep > priceMax) {
					DecimalMath.add2(midYStep,
							DecimalMath.subtract2(midYStep, priceMin) * 1.1d);
				} else if (midYStep < priceMin) {
					DecimalMath.subtract2(midYStep,
							DecimalMath.subtract2(priceMax, midYStep) * 1.1d);
				} else {
					double yDiffMax = DecimalMath.subtract2(priceMax,
							midYStep);
					double yDiffMin = DecimalMath.subtract2(midYStep,
							priceMin);
					if (Math.abs(yDiffMax) > Math.abs(yDiffMin)) {
						DecimalMath.subtract2(midYStep,
								DecimalMath.subtract2(priceMax, midYStep));
					} else {
						DecimalMath.add2(midYStep,
								DecimalMath.subtract2(midYStep, priceMin));
					}
				}

				// The axis spans the midpoint ± 60% of the last high-low range, which leaves 10%
				// padding on each side. High 110 and low 90 give 88 to 112; equal high and low
				// fall back to the scanned price range.
				double maxplus = midYStep + yRange * 0.6;
				double minplus = midYStep - yRange * 0.6;
				if (yRange == 0 && priceMax > priceMin) {
					maxplus = priceMax;
					minplus = priceMin;
				}

				// 设置坐标系中最大最小值
				multipleRenderer.setYAxisMin(minplus);
				multipleRenderer.setYAxisMax(maxplus);
				// 显示Y轴label顺序，minus--- norm --- plus
				if (df != null) {
					multipleRenderer.addYTextLabel(minplus, df.format(minplus));
					multipleRenderer.addYTextLabel(maxplus, df.format(maxplus));
				} else {
					multipleRenderer.addYTextLabel(minplus, Math.round(minplus) + "");
					multipleRenderer.addYTextLabel(maxplus, Math.round(maxplus) + "");
				}
				multipleRenderer.addYTextLabel(midYStep, NumberUtil
						.formatTrimmedAmount(midYStep + "", 1));
			}
			// 是否显示纵坐标网格
			multipleRenderer.setShowGridY(false);
			// x,y轴坐标颜色
			multipleRenderer.setAxesColor(CommonUtils.COLOR_GRAY);
			multipleRenderer.setLabelsColor(CommonUtils.COLOR_GRAY);
			// x,y轴坐标文字字体
			multipleRenderer.setLabelsTextSize(labelTextSize);
			// y轴标签右对齐
			multipleRenderer.setYLabelsAlign(Paint.Align.RIGHT);
			// 曲线末尾节点点大小
			multipleRenderer.setPointSize(5f);
			// 不显示曲线名称
			         multipleRenderer.setShowLegend(false);
		} else {
			multipleRenderer.setAxesColor(CommonUtils.COLOR_GRAY);
			// 设置图表的背景颜色
			multipleRenderer.setBackgroundColor(CommonUtils.COLOR_DAY_PAGE_BG);
			multipleRenderer.setMarginsColor(CommonUtils.COLOR_DAY_PAGE_BG);
			multipleRenderer.setApplyBackgroundColor(true);
		}

		return multipleRenderer;
	}

	/**
	 * 构建K线图形样式
	 * 
	 * @param mDatas
	 *            数据集
	 * @param pricetype
	 *            样式类型
	 * @param currentnum
	 *            显示的数据个数
	 * @param isrightalign
	 *            是否靠右显示最新数据
	 * @param clrstyle
	 *            样式标记
	 * @return
	 */
	public static XYMultipleSeriesRenderer buildBarRenderer(
			ArrayList<Map<String, String>> mDatas, String pricetype,
			int currentnum, boolean isrightalign, int clrstyle) {
		int count = 0;
		// 新建数据渲染器
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		// count is the number of rows. It bounds both panning and zooming to X positions 1..count.
		count = mDatas.size();
		// 添加曲线颜色
		XYSeriesRenderer rDown = new XYSeriesRenderer();
		// This is the only series renderer added, so it pairs with a one-series dataset under
		// checkDatasetRenderer.
		rDown.setColor(CommonUtils.COLOR_YELLOW);
		rDown.setLineWidth(2.6f);
		mRenderer.addSeriesRenderer(rDown);

		// 设置浏览最大范围
		mRenderer.setPanLimits(new double[] { 1, count, 0, 0 });

		// r and l are 5dp side margins in pixels and b is a 2dp bottom margin; only the top margin
		// depends on pricetype.
		int r = (int) DisplayUtil.dpToPx(5.0F);
		int l = (int) DisplayUtil.dpToPx(5.0F);
		// 设置x轴上不显示标签
		mRenderer.setXLabels(0);

		mRenderer.setZoomRate(3.0F);// 缩放系数调整


		int b = DisplayUtil.dpToPxInt(2.0F);
		// 设置图表边距
		if (pricetype.equals("3")) {// 布林带
			// 主图颜色
			mRenderer.setYLabelsColor(0, CommonUtils.COLOR_YELLOW);
			// Margins are top, left, bottom, right. Type "3" leaves 5px on top with yellow Y
			// labels for scale 0. Every other type leaves 35px on top and uses red labels.
			mRenderer.setMargins(new int[] { 5, l, b, r });
		} else {
			mRenderer.setYLabelsColor(0, CommonUtils.COLOR_RED);
			mRenderer.setMargins(new int[] { 35, l, b, r });
		}
		// 设置缩放范围
		mRenderer.setZoomLimits(new double[] { 1, count, 0, 0 });
		// 设置是否可以平移
		mRenderer.setPanEnabled(true, false);
		// 设置显示网格
		mRenderer.setShowGrid(true);
		// 设置x坐标轴标签居中对齐
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		// y轴标签左对齐
		mRenderer.setYLabelsAlign(Paint.Align.LEFT);
		// 设置背景色,网格外坐标显示的颜色
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(CommonUtils.COLOR_DAY_PAGE_BG);
		// 设置坐标轴颜色
		mRenderer.setAxesColor(CommonUtils.COLOR_GRAY);
		// 设置坐标轴的标签颜色
		mRenderer.setLabelsColor(CommonUtils.COLOR_GRAY);
		mRenderer.setXLabelsColor(CommonUtils.COLOR_LIGHT_GRAY);// x轴上的时间
		// x,y轴坐标文字字体
		mRenderer.setLabelsTextSize(labelTextSize);
		mRenderer.setYLabelsAlign(Paint.Align.LEFT);
		// 设置margin颜色
		mRenderer.setMarginsColor(CommonUtils.COLOR_DAY_PAGE_BG);
		// 设置跟随X轴计算值显示Y轴的值
		mRenderer.setShowCustomTextGridY(true);
		// 设置网格的色彩
		mRenderer.setGridColor(CommonUtils.COLOR_GRAY);
		// 不显示名称
		mRenderer.setShowLegend(false);
		// 设置柱条间距
		mRenderer.setBarSpacing(0.3);
		// 启用缩放功能，缩放x轴
		mRenderer.setZoomEnabled(true, false);
		// 判断移动曲线时X轴显示的个数
		if (isrightalign) {
			// With enough rows, the window shows the last currentnum positions: count 100 and
			// currentnum 40 give 61..100. With fewer rows, both remaining branches give
			// 1..currentnum, which leaves the right side empty.
			if (count >= currentnum) {// 数据大于时显示移动
				mRenderer.setXAxisMin(count - currentnum + 1 - 0.0);
				mRenderer.setXAxisMax(count - 0.0);
			} else if (count >= currentnum || (clrstyle == 1)) {
				mRenderer.setXAxisMin(1.0);
				mRenderer.setXAxisMax(currentnum);
			} else {// 数据不足时从左边开始
				mRenderer.setXAxisMin(1.0);
				mRenderer.setXAxisMax(currentnum);
			}
		} else {// 坐标从左边开始，不移动
			// 设置X轴上显示的最大/小值
			mRenderer.setXAxisMin(1.0);
			// The window always starts at position 1 and shows currentnum slots, whatever count
			// is.
			mRenderer.setXAxisMax(currentnum);
		}
		// 设置不显示y轴上刻度个数
		mRenderer.setYLabels(0);

		return mRenderer;
	}
}
