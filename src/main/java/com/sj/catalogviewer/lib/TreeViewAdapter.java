/*
 * Shows a collapsible category tree as a flat list: only visible rows sit in rootEleList, and each
 * node's children are spliced in right after it when it expands and removed when it collapses. The
 * static helpers build the full node list by walking a directory depth-first, and onClick expands
 * from that list. onClick either toggles a branch, opens a type-specific activity for a leaf
 * outside tab mode, or reports the selection through the callback in tab mode. In tab mode the
 * visible rows and focus are stored in GlobalVariable per adapterType, and the constructor
 * restores them.
 */
package com.sj.catalogviewer.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_Single;
import com.sj.catalogviewer.ui.photo.Activity_Image_List;
import com.sj.catalogviewer.ui.tree.Fragment_oTree_Category;
import com.sj.catalogviewer.ui.video.Activity_Video_Single;
import com.obsaRia.catalogviewer_plus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreeViewAdapter extends ArrayAdapter {
	/**
	 * Shared id counter for createTree; getTreeNodes resets it to 1, so ids restart on every
	 * rebuild.
	 */
	private static int nodeId = 1;
	
	private Context context;
	// 树节点列表
	private ArrayList<TreeElementBean> rootEleList = new ArrayList<TreeElementBean>();
	private LayoutInflater mInflater;
	/**
	 * Drawn on expanded branches; collapse is drawn on collapsed branches and, hidden, on leaves.
	 */
	private Bitmap expand;
	private Bitmap collapse;
	
	private int nowFocus=0;//当前选择的位置
	private String nowFocusID;//当前选择的位置的ID
	
	private int nowClickPosition=0;//当前点击的位置
	private int nowSon=0;
	
	/**
	 * Expected to be "image", "video" or "catalog"; any other value restores nothing, saves
	 * nothing and opens no activity.
	 */
	private String adapterType=null;
	
	/**
	 * In tab mode leaf clicks go to the callback and tree state is kept in GlobalVariable;
	 * otherwise a leaf click opens a new activity.
	 */
	private boolean TabMode=false;
	
	// 构造函数
	public TreeViewAdapter(Context context, int textViewResourceId,List<TreeElementBean> objects,String adapterType,Fragment_oTree_Category.OnHeadlineSelectedListener callback,boolean TabMode) {
		super(context, textViewResourceId, objects);
		this.TabMode=TabMode;
		this.context = context;
		this.adapterType=adapterType;
		
		// Stays false when tab mode has no saved rows for this adapterType, so the tree is rebuilt
		// from objects below.
		boolean haveOldTreeData=false;
		
		if(TabMode){
			GlobalVariable gv=(GlobalVariable)context.getApplicationContext(); 
			if(adapterType.equals("image")){
				if(gv.rootEleList_image.size()>0){
					rootEleList.clear();
					rootEleList.addAll(gv.rootEleList_image);
					haveOldTreeData=true;
					nowFocus=gv.nowFocus_image;
					nowFocusID=gv.nowFocusID_image;
				}
			}else if(adapterType.equals("video")){
				if(gv.rootEleList_video.size()>0){
					rootEleList.clear();
					rootEleList.addAll(gv.rootEleList_video);
					haveOldTreeData=true;
					nowFocus=gv.nowFocus_video;
					nowFocusID=gv.nowFocusID_video;
				}
			}else if(adapterType.equals("catalog")){
				if(gv.rootEleList_catalog.size()>0){
					rootEleList.clear();
					rootEleList.addAll(gv.rootEleList_catalog);
					haveOldTreeData=true;
					nowFocus=gv.nowFocus_catalog;
					nowFocusID=gv.nowFocusID_catalog;
				}
			}
			Log.d("Debug4", "rrrrrrrrrrrr  nowFocus:"+nowFocus);
			// Fresh tree: only level-0 nodes are visible and every node starts collapsed, so later
			// expansion shows only direct children.
			if(haveOldTreeData==false){
				Iterator iter = objects.iterator();
				while(iter.hasNext())   {
					TreeElementBean node=(TreeElementBean)iter.next();
					int lev = node.getLevel();
					if (lev == 0)
						rootEleList.add(node);
					node.setExpanded(false);
				}
			}
		}else{
			Iterator iter = objects.iterator();
			while(iter.hasNext())   {
				TreeElementBean node=(TreeElementBean)iter.next();
				int lev = node.getLevel();
				if (lev == 0)
					rootEleList.add(node);
				node.setExpanded(false);
			}
		}
		
		

		
		mInflater = LayoutInflater.from(context);
		// Loads both arrow bitmaps once here, so getView can reuse them for every row.
		collapse = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ibooth_list_arrow_down22x);// 箭拢
		expand = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ibooth_list_arrow_up22x);// 箭探
		
		
		mCallback=callback;
		
	}

	@Override
	public int getCount() {
		// Counts only the visible rows, not every node passed in as objects.
		return rootEleList.size();
	}

	@Override
	public Object getItem(int position) {
		return rootEleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call instead of reusing convertView.
		convertView = mInflater.inflate(
				R.layout.layout_tree_category_item, null);
		ViewHolder holder = new ViewHolder();
		holder.text = (TextView) convertView
				.findViewById(R.id.text);
		holder.headcolor = (ImageView) convertView
				.findViewById(R.id.headcolor);
		holder.icon2 = (ImageView) convertView
				.findViewById(R.id.icon2);
		convertView.setTag(holder);

		// Indents by level: level 0 gets 20 px, level 1 gets 100 px, level 2 gets 150 px.
		int level = rootEleList.get(position).getLevel();
		if(rootEleList.get(position).getLevel()==0){
			holder.text.setPadding(20 * (level + 1), holder.headcolor.getPaddingTop(), 0 ,  holder.headcolor.getPaddingBottom());
		}else{
			holder.text.setPadding(50 * (level + 1), holder.headcolor.getPaddingTop(), 0 ,  holder.headcolor.getPaddingBottom());
		}
		holder.text.setText(rootEleList.get(position).getNodeName());
		if (rootEleList.get(position).isHasChild()
				&& !rootEleList.get(position).isExpanded()) {
			holder.icon2.setImageBitmap(collapse);
		} else if (rootEleList.get(position).isHasChild()
				&& rootEleList.get(position).isExpanded()) {
			holder.icon2.setImageBitmap(expand);
		}else if (!rootEleList.get(position).isHasChild()) {
			holder.icon2.setImageBitmap(collapse);
			holder.icon2.setVisibility(View.INVISIBLE);
		}
		// The focused row gets a black marker, and the rows whose parent id matches the focused
		// node's id get a grey one.
		if(nowFocus==position){
			holder.headcolor.setBackgroundColor(Color.rgb(0, 0, 0));
			holder.headcolor.setVisibility(View.VISIBLE);
		}else if(isFocusChild(position)){
			holder.headcolor.setBackgroundColor(Color.rgb(100, 100, 100));
			holder.headcolor.setVisibility(View.VISIBLE);
		}else{
			holder.headcolor.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	/**
	 * True when the row's parent id equals the focused node id, which makes it a child of the
	 * focused node.
	 */
	private boolean isFocusChild(int position) {
		if(nowFocusID == rootEleList.get(position).getUpNodeId()   ){
			return true;
		}
		return false;
	}
	/**
	 * nodeList_temp must hold every node, not just the visible ones, because expansion searches it
	 * for children. sca is the adapter that is told to refresh.
	 */
	public void onClick(int position, ArrayList<TreeElementBean> nodeList_temp, TreeViewAdapter sca) {
		
		
		
		boolean gotoNewActivty=true;
		
        //临时变量，为了简化代码
        TreeElementBean elementtemp = rootEleList.get(position);
        
        Log.d("Debug4", "-------onClick----------    position:"+position+"    -------------------------------");
        Log.d("Debug4", "                       getId():"+elementtemp.getId());
        Log.d("Debug4", "               getCategoryID():"+elementtemp.getCategoryID());
        Log.d("Debug4", "                 getNodeName():"+elementtemp.getNodeName());
        Log.d("Debug4", "                 isHasParent():"+elementtemp.isHasParent());
        Log.d("Debug4", "                    getLevel():"+elementtemp.getLevel());
        Log.d("Debug4", "                    isHasChild():"+elementtemp.isHasChild());
        
		// Focus moves to the clicked row before any rows are inserted or removed, so its position
		// and id are the row as it was clicked.
		nowClickPosition=position;
		nowFocus=position;
		nowFocusID=rootEleList.get(position).getId();
		
		
		
		
        if (elementtemp.isHasChild()) {//有儿子就折叠或展开菜单
            //如果已经展开需要调整为折叠状态，如果是折叠状态需要展开子目录
            if (elementtemp.isExpanded()) {
            	// Collapsing shows nothing new, so the tab-mode callback is skipped.
            	gotoNewActivty=false;
            	rootEleList.get(position).setExpanded(false);
                TreeElementBean element = rootEleList.get(position);
                int i = position + 1;

                ArrayList<TreeElementBean> tempEle = new ArrayList<TreeElementBean>();
                // Descendants form a contiguous run of deeper-level rows right after the node.
                // E.g. a node at level 1 at position 3 removes rows 4, 5… until a row of level 1
                // or less appears.
                while (i < rootEleList.size() && element.getLevel() < rootEleList.get(i).getLevel()) {
                	tempEle.add(rootEleList.get(i));
                    i++;
                }
                rootEleList.removeAll(tempEle);
                sca.notifyDataSetChanged();
            } else {
                // Inserts the direct children in their order in nodeList_temp. E.g. at position 2,
                // two children land at 3 and 4.
                rootEleList.get(position).setExpanded(true);
                int n = 0;
                Iterator iter = nodeList_temp.iterator();
                while(iter.hasNext())   {
                	TreeElementBean element=(TreeElementBean)iter.next();
                	if(element.getUpNodeId() == rootEleList.get(position).getId()){
                        element.setExpanded(false);//下一级默认是折叠的
                        rootEleList.add(position + 1 + n, element);
                        n++;
                	}
                }
                sca.notifyDataSetChanged();
                
            }

        }else{//没有儿子就打开新窗口

        	// A leaf only launches an activity outside tab mode; in tab mode the callback below
        	// handles it.
        	if(!TabMode){
	        	
	            Intent it = null;
	            
	            
	    		if(adapterType.equals("image")){
	    			it = new Intent(context, Activity_Image_List.class);
	    		}else if(adapterType.equals("video")){
	                it = new Intent(context, Activity_Video_Single.class);
	    		}else if(adapterType.equals("catalog")){
	                it = new Intent(context, Activity_Catalog_Single.class);
	    		}
	            
	    		// The new activity gets the leaf's category and name, and this row's position as
	    		// fatherListIndex. The current activity is finished before it starts.
	    		if(it!=null){
	                it.putExtra("INDEXITEM", 0);
	                it.putExtra("TYPEID",  0 );
	                it.putExtra("CATEGORYID",  elementtemp.getCategoryID() );
	                it.putExtra("TITLENAME",   elementtemp.getNodeName() );
	                it.putExtra("TreeMode",   true );
	                it.putExtra("fatherListIndex",   position );
					((Activity) context).finish();
	                ((Activity) context).overridePendingTransition(   R.anim.anim_stay_orig,   R.anim.slide_left_out );
	                context.startActivity(it);
	    		}
	    		
        	}

        }
		// Saves the rows and focus after every click, so a new adapter in tab mode restores this
		// exact tree.
		if(TabMode){
			GlobalVariable gv=(GlobalVariable)context.getApplicationContext(); 
			Log.d("Debug4", "ssssssssssss  nowFocus:"+nowFocus);
			if(adapterType.equals("image")){
				gv.rootEleList_image.clear();
				gv.rootEleList_image.addAll(rootEleList);
				gv.nowFocus_image=nowFocus;
				gv.nowFocusID_image=nowFocusID;
			}else if(adapterType.equals("video")){
				gv.rootEleList_video.clear();
				gv.rootEleList_video.addAll(rootEleList);
				gv.nowFocus_video=nowFocus;
				gv.nowFocusID_video=nowFocusID;
			}else if(adapterType.equals("catalog")){
				gv.rootEleList_catalog.clear();
				gv.rootEleList_catalog.addAll(rootEleList);
				gv.nowFocus_catalog=nowFocus;
				gv.nowFocusID_catalog=nowFocusID;
			}
		}
        
        
		// Fires for leaf clicks and for expanding, never for collapsing.
		if(gotoNewActivty && TabMode && mCallback!=null){
			mCallback.onCategoryNodeSelected(adapterType,
					elementtemp.getCategoryID(),
					elementtemp.getNodeName(),
					elementtemp.getLevel(),
					elementtemp.getId(),
					elementtemp.isHasChild());
		}
        
		
	}

	class ViewHolder {
		TextView text;
		ImageView icon2;
		ImageView headcolor;
	}
	
	/**
	 * Recursive depth-first walk, so each node's descendants follow it directly in nodeList.
	 */
	private static void createTree(TreeElementBean parNode, File file, ArrayList<TreeElementBean> nodeList) {
        if (file.isDirectory()) {
        	parNode.setHasChild(false);
            // A directory is a parent only if it lists at least one entry; a plain file gets no
            // hasChild change here.
            if (file.list().length>0) {
            	parNode.setHasChild(true);
            }
            for (File subFile : file.listFiles()) {
                // Incremented before use, so the first child gets id 2, after the root's 1.
                nodeId++;
                TreeElementBean subNode = new TreeElementBean(
                        format(nodeId), 
                        subFile.getName(),
                        true, 
                        subFile.isDirectory(), 
                        parNode.getId(), 
                        parNode.getLevel() + 1,
                        false,
                        parNode.getCategoryID());
                nodeList.add(subNode);
                createTree(subNode, subFile, nodeList);
            }
        }
    }
	
	/**
	 * Builds only into an empty list, so calling it on a filled list leaves the list unchanged. A
	 * rootPath that is not a directory adds nothing.
	 */
	public static void getTreeNodes(ArrayList<TreeElementBean> nodeList, String rootPath) {
		nodeId=1;
		if (nodeList.size() == 0) {
            File root = new File(rootPath);
            if (root.isDirectory()) {
                TreeElementBean rootNode = new TreeElementBean(
                        format(1), 
                        root.getName(),
                        false, 
                        true, 
                        format(0), 
                        0, 
                        false,
                		"");
                nodeList.add(rootNode);
                createTree(rootNode, root, nodeList);
            }
        }
    }
	
	/**
	 * Zero-pads to two digits with a grouping separator from the default locale: 1 → "01", 12 →
	 * "12", 1234 → "1,234".
	 */
	protected static String format(int n) {
        return String.format("%1$,02d", n);
    }
	
	/**
	 * May be null; onClick then skips the notification.
	 */
	Fragment_oTree_Category.OnHeadlineSelectedListener mCallback;  
	
	
}
