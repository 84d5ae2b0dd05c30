/*
 * Binds a list of catalog item maps to grid cells, each showing a thumbnail, a name and a marker
 * for items that have children. Cells are recycled through a ViewHolder kept in the view's tag, so
 * every bind must rewrite the image, the click target, the marker and the text. A thumbnail tap
 * opens the child list when SONCOUNT is above zero, and otherwise the single-item view.
 */
package com.sj.catalogviewer.lib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sj.catalogviewer.ui.catalog.Activity_Catalog_List;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_Single;
import com.obsaRia.catalogviewer_plus.R;

import java.util.List;
import java.util.Map;

public class Adapter_CatalogGridView extends BaseAdapter
{
	LoadImageWay lazyImageHelper = new LoadImageWay(); // 用來載入圖片

	private Context context = null;
	private String PACKAGENAME = "";
	/**
	 * Each map must carry ID, PID, NAME, THUMB_CONTENT_ID and an Integer SONCOUNT; a missing
	 * SONCOUNT fails when it is unboxed for the comparisons.
	 */
	private List<Map<String, Object>> allData = null;
	private LayoutInflater mInflater;

	public Adapter_CatalogGridView(Context context, List<Map<String, Object>> allData, String PACKAGENAME)
	{
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.allData = allData;
		this.PACKAGENAME = PACKAGENAME;
	}

	public int getCount()
	{
		return allData.size();
	}

	public Object getItem(int arg0)
	{
		return allData.get(arg0);
	}

	public long getItemId(int arg0)
	{
		// The row position serves as the id, so an id follows the position rather than the item if
		// allData changes order.
		return arg0;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{

		// 圖片會出現錯亂狀況解決辦法 使用Holder 來解決圖片錯亂的問題
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.item_info_catalog_grid_list, null); // VIEW

			holder.gridImage = (ImageView) convertView.findViewById(R.id.item_info_catalog_grid_list_logoimage); // 圖片
			holder.gridImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			holder.llname = (TextView) convertView.findViewById(R.id.item_info_catalog_grid_list_title); // 標題

			// 檢查是否有下層內容
			holder.mutilelineReativelayout = (RelativeLayout) convertView.findViewById(R.id.item_info_catalog_grid_list_mutilline);

			convertView.setTag(holder);// 綁定ViewHolder對象

		}
		else
		{
			holder = (ViewHolder) convertView.getTag();// 重獲ViewHolder
		}

		// The listener is set on every bind, not only on inflate, so a recycled cell opens the
		// item now at this position rather than the one it showed before.
		holder.gridImage.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				Map<String, Object> map = allData.get(position); // 綁定了

				if ((Integer) map.get("SONCOUNT") > 0)
				{
					Intent it = new Intent(context, Activity_Catalog_List.class);
					// The list screen opens at level 2 with this item's ID, while the single view
					// below is given PID instead.
					it.putExtra("nowLevel", 2);
					it.putExtra("ID", (String) (map.get("ID")));
					context.startActivity(it);
				}
				else
				{
					// 點擊，如果沒有子階層的話就進入大圖模式
					Intent it = new Intent(context, Activity_Catalog_Single.class);
					it.putExtra("ID", (String) (map.get("PID")));
					context.startActivity(it);
				}

			}
		});

		// 圖片網址要換圖片的id , 從資料庫查詢出來是THUMB_CONTENT_ID
		Map<String, Object> mapdata = allData.get(position); // 綁定了

		// For a THUMB_CONTENT_ID of "107" the name becomes "eca_107".
		String resoursename = "eca_" + (String) (mapdata.get("THUMB_CONTENT_ID")); // 圖片名稱加上 eca_ 前綴

		Log.v("Debug", ">>>>>>>>>>>>>>>> 使用圖像名 =" + resoursename + "直接用低解析");
		lazyImageHelper.loadImageByThread(context, PACKAGENAME, holder.gridImage, resoursename, ImageView.ScaleType.CENTER_INSIDE, ImageView.ScaleType.CENTER_INSIDE, true);

		// 要判斷是不是多件 ==0 代表沒其他的下層
		if ((Integer) mapdata.get("SONCOUNT") == 0)
		{
			// INVISIBLE rather than GONE keeps the marker's space, so the cell's layout does not
			// shift between items with and without children.
			holder.mutilelineReativelayout.setVisibility(View.INVISIBLE);
		}
		else
		{
			// 有子階層 -> 啟動顯示
			holder.mutilelineReativelayout.setVisibility(View.VISIBLE);
		}

		holder.llname.setText((String) (mapdata.get("NAME")));

		return convertView;
	}

	// 實例化ViewHolder
	public final class ViewHolder
	{
		public ImageView gridImage; // 圖片
		public TextView llname; // 標題
		public RelativeLayout mutilelineReativelayout; // 是否有下層
	}

}
