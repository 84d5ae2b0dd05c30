/*
 * Feeds a gallery that appears endless: it reports Integer.MAX_VALUE items and maps each position
 * back onto the real list by modulo, so scrolling wraps around. Each view is inflated anew, its
 * title row is pushed down by the bar height, and its label is shown or hidden. Its image is
 * requested through LoadImageWay with the content id, a 512 resource name, the download folder
 * from the application object and the thumbnail URL. The Handler given to the constructor is
 * passed to the loader on every call.
 */
package com.sj.catalogviewer.lib;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sj.catalogviewer.ui.GlobalVariable;
import com.obsaRia.catalogviewer_plus.R;

import java.util.List;
import java.util.Map;

/**
 * 
 * This class implements the gallery adapter
 * 
 */
public class Adapter_MainPageGallery extends BaseAdapter
{
	
	public boolean StopLoadImage = false;
	
    private List<Map<String, Object>> mygalleryList = null;

    LoadImageWay lazyImageHelper=new LoadImageWay();  //用來載入圖片
    
    private Handler myHandler;
    
    private Context _context;
	private LayoutInflater mInflater;
	
	private boolean tabmode=false;  //是否平板模式
	private int imageWidth = 0; /** Pixel value */
	private int imageHeight = 0; /** Pixel value */
	
	private int areaBarHeight=0; 
	
	private String PACKAGENAME=""; 

    public int listsize=0;
    private int ScreenHeight=0; 
	private boolean TabMode=false;
	private String download_PATH_image ="";

    public Adapter_MainPageGallery(Context context,
    							   List<Map<String, Object>> mygalleryList, 
    							   int imageWidth,
                                   int imageHeight, 
                                   String PACKAGENAME , 
                                   int ScreenHeight,
                                   boolean tabmode,
                                   int areaBarHeight,
                                   boolean TabMode,
                                   Handler myHandler)
    {
    	this.myHandler=myHandler;
    	this.tabmode=TabMode;
        this._context = context;
        this.mInflater = LayoutInflater.from(context);
        this.PACKAGENAME=PACKAGENAME;
        this.mygalleryList=mygalleryList;
        this.imageHeight=imageHeight;
        this.imageWidth=imageWidth;
        this.ScreenHeight=ScreenHeight;
        this.tabmode=tabmode;
        this.areaBarHeight=areaBarHeight; 
        
        // The application context must be a GlobalVariable or this cast throws; only its image
        // download path is read.
        GlobalVariable globalVariable = (GlobalVariable) context.getApplicationContext();
        download_PATH_image  = globalVariable.download_PATH_image ;
    }

    /**
     * Get count
     */
    @Override
    public int getCount()
    {
    	// Positions run far beyond the list size, so getItem and getItemId return the raw
    	// position, not a list index.
    	return  Integer.MAX_VALUE;
    }

    /**
     * Get item
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position)
    {
        return position;
    }

    /**
     * Get item id
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Get view
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @Override
    public View getView(final int positions, View convertView, ViewGroup parent)
    {
        GalleryAdapterViewHolder viewHolder = null;
        
      // This wraps the raw position: with three entries, position 7 gives 7 % 3 = 1. An empty list
      // makes this a division by zero, so the list must hold at least one entry.
      int position=  positions%mygalleryList.size(); 
      
        // 每次都建立新的 View
        if (0 == 0)
        {
            viewHolder = new GalleryAdapterViewHolder();
            convertView = mInflater.inflate(R.layout.layout_mainpage_gallery_item, null);
            
            // image
            viewHolder.imageView  =(ImageView) convertView.findViewById(R.id.mainpage_gallery_item_image);
            viewHolder.titleView  =(TextView) convertView.findViewById(R.id.mainpage_gallery_item_title);
            
            // mainpage_gallery_item_title_column  標題列 高度修正
            RelativeLayout title_column = ((RelativeLayout) convertView.findViewById(R.id.mainpage_gallery_item_title_column));
            
            RelativeLayout.LayoutParams temp_column = (RelativeLayout.LayoutParams) title_column.getLayoutParams();
            // Offsetting the title row by the bar height keeps it from being drawn under that bar;
            // a height of 0 leaves it at the top.
            temp_column.topMargin=areaBarHeight;
            title_column.setLayoutParams(temp_column);
            
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (GalleryAdapterViewHolder) convertView.getTag();

        }

        //取得map
        Map<String, Object> map = mygalleryList.get(position);
        String labelname=((String) (map.get("LABEL")));
        
        // An empty LABEL hides the title but keeps its space, while a missing LABEL would fail
        // here on length().
        if(labelname.length()==0){
        	  viewHolder.titleView.setVisibility(View.INVISIBLE);
        }else{
        
        	viewHolder.titleView.setText(labelname);
      
        	 viewHolder.titleView.setVisibility(View.VISIBLE);
        }

        // For a CONTENT_ID of "42" this gives "img_512_42"; the raw id is passed as well, together
        // with THUMBURL, to the loader.
        String resourceName = "img_512_"+(String) (map.get("CONTENT_ID"));
        //取得圖片
     lazyImageHelper.LoadPictureMutilWay(_context,(String) (map.get("CONTENT_ID")),resourceName,"image", ImageView.ScaleType.FIT_CENTER ,
    		                             ImageView.ScaleType.FIT_CENTER,download_PATH_image ,PACKAGENAME, viewHolder.imageView,
    		                             (String) (map.get("THUMBURL")),false,1,myHandler);
        
    	 return convertView;
        
    }

    /**
     * Holds only the two views read on each bind and is stored as the view's tag.
     */
    private static class GalleryAdapterViewHolder {
        ImageView  imageView;
        TextView titleView;
    }

}
