/*
 * Binds channel items to rows of an icon and a title. The icon is not fetched over the network
 * here. Instead, the file name at the end of the item's "pic_url" is looked up in
 * ATradeApp.stockInfo, which yields a local file path, and that file is decoded into a Bitmap.
 * Rows are looked up in a per-position SparseArray, and a miss inflates a new row with its
 * ViewHolder as the tag.
 */
package com.quarilia.mit_atrade.notice.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 频道列表Adapter
 */
public final class ChannelListAdapter<T> extends ListBaseAdapter<T> {

	static public final class ViewHolder {

		/** 频道图片 */
		ImageView icon;

		/** 频道标题 */
		TextView titleView;

	}

	/** 数据缓存View */
	private SparseArray<View> viewCache = new SparseArray<View>();

	/**
	 * Created in the constructor from the activity passed in.
	 */
	private BitmapUtils bitmapUtils;

	public ChannelListAdapter(Activity activity, ArrayList<T> arrayList) {
		super(activity, arrayList);
		bitmapUtils = new BitmapUtils(activity);
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {

		View cacheView;
		ViewHolder holder;

		// On a miss the row is inflated and its views found. A hit reuses the stored row and its
		// holder.
		if (viewCache.get(position) == null) {

			holder = new ViewHolder();
			cacheView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.home_channel_list_item, null);
			holder.icon = (ImageView) cacheView.findViewById(R.id.grid_view_img);
			holder.icon.setScaleType(ImageView.ScaleType.FIT_START);
			holder.titleView = (TextView) cacheView.findViewById(R.id.atype_name);
			cacheView.setTag(holder);

		} else {

			cacheView = viewCache.get(position);
			holder = (ViewHolder) cacheView.getTag();
		}

		@SuppressWarnings("unchecked")
		Map<String, Object> item = (Map<String, Object>) getItem(position);

		// A row whose item is null or has no "pic_url" is returned with nothing bound.
		if (item != null && item.containsKey("pic_url")) {
			// 按图片文件名取本地已下载的图片
			String fileName=((String)item.get("pic_url")).substring(((String)item.get("pic_url")).lastIndexOf("/")+1);
			// An icon whose file name has no stockInfo entry is left unset.
			if(ATradeApp.stockInfo.containsKey(fileName)){
				Bitmap bitmap=BitmapFactory.decodeFile(ATradeApp.stockInfo.get(fileName));
				AppLog.logError("bitmap", fileName+"*****"+ATradeApp.stockInfo.get(fileName)+"......");
				holder.icon.setImageBitmap(bitmap);
			}
			holder.titleView.setText((CharSequence) item.get("title"));
		}

		return cacheView;
	}
}
