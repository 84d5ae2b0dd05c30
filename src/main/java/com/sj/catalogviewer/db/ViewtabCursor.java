/*
 * Reads a catalog held in an SQLite database and hands the rows to callers as lists of HashMaps
 * keyed by column names, or as TreeElementBean nodes. Nearly every method builds its own
 * DatabaseHelper from the stored context and database name, opens the database, runs its queries
 * and closes it before returning, so no connection is kept between calls. The queries follow one
 * chain: APP_MENU entries point to categories through APP_MENU_CATEGORY, CATEGORY rows nest by
 * PID, and CONTENT rows hang off categories through CONTENT_CATE_MAPPING. The two tree builders
 * share the static nodeId counter, and the download-name methods use a separate mydb.db file
 * instead of the named catalog database.
 */
package com.sj.catalogviewer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.lib.TreeElementBean;
import com.sj.catalogviewer.model.DownFileModel;
import com.sj.catalogviewer.ui.GlobalVariable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewtabCursor
{
	/**
	 * Shared by every instance, this counter numbers tree nodes. The two tree builders reset it to
	 * 0, and they and createTree increment it before each node, so ids start at 1 and stay unique
	 * across one build, including across all three lists of get_tree_category_FromDatabase3.
	 */
	private static int nodeId = 1;	
	private Context context = null;
	private String DatabaseName = null;
	/**
	 * Name of the table in mydb.db that the download-file methods insert into, update, read and
	 * empty; it is spliced into the SQL text because table names cannot be bound as parameters.
	 */
	private String DownFileNameUpdate = "downFileNameUpdate";
	
	/**
	 * Only stores the two values; nothing is opened here, and each query method later builds its
	 * own DatabaseHelper from them.
	 */
	public ViewtabCursor(Context context, String DatabaseName) 
	{
		this.context = context;
		this.DatabaseName = DatabaseName;
	}
	
	/**
	 * Copies the asset sourceFilename to the databases folder under the app's files directory as
	 * desFilename. When that file already exists and overWrite is false nothing happens; otherwise
	 * the copy replaces any existing file, since FileOutputStream truncates it on open.
	 */
	public void setDatabase(String sourceFilename, String desFilename, boolean overWrite){
	    String DB_PATH =context.getFilesDir().getPath()+"/databases/";
	    Log.d("Debug", "檢查資料庫    "+sourceFilename+"===="+DB_PATH+desFilename);

	    File checkFile = new File(DB_PATH+desFilename);
	    if (checkFile.exists() && overWrite == false){      
	        Log.d("Debug", "資料庫己存在");
	    }else{
	        // mkdir creates only the last directory level; the files directory above it comes from
	        // getFilesDir, which Android creates on demand.
	        File f = new File(DB_PATH);
	        if (!f.exists()){
	            f.mkdir();
	        } 
	        
	      try {
	    	  InputStream is = context.getAssets().open(sourceFilename);
	          Log.d("Debug", "載入新資料庫");

	          OutputStream os = new FileOutputStream(DB_PATH+desFilename);
	          byte[] buffer = new byte[1024];
	          int length;
	          // read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
	          // bytes is written with its real length, so a short final read adds no leftover
	          // bytes from the previous chunk.
	          while ((length = is.read(buffer))>0){
	              os.write(buffer, 0, length);
	          }
	          os.flush();
	          os.close();
	          is.close();
	      } catch (Exception e){
	              e.printStackTrace();
	      }
	    }
	}
	
	/**
	 * Returns one map per LANGUAGE row with keys LANG_CODE and SHOW_NAME, in SORT_ID order.
	 */
	public List<Map<String, Object>> getLanguageFromDatabase(){
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		
		String sql = "SELECT LANG_CODE,SHOW_NAME FROM LANGUAGE ORDER BY SORT_ID";
		
		Cursor result = mdb.rawQuery(sql, null);
		
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop body
		// never runs and an empty list is returned.
		result.moveToFirst();
		
		while(result.isAfterLast() == false) {
			Map<String, Object>  map = new HashMap<String, Object> ();
			 map.put("LANG_CODE", result.getString(0));	
			 map.put("SHOW_NAME", result.getString(1));		
			 all.add(map);	
			 result.moveToNext();
		}
		
		mdb.close();
		
		return all;		
	}

	
	
	/**
	 * Counts the categories attached to the first APP_MENU row whose TYPE equals typename; with
	 * several such rows only the one the cursor reaches first is counted. Returns 0 when no menu
	 * row matches.
	 */
	public int get_L1_CountImage_Type_ListFromDatabase(String COM_ID, String typename){
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		
		String sql = "SELECT ID FROM APP_MENU WHERE TYPE = ?";
		String[] args = {typename};	
		Cursor result = mdb.rawQuery(sql, args);		
		int count = 0;		
		String resID;
		if(result.getCount() > 0) {			
			result.moveToFirst();
		    resID  = result.getString(0);
		    
			// COUNT always yields exactly one row, so moveToFirst followed by getInt(0) reads the
			// count directly; a menu linked to three categories returns 3.
			sql = "SELECT COUNT(CATEGORY_ID) FROM APP_MENU_CATEGORY WHERE APP_MENU_ID = ?";	
			String[] args2 = {resID};
			result = mdb.rawQuery(sql, args2);			
			result.moveToFirst();	
			count = result.getInt(0);
		}			
		mdb.close();		
		return count;		
	}
	
	
	/**
	 * Counts the direct children of PID in CATEGORY; grandchildren are not included.
	 */
	public int get_L2_CountImage_Type_ListFromDatabase(String COM_ID, String PID){
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		
		String sql = "SELECT COUNT(ID) FROM CATEGORY WHERE PID = ?";
		String[] args2 = {PID};			
		Cursor result = mdb.rawQuery(sql, args2);	
		int count = 0;
		
		if(result.getCount() > 0) {
		
		result.moveToFirst();		
		count = result.getInt(0);
		}
		
		mdb.close();		
		return count;		
	}
	
	/**
	 * Reports whether any CATEGORY row names nowID as its parent; only the row count matters, so
	 * the ORDER BY has no effect on the answer. Opens and closes its own connection on every call,
	 * including the per-row calls made by the tree builders.
	 */
	private boolean checkNodeChild(String nowID){
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		
		boolean hasChild;
		
		String sql = "SELECT ID FROM CATEGORY WHERE PID = ? ORDER BY SORT_NUM";
		String[] args3 = {nowID};			
		Cursor result = mdb.rawQuery(sql, args3);
		
		hasChild = (result.getCount() > 0);
		 
		mdb.close();
		
		return hasChild;		
	}
	
	/**
	 * Adds every descendant of nowID to nodeList depth-first: each child is appended, then its
	 * whole subtree, before the next child. Each new node takes the next value of nodeId, the id
	 * of parNode as its parent id and a level one higher than parNode.
	 */
	private void createTree(TreeElementBean parNode, String nowID, ArrayList<TreeElementBean> nodeList){
		
		Log.d("Debug", "====       createTree   >" + nowID);
		
		TreeElementBean subNode;
	    
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		
		// Children are visited in descending SORT_NUM, the opposite of the ascending order used
		// for the top-level nodes, so of two children with SORT_NUM 1 and 2 the one with 2 is
		// appended first.
		String sql = "SELECT ID,NAME FROM CATEGORY WHERE PID = ?  ORDER BY SORT_NUM DESC";
		String[] args3 = {nowID};		
		
		Cursor result= mdb.rawQuery(sql, args3);
		
		if(result.getCount() > 0) {
			
			result.moveToFirst();
			while(result.isAfterLast() == false) {
				
				Log.d("Debug", "====          > son: " + result.getString(1));
				boolean haveson = checkNodeChild(result.getString(0));
					
				// Incrementing before format means the counter always holds the id of the last
				// node added; after node "03" the next child gets "04".
				nodeId++;
				 subNode = new TreeElementBean(format(nodeId),	
				 result.getString(1), true, haveson, parNode.getId(), parNode.getLevel() + 1, false, result.getString(0));				 
				 nodeList.add(subNode);
				 
				  // Recursion happens only when checkNodeChild found children, so a leaf category
				  // costs one extra child query but no further createTree call.
				  if(haveson) {
					  
						createTree(subNode, result.getString(0), nodeList);		
						
						  Log.d("Debug", "==== haveson:<<< " + nowID);
					  
				  } else {
					  
					  Log.d("Debug", "==== NOson:<<<< " + nowID);
				  }
				 
				 result.moveToNext();
			}		
		}
		mdb.close();
	}
	

	/**
	 * Fills nodeList with the category tree under every APP_MENU entry of the given TYPE,
	 * top-level categories in SORT_NUM order with each one's descendants right after it. Nothing
	 * is added when nodeList already holds entries or when no menu row matches.
	 */
	public void get_tree_category_FromDatabase(String COM_ID, String typename, ArrayList<TreeElementBean> nodeList){
			
			DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
			SQLiteDatabase mdb = helper.getReadableDatabase();
		    
			// Resetting here makes each build number its nodes from 1; the reset happens even when
			// the list is already filled and nothing is rebuilt.
			nodeId = 0;
			TreeElementBean subNode;
			
			 if(nodeList.size() == 0) {
			
			    String sql = "SELECT ID FROM APP_MENU WHERE TYPE = ?  ORDER BY SORT_ID"; 
			    String[] args = {typename};		
			    Cursor result = mdb.rawQuery(sql, args);
			    
			    if(result.getCount() == 0) {
			    	
			    	return;
			    }
			    
			    // Menu ids are copied into a list first because the same cursor variable is
			    // reassigned to the category query inside the loop below.
			    List<String> typelist = new ArrayList<String>();
			    String resID;
				result.moveToFirst();
				while(result.isAfterLast() == false) {				
					 typelist.add(result.getString(0));		
					 result.moveToNext();
				}
			    
				
			    for(int j = 0; j < typelist.size(); j ++) {
			    	
			    	resID  = typelist.get(j);
			    					
					String sql1 = "SELECT NAME,ID FROM CATEGORY WHERE ID IN (SELECT CATEGORY_ID FROM APP_MENU_CATEGORY WHERE APP_MENU_ID = ?)  ORDER BY SORT_NUM";
					String[] args3 = {resID};		
					
					result= mdb.rawQuery(sql1, args3);
					if(result.getCount() > 0) {
						
						result.moveToFirst();
						while(result.isAfterLast() == false) {	
								
							 nodeId++;
							 
							 Log.d("Debug", "====111subNode> " + result.getString(0));
							 boolean haveson = checkNodeChild(result.getString(1));
							 // Top-level nodes get parent id format(0), which is "00", and level
							 // 0. Worked order: a menu with categories A (SORT_NUM 1, children A1
							 // with 1 and A2 with 2) and B (SORT_NUM 2) yields A "01", A2 "02", A1
							 // "03", B "04".
							 subNode = new TreeElementBean(format(nodeId),	result.getString(0), true, haveson, format(0), 0, false, result.getString(1));				 
							 nodeList.add(subNode);
							 
							  if(haveson) {
								  
									createTree(subNode, result.getString(1), nodeList);	
							  }
							
							 result.moveToNext();
						}
							
					} 		
				    	
			    }
		}	 	
		Log.d("Debug", "====-----OKOKOKOK get tree---------------------------\n\n\n\n");
		mdb.close();
	}
	
	/**
	 * Returns true only when the category's IS_LOCKED value is exactly "Y"; a missing row, any
	 * other value or a thrown exception gives false. The finally block closes the database on
	 * every path, including the return from the catch.
	 */
	public boolean checkCategoryIsLock(String id){
		 
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		boolean resVal = false;
		
		try {
			
		String sql = "SELECT IS_LOCKED FROM CATEGORY WHERE ID = ? ";
		String[] args3 = {id};		
		Cursor result = mdb.rawQuery(sql, args3);
		
		if(result.getCount() > 0) {
			
			result.moveToFirst();
			resVal = result.getString(0).equals("Y");
		} 
		
		} catch (Exception e) {
			return resVal;
		} finally {
			
		mdb.close();
		}
		return resVal;
	}
	
	/**
	 * Builds three category trees in one call from the APP_MENU rows the query returns, sending
	 * each menu's categories to nodeListImage, nodeListVideo or nodeListCatalog by the row's TYPE.
	 * The lists are not cleared first, and nodeId runs on across all three lists, so ids are
	 * unique over the whole call.
	 */
	public void get_tree_category_FromDatabase3(String COM_ID,  ArrayList<TreeElementBean> nodeListImage, ArrayList<TreeElementBean> nodeListVideo, ArrayList<TreeElementBean> nodeListCatalog){
			
			DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
			SQLiteDatabase mdb = helper.getReadableDatabase();		    
			nodeId = 0;
			TreeElementBean subNode;
			
			
			 String sql = "SELECT ID,TYPE FROM APP_MENU WHERE ((TYPE = ?) || (TYPE = ?) || (TYPE = ?))  ORDER BY SORT_ID"; 
			 String[] args = {"image", "video", "catalog"};		
			 Cursor result = mdb.rawQuery(sql, args);
			    
				 if(result.getCount() == 0) {
				    	
				    	return;
				    }
			
			    // Menu ids and types are copied into maps because the cursor variable is
			    // reassigned by the queries inside the loop.
			    List<Map<String, Object>> typelist = new ArrayList<Map<String, Object>>();
			    String resID;
			    String typename;
				result.moveToFirst();
				
				while(result.isAfterLast() == false) {				
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ID", result.getString(0));
				map.put("TYPE", result.getString(1));
				typelist.add(map);	
				result.moveToNext();
				}
			    
				
			    for(int j = 0; j < typelist.size(); j ++) {
			    	
			    	Map<String, Object>  map = typelist.get(j);
			    	resID  = (String)map.get("ID");
			    	typename  = (String)map.get("TYPE");
		    					
					sql = "SELECT CATEGORY_ID FROM APP_MENU_CATEGORY WHERE APP_MENU_ID = ?";        
					String[] args2 = {resID};		
					result= mdb.rawQuery(sql, args2);
					
					List<String> templist = new ArrayList<String>();
					if(result.getCount() > 0) {
						
						result.moveToFirst();
						while(result.isAfterLast() == false) {					 
							 templist.add(result.getString(0));
							 result.moveToNext();
						}	
					} 
					
					
					// Each category id from APP_MENU_CATEGORY is looked up on its own; ids with no
					// CATEGORY row are skipped without using up a node id.
					for(int i = 0; i < templist.size(); i ++) {	
						
							  sql = "SELECT NAME FROM CATEGORY WHERE ID = ?  ORDER BY SORT_NUM DESC";
							  String[] args3 = {templist.get(i)};		
							  result= mdb.rawQuery(sql, args3);
							  
								if(result.getCount() > 0) {
									
									result.moveToFirst();						
									nodeId++;									 
									 // Unlike get_tree_category_FromDatabase, the top-level node
									 // is always marked as having children without asking
									 // checkNodeChild; createTree simply adds nothing when there
									 // are none.
									 subNode = new TreeElementBean(format(nodeId),	result.getString(0), true, true, format(0), 0, false, templist.get(i));				 
									 // A menu whose TYPE matches none of the three names builds a
									 // node but adds it to no list; its id is still taken from
									 // nodeId.
									 if(typename.equals("image")) {
										 
										 nodeListImage.add(subNode);	
										 createTree(subNode,  templist.get(i), nodeListImage);
										 
									 } else if(typename.equals("video")) {
										 
										 nodeListVideo.add(subNode);		
										 createTree(subNode,  templist.get(i), nodeListVideo);
										 
									 } else if(typename.equals("catalog")) {
										 
										 nodeListCatalog.add(subNode);	
										 createTree(subNode,  templist.get(i), nodeListCatalog);
									 }						
								}
					}		
			    }
			    Log.d("Debug4", "====-----OKOKOKOK get tree---------------------------- ");
				mdb.close();
			
	}
	
	/**
	 * Formats an int as at least two digits with zero padding and the locale's grouping separator:
	 * 0 gives "00", 7 gives "07", 12 gives "12", and 1234 gives "1,234" where commas group digits.
	 * These strings serve as the node ids and parent ids of the trees.
	 */
	protected static String format(int value) {
		return String.format("%1$,02d", value);
	} 
	
	
	/**
	 * Same child test as checkNodeChild, used by the search helpers; true when at least one
	 * CATEGORY row has nowID as its PID.
	 */
	private boolean checkSearchSon(String nowID){
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		boolean hasChild;
		
		String sql = "SELECT ID FROM CATEGORY WHERE PID = ?";
		String[] args3 = {nowID};			
		Cursor result = mdb.rawQuery(sql, args3);
		
		hasChild = (result.getCount() > 0);	 
		mdb.close();
		return hasChild;		
	}
	
	/**
	 * Appends one map per CONTENT_CATE_MAPPING row of category nowID, holding only the CONTENT_ID
	 * key; callers that need titles look them up afterwards.
	 */
	private void getSeaerchMAPPING(String nowID, List<Map<String, Object>> all){
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		
		String sql = "SELECT CONTENT_ID,TITLE FROM CONTENT_CATE_MAPPING WHERE CATEGORY_ID = ?";
		String[] args3 = {nowID};		
		
		Cursor result = mdb.rawQuery(sql, args3);
		if(result.getCount() > 0) {
			
			
			result.moveToFirst();
			while(result.isAfterLast() == false) {
					
					Map<String, Object>  map = new HashMap<String, Object> ();
					 map.put("CONTENT_ID", result.getString(0));
				      all.add(map);					 
					 result.moveToNext();
				}	
			} 
		
		mdb.close();
	}
	
	
	/**
	 * Collects content ids from the leaves under nowID: a child with children of its own is
	 * descended into, while a childless child contributes its mapping rows. When nowID itself has
	 * no children, its own mapping rows are collected, so a call on a leaf still returns that
	 * leaf's content. Mapping rows of categories that have children are never collected.
	 */
	private void getSeaerchSon(String nowID, List<Map<String, Object>> all){
		Log.d("Debug", "==>getSeaerchSon_nowID="+nowID);
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		
		String sql = "SELECT ID FROM CATEGORY WHERE PID = ?";
		String[] args3 = {nowID};		
		
		Cursor result = mdb.rawQuery(sql, args3);
		if(result.getCount() > 0) {
						
				result.moveToFirst();
				while(result.isAfterLast() == false) {
					
					if(checkSearchSon(result.getString(0))) {
						
						getSeaerchSon(result.getString(0), all);
						
					    } else {
					    	
					    	getSeaerchMAPPING(result.getString(0), all);
					    }	

				 
				 result.moveToNext();
				}	

	     } else {
	    	 getSeaerchMAPPING(nowID, all);
	     }
		mdb.close();	   	
	}
	


	/**
	 * Searches content by keyword across mapping titles, descriptions and category names, keeping
	 * only rows whose category has IS_LOCKED 'N'. When isAllData is false, hits are further
	 * limited to categories whose NAME equals a chosen search type or contains the whole keyword.
	 * Each hit becomes a map with ID, TITLE and DESCRIPTION, then is enriched from its CONTENT
	 * row.
	 */
	public List<Map<String, Object>>  search_key_word_by_type(String tyepID, String search_keyWord, boolean isAllData)
	{
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		Log.i("Debug", "-----------a------<<search_key_word_by_type>>---");
		
		Log.i("Debug", "----------search_keyWord--"+search_keyWord);
		Log.i("Debug", "----------isAllData---"+isAllData);		
		
		
		//把關鍵字  + 全部換成  ,+

		String ss = search_keyWord.trim().replace("  ", " ");
		ss = ss.replace("   ", " ");
		ss = ss.replace("    ", " ");
		ss = ss.replace("     ", " ");
		ss = ss.replace("++", "+");
		ss = ss.replace("+++", "+");
		ss = ss.replace("++++", "+");
		ss = ss.replace("+++++", "+");
		ss = ss.replace(" +", "+");
		ss = ss.replace(" + ", "+");
		ss = ss.replace("+ ", "+");
		// Spaces around '+' are gone by now, so each '+' starts a token that must match (AND) and
		// each remaining space starts one that may match (OR).
		ss = ss.replace("+", ",+");
		ss = ss.replace(" ", ", ");
		// Worked example: "red + blue green" becomes "red+blue green", then "red,+blue, green",
		// and with the leading '+' "+red,+blue, green", which splits into "+red", "+blue" and "
		// green".
		ss = "+" + ss;
		
		
		
		// Splitting on commas leaves each token's first character as its connector and the rest as
		// the text to search for.
		String[] Ckeyword=ss.split(",");
		

		
		try {
		
		GlobalVariable globalVariable = (GlobalVariable)context.getApplicationContext();	
		String te = "";
		
		// The type filter is built only when isAllData is false, so inside this branch the
		// isAllData test in the condition is always false and only entries with CHOSE equal to 1
		// count.
		if(isAllData == false) {
		
			for(int i = 0 ; i < globalVariable.oSearch_Type.size(); i ++) {
	        Map<String, Object>  mapdata = globalVariable.oSearch_Type.get(i);
	        
			if(((Integer)mapdata.get("CHOSE")) == 1 || isAllData) {
			
			// Single quotes are doubled because the names are pasted into the SQL text rather than
			// bound, and SQLite reads '' inside a literal as one quote.
			te = te + " OR (NAME = '" +   String.valueOf(mapdata.get("NAME")).replace("'", "''")  +  "' ) ";
				    }
			      }   
			
			// The full keyword, not the split tokens, is matched against category names here, so
			// only a category whose name contains the whole input, such as "red blue", passes on
			// that clause.
			te = te + " OR (NAME LIKE '" + "%" + search_keyWord.replace("'", "''") + "%" + "' ) ";
			
			// te is never empty at this point because of the LIKE clause just added; substring(3)
			// drops the leading " OR", so " OR (NAME = 'Shoes' )  OR (NAME LIKE '%red%' ) "
			// becomes " (NAME = 'Shoes' )  OR (NAME LIKE '%red%' ) ".
			if(te.length() > 0) {
				te = " AND M.CATEGORY_ID IN  (SELECT ID FROM CATEGORY  WHERE (" +  te.substring(3) + ")) ";
			}
		} 		
		

		// The LEFT JOINs reach each content's mapping rows and their categories, and DISTINCT
		// keeps one row per ID, TITLE and DESCRIPTION triple, so a content mapped with different
		// titles still yields several rows.
		String sql = "SELECT DISTINCT C.ID, M.TITLE, M.DESCRIPTION FROM CONTENT AS C LEFT JOIN CONTENT_CATE_MAPPING AS M ON M.CONTENT_ID = C.ID LEFT JOIN CATEGORY AS CAT ON CAT.ID = M.CATEGORY_ID WHERE CAT.IS_LOCKED='N' ";
		
		Log.i("Debug", "----------sql :"+sql);
		
		// Each token binds four placeholders, one per column it is tested against, so the array
		// holds exactly four values per token; three tokens bind twelve.
		String[] args5 = new String[Ckeyword.length * 4];		
		String ORstr = "";
		String tt, tt2;
		int cc = 0;
		for(int j = 0; j < Ckeyword.length; j ++) {	
			
			// A leading space makes the token an OR term and anything else, in practice '+', an
			// AND term; the rest of the token is wrapped in % for a substring LIKE.
			tt = Ckeyword[j].substring(0,1);
			tt2 = Ckeyword[j].substring(1);
		
			 if(tt.equals(" ")) {
				 ORstr = ORstr + " OR ";
				 
			 } else {
				 
				 ORstr = ORstr + " AND ";
			 }
			 
			 ORstr = ORstr + " ( M.TITLE LIKE ? OR M.DESCRIPTION LIKE ? OR CAT.NAME LIKE ? OR CAT.NAME2 LIKE ?) ";				 
			 
			 args5[cc] = "%" + tt2 + "%";		
			 cc ++;

			 args5[cc] = "%" + tt2 + "%";		
			 cc ++;

			 args5[cc] = "%" + tt2 + "%";		
			 cc ++;

			 args5[cc] = "%" + tt2 + "%";
			 cc ++;
		}
		
		// The first token always starts with '+' because of the prefix added above, so the clause
		// always begins with " AND " and substring(5) removes exactly those five characters. For
		// "+red,+blue, green" the result is the red terms AND the blue terms OR the green terms,
		// evaluated with SQL's AND-before-OR precedence.
		if(ORstr.length() > 0) {		
			
			ORstr = ORstr.substring(5);				
		    sql = sql +  " AND ( " + ORstr + " ) " + te + "   ORDER BY M.TITLE;";	

		}
		
		for(int i=0;i<args5.length;i++){
			Log.i("Debug", "-------》》》-----"+args5[i]);
		}
		
		Log.i("Debug", "----------sql-完整 :"+sql);
		Cursor result = mdb.rawQuery(sql, args5);
		
		if(result.getCount() > 0) {
			
			result.moveToFirst();
				while(result.isAfterLast() == false) {
				  
					Map<String, Object>  map = new HashMap<String, Object> ();				  
					map.put("ID", result.getString(0));
					map.put("TITLE", result.getString(1));			
					map.put("DESCRIPTION",  result.getString(2));
		            all.add(map);	
		            result.moveToNext();	            
			}	
		} 
		
		// Second pass: each hit is looked up by ID in CONTENT to add type, URLs, thumbnail and
		// file name; an empty mapping TITLE or DESCRIPTION is replaced by the CONTENT value, while
		// non-empty ones are kept.
		sql =  "SELECT TITLE,DESCRIPTION,TYPE,ID,CONTENT_URL,CONTENT_ID,THUMBURL,NEWNAME FROM CONTENT WHERE ( ID = ? ) ";
		for(int i = 0 ; i < all.size(); i ++)	{	
		
			Map<String, Object>  map = all.get(i);
			String[] args8 = {(String)map.get("ID")};
			result = mdb.rawQuery(sql, args8);	
			if(result.getCount() > 0) {
				
				result.moveToFirst();
				
				String te1= map.get("TITLE").toString();
				if(te1.length() == 0)
				{
					map.put("TITLE",  result.getString(0));
				}
				te1 = map.get("DESCRIPTION").toString();
				if(te1.length() == 0)
				{
					map.put("DESCRIPTION",   result.getString(1));
				}
				map.put("CONTENT_ID",   result.getString(3));
				map.put("TYPE",   result.getString(2));
				map.put("ID",  result.getString(3));
				// CATALOG_ID is the part of CONTENT_URL after the first '/' found at index 9 or
				// later, as computed by anlyCatalogNum.
				map.put("CATALOG_ID", anlyCatalogNum(result.getString(4)));
				map.put("VIDEO_ID",  result.getString(5));
				map.put("THUMBURL",   result.getString(6));
				map.put("CONTENT_URL",  result.getString(4));
				String NEWNAME = result.getString(7);
				// An empty NEWNAME falls back to the content ID plus ".mp4"; ID 42 gives "42.mp4".
				if(NEWNAME.length() == 0) {
					
					NEWNAME = result.getString(3) + ".mp4";
				}
				map.put("NEWNAME", NEWNAME);
								
			} else {
				
				// With no CONTENT row, every field is set to the string "1", so each key is still
				// present for whoever reads the map.
				map.put("TITLE",  "1");
				map.put("CONTENT_ID",   "1");
				map.put("DESCRIPTION",  "1");
				map.put("TYPE",   "1");
				map.put("ID",  "1");
				map.put("CATALOG_ID", "1");
				map.put("VIDEO_ID", "1");
				map.put("THUMBURL",  "1");
				map.put("CONTENT_URL",  "1");
				map.put("NEWNAME",  "1");
			}
			
		}
		
		} catch (Exception e) {
			// Any exception ends the search early; the rows gathered so far are still returned,
			// and the finally block closes the database.
			Log.e("Debug", "get_type_list_for_search Error>>> " + e.getMessage().toString());
		} finally {
			
		   mdb.close();
		}
		Log.i("Debug", "-------------End Search");
		return all;
	}
	
	
	/**
	 * Searches CONTENT_CATE_MAPPING alone: a hit must lie in a category whose NAME equals a chosen
	 * search type (every type when isAllData is true) or contains the keyword, and each token is
	 * tested against the mapping DESCRIPTION and TITLE only. No lock check and no DISTINCT apply,
	 * so a content mapped into two matching categories appears twice.
	 */
	public List<Map<String, Object>>  search_key_word_by_type_2(String tyepID, String search_keyWord, boolean isAllData)
	{
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		Log.i("Debug", "-----------a------<<search_key_word_by_type>>---");
		
		Log.i("Debug", "----------search_keyWord--"+search_keyWord);
		Log.i("Debug", "----------isAllData---"+isAllData);		
		String s2,s1;
		//把關鍵字  + 全部換成  ,+
				
		s1 = search_keyWord.replace("  ", " ");
		s2 = s1.replace("   ", " ");
		s1 = s2.replace("    ", " ");
		s2 = s1.replace("     ", " ");
		s1 = s2.replace("++", "+");
		s2 = s1.replace("+++", "+");
		s1 = s2.replace("++++", "+");
		s2 = s1.replace("+++++", "+");
		s1 = s2.replace(" +", "+");
		s2 = s1.replace(" + ", "+");
		s1 = s2.replace("+ ", "+");
		s2 = s1.replace("+", ",+");
		s1 = s2.replace(" ", ", ");
		s1 = "+" + s1;
		
		
		
		// Same normalization and token rules as search_key_word_by_type, except that the keyword
		// is not trimmed first.
		String[] Ckeyword=s1.split(",");
		
       
		
		try {
 
          GlobalVariable globalVariable = (GlobalVariable)context.getApplicationContext();
          
		int i;
		String sql;
		String te = "";
		
		
		
		// Here the type filter is always built; isAllData true adds every entry of oSearch_Type
		// whatever its CHOSE value.
		for(i = 0 ; i < globalVariable.oSearch_Type.size(); i ++)	
		{
	        Map<String, Object>  mapdata = globalVariable.oSearch_Type.get(i);
			if(((Integer)mapdata.get("CHOSE")) == 1 || isAllData) 
			{
			
			te = te + " OR (NAME = '" +   String.valueOf(mapdata.get("NAME")).replace("'", "''")  +  "' ) ";
				    
			      }
			
	    }
		
		
		te = te + " OR (NAME LIKE '" + "%" + search_keyWord.replace("'", "''") + "%" + "' ) ";
		
		
		if(te.length() > 0)
		{
			// substring(3) drops the first " OR", turning the list into the WHERE clause of the
			// CATEGORY subquery.
			te = " WHERE (" +  te.substring(3) + ")";
		}
		
		
		     sql = "SELECT CONTENT_ID,TITLE,DESCRIPTION FROM CONTENT_CATE_MAPPING WHERE (CATEGORY_ID IN (SELECT ID FROM CATEGORY " + te + ")) ";		
			Log.i("Debug", "----------sql---:"+sql);
		
		// Two placeholders per token here, one for DESCRIPTION and one for TITLE.
		String[] args5 = new String[Ckeyword.length * 2];		
		String ORstr = "";
		int cc = 0;
		
		String tt, tt2;
		for(int j = 0; j < Ckeyword.length; j ++) {  
			
			
			tt = Ckeyword[j].substring(0,1);
			tt2 = Ckeyword[j].substring(1);
		
			 if(tt.equals(" ")) {
				 ORstr = ORstr + " OR ";
				 
			 } else {
				 
				 ORstr = ORstr + " AND ";
			 }
			 
			 ORstr = ORstr + " ( DESCRIPTION LIKE ? OR TITLE LIKE ? ) ";				 
			 
			 args5[cc] = "%" + tt2 + "%";		
			 cc ++;

			 args5[cc] = "%" + tt2 + "%";		
			 cc ++;
		}
		if(ORstr.length() > 0) {
			ORstr = ORstr.substring(5);	
		    sql = sql +  " AND ( " + ORstr + " );";		
		}
		
		for(i=0;i<args5.length;i++){
			Log.i("Debug", "-------》》》-----"+args5[i]);
		}
		
		Log.i("Debug", "----------sql--2-:"+sql);
		Cursor result = mdb.rawQuery(sql, args5);
		if(result.getCount() > 0) {
			
			result.moveToFirst();
				while(result.isAfterLast() == false) {
					Map<String, Object>  map = new HashMap<String, Object> ();				  
					map.put("ID", result.getString(0));
					map.put("TITLE", result.getString(1));			
					map.put("DESCRIPTION",  result.getString(2));
					 all.add(map);	
					 result.moveToNext();	            
			}	
		} 
		
		
		 // Same enrichment from CONTENT as in search_key_word_by_type, including the "1" values
		 // when the content row is missing.
		 sql =  "SELECT TITLE,DESCRIPTION,TYPE,ID,CONTENT_URL,CONTENT_ID,THUMBURL,NEWNAME FROM CONTENT WHERE ( ID = ? ) ";
		
		 for(int i6 = 0 ; i6 < all.size(); i6 ++)	{	
			
			Map<String, Object>  map = all.get(i6);
			String[] args8 = {(String)map.get("ID")};
			result = mdb.rawQuery(sql, args8);	
			if(result.getCount() > 0) {
				
				result.moveToFirst();
				
				String te1= map.get("TITLE").toString();
				if(te1.length() == 0)
				{
					map.put("TITLE",  result.getString(0));
				}
				te1 = map.get("DESCRIPTION").toString();
				if(te1.length() == 0)
				{
					map.put("DESCRIPTION",   result.getString(1));
				}
				map.put("CONTENT_ID",   result.getString(3));
				map.put("TYPE",   result.getString(2));
				map.put("ID",  result.getString(3));
				map.put("CATALOG_ID", anlyCatalogNum(result.getString(4)));
				map.put("VIDEO_ID",  result.getString(5));
				map.put("THUMBURL",   result.getString(6));
				map.put("CONTENT_URL",  result.getString(4));
				String NEWNAME = result.getString(7);
				if(NEWNAME.length() == 0) {
					
					NEWNAME = result.getString(3) + ".mp4";
				}
				map.put("NEWNAME", NEWNAME);
								
			} else {
				
				map.put("TITLE",  "1");
				map.put("CONTENT_ID",   "1");
				map.put("DESCRIPTION",  "1");
				map.put("TYPE",   "1");
				map.put("ID",  "1");
				map.put("CATALOG_ID", "1");
				map.put("VIDEO_ID", "1");
				map.put("THUMBURL",  "1");
				map.put("CONTENT_URL",  "1");
				map.put("NEWNAME",  "1");
			}
			
		}
		
		} catch (Exception e) {
			Log.e("Debug", "get_type_list_for_search Error>>> " + e.getMessage().toString());
		} finally {
			
		   mdb.close();
		}
		
		Log.i("Debug", "-------------End Search");
		return all;
	}
	
	
	/**
	 * Walks the category tree instead of joining: for each chosen search type it collects content
	 * ids from the leaf categories below categories of that NAME, then runs one keyword-filtered
	 * CONTENT lookup per id. Ids whose CONTENT row fails the keyword filter stay in the list with
	 * every field set to "1".
	 */
	public List<Map<String, Object>> search_key_word_by_type999999999999(String tyepID, String search_keyWord, boolean isAllData)
	{
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		Log.i("Debug", "-----------------<<search_key_word_by_type>>---------------------------------------------------------------");
		String s2,s1;
		//把關鍵字  + 全部換成  ,+
				
		s1 = search_keyWord.replace("  ", " ");
		s2 = s1.replace("   ", " ");
		s1 = s2.replace("    ", " ");
		s2 = s1.replace("     ", " ");
		s1 = s2.replace("++", "+");
		s2 = s1.replace("+++", "+");
		s1 = s2.replace("++++", "+");
		s2 = s1.replace("+++++", "+");
		s1 = s2.replace(" +", "+");
		s2 = s1.replace(" + ", "+");
		s1 = s2.replace("+ ", "+");
		s2 = s1.replace("+", ",+");
		s1 = s2.replace(" ", ", ");
		s1 = "+" + s1;
		
		String[] Ckeyword=s1.split(",");
		
       
		
		try {
 
		      GlobalVariable globalVariable = (GlobalVariable)context.getApplicationContext();
		      // The bound is size() - 1, so the last entry of oSearch_Type is never searched here.
		      for(int i = 0 ; i < globalVariable.oSearch_Type.size()  - 1; i ++)	
		      {
			        Map<String, Object>  mapdata = globalVariable.oSearch_Type.get(i);
					if(((Integer)mapdata.get("CHOSE")) == 1 || isAllData) 
					{
							
						// Several categories may share the chosen NAME; each one is searched
						// through getSeaerchSon.
						String sql = "SELECT ID FROM CATEGORY WHERE NAME = ?";
						String[] args3 = {(String)mapdata.get("NAME")};		
						Cursor result = mdb.rawQuery(sql, args3);
						
						
						if(result.getCount() > 0) {
								result.moveToFirst();
								while(result.isAfterLast() == false) {
									
									getSeaerchSon(result.getString(0), all);	
									
									result.moveToNext();
								}	
					     } else {
					     
					    	 // When no category carries that NAME, the search type's own ID is
					    	 // used as a category id and its mapping rows are collected directly.
					    	 getSeaerchMAPPING((String)mapdata.get("ID"), all);
					     }
					}
			    }

				
				// Slot 0 is reserved for the content id set per row below, which is why the token
				// values start at index 1 and the array has one extra place.
				String[] args5 = new String[Ckeyword.length * 2 + 1];
				
				String sql =  "SELECT TITLE,DESCRIPTION,TYPE,ID,CONTENT_URL,CONTENT_ID,THUMBURL,NEWNAME FROM CONTENT WHERE ( ID = ? ) ";
				String ORstr = "";
				int cc = 1;
				String tt, tt2;
				for(int j = 0; j < Ckeyword.length; j ++) {  
					
				
					tt = Ckeyword[j].substring(0,1);
					tt2 = Ckeyword[j].substring(1);
					 if(tt.equals(" ")) {
						 ORstr = ORstr + " OR ";
						 
					 } else {
						 
						 ORstr = ORstr + " AND ";
					 }
					 
					 ORstr = ORstr + " ( DESCRIPTION LIKE ? OR TITLE LIKE ? ) ";				 
					 
					 args5[cc] = "%" + tt2 + "%";		
					 cc ++;

					 args5[cc] = "%" + tt2 + "%";		
					 cc ++;
				}
				if(ORstr.length() > 0) {
					ORstr = ORstr.substring(5);	
				    sql = sql +  " AND ( " + ORstr + " );";		
				}
				
				
				for(int i = 0 ; i < all.size(); i ++)	
				{						
					Map<String, Object>  map = all.get(i);
					// Only slot 0 changes between queries; the keyword values in the other slots
					// are reused for every id.
					args5[0] = (String)map.get("CONTENT_ID");
					Cursor result = mdb.rawQuery(sql, args5);	
					if(result.getCount() > 0) {
						
						result.moveToFirst();
						map.put("TITLE",  result.getString(0));
						map.put("DESCRIPTION",   result.getString(1));
						map.put("TYPE",   result.getString(2));
						map.put("ID",  result.getString(3));
						map.put("CATALOG_ID", anlyCatalogNum(result.getString(4)));
						map.put("VIDEO_ID",  result.getString(5));
						map.put("THUMBURL",   result.getString(6));
						map.put("CONTENT_URL",  result.getString(4));
						
						String NEWNAME = result.getString(7);
						if(NEWNAME.length() == 0) {
							
							NEWNAME = result.getString(3) + ".mp4";
						}
						map.put("NEWNAME", NEWNAME);
										
					} else {
						
						map.put("TITLE",  "1");
						map.put("DESCRIPTION",  "1");
						map.put("TYPE",   "1");
						map.put("ID",  "1");
						map.put("CATALOG_ID", "1");
						map.put("VIDEO_ID", "1");
						map.put("THUMBURL",  "1");
						map.put("CONTENT_URL",  "1");
						map.put("NEWNAME",  "1");
					}
					
					Log.d("Debug", "<<11>>---"+map.get("TYPE").toString()+"-->" +map.get("CONTENT_URL").toString() );
				}
				
				// Final pass: a non-empty TITLE or DESCRIPTION from the content's first mapping
				// row overrides the CONTENT values set above.
				sql = "SELECT TITLE,DESCRIPTION FROM CONTENT_CATE_MAPPING WHERE CONTENT_ID = ?";
				for(int i = 0 ; i < all.size(); i ++)	
				{						
					Map<String, Object>  map = all.get(i);
					String[] args8 = {(String)map.get("ID")};
					Cursor result2 = mdb.rawQuery(sql, args8);
					if(result2.getCount() > 0) {
						result2.moveToFirst();
						String  te1 = result2.getString(0);
						if(te1.length() > 0)
						{
							map.put("TITLE",  result2.getString(0));
						}
						
						if(result2.getString(1).length() > 0)
						{
						         map.put("DESCRIPTION",  result2.getString(1));
						}
					}
				}
			
		   
		   
	        Log.i("Debug", "-------------End-----");
		} catch (Exception e) {
			Log.e("Debug", "get_type_list_for_search Error!");
		} finally {
			
		   mdb.close();
		}
		Log.e("Debug", "-------------End Search");
		return all;
	}

	
	
	/**
	 * Returns the NEWNAME of the CONTENT row with this ID, or an empty string when there is no
	 * such row or the query throws.
	 */
	public String getVideoNewNameLinkFromContent(String ID)
	{
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		String NEWNAME = "";
		
		try {
 
        String sql = "SELECT NEWNAME FROM CONTENT WHERE ID = ?";
		String[] args3 = {ID};		
		Cursor result = mdb.rawQuery(sql, args3);
		
		
		if(result.getCount() > 0) {
				result.moveToFirst();
				NEWNAME = result.getString(0);
	    } 
		} catch (Exception e) {
			Log.e("Debug", "getVideoUrlLinkFromContent   Error!");
		} finally {
			
		   mdb.close();
		}
		return NEWNAME;
	}
	
	/**
	 * Returns the CONTENT_URL of the CONTENT row with this ID, or an empty string when there is no
	 * such row or the query throws.
	 */
	public String getVideoUrlLinkFromContent(String ID)
	{
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		String url = "";
		
		try {
 
        String sql = "SELECT CONTENT_URL,NEWNAME FROM CONTENT WHERE ID = ?";
		String[] args3 = {ID};		
		Cursor result = mdb.rawQuery(sql, args3);
		
		
		if(result.getCount() > 0) {
				result.moveToFirst();
				url = result.getString(0);
	    } 
		} catch (Exception e) {
			Log.e("Debug", "getVideoUrlLinkFromContent   Error!");
		} finally {
			
		   mdb.close();
		}
		return url;
	}
	
	
	/**
	 * Replaces the contents of all with image CONTENT rows whose TITLE or DESCRIPTION match the
	 * keyword tokens, under the same token rules as the other searches. Each row is shaped like a
	 * level-4 list entry, with the content id repeated as ID, THUMB_CONTENT_ID and CONTENT_ID and
	 * NAME taken from TITLE.
	 */
	public void search_key_word_in_image(List<Map<String, Object>> all, String search_keyWord)
	{
		all.clear();
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		Log.e("Debug", "--------------------------------------------------------------------------------");
        //把關鍵字  + 全部換成  ,+
		String s2,s1;
		s1 = search_keyWord.replace("  ", " ");
		s2 = s1.replace("   ", " ");
		s1 = s2.replace("    ", " ");
		s2 = s1.replace("     ", " ");
		s1 = s2.replace("++", "+");
		s2 = s1.replace("+++", "+");
		s1 = s2.replace("++++", "+");
		s2 = s1.replace("+++++", "+");
		s1 = s2.replace(" +", "+");
		s2 = s1.replace(" + ", "+");
		s1 = s2.replace("+ ", "+");
		s2 = s1.replace("+", ",+");
		s1 = s2.replace(" ", ", ");
		s1 = "+" + s1;
		
	
		
		Log.e("Debug", "-------->"+s1);
		String[] Ckeyword=s1.split(",");
		
		try {
 
			// One slot for the TYPE value plus two per token; two tokens need five values, with
			// "image" placed in slot 0 just before the query runs.
			String[] args5 = new String[Ckeyword.length * 2 + 1];
			
			String sql =  "SELECT ID,TITLE,DESCRIPTION FROM CONTENT WHERE ( TYPE = ? )";
			String ORstr = "";
			int cc = 1;
			String tt, tt2;
			for(int j = 0; j < Ckeyword.length; j ++) {  
				
			
				tt = Ckeyword[j].substring(0,1);
				tt2 = Ckeyword[j].substring(1);
				
				
				 if(tt.equals(" ")) {
					 ORstr = ORstr + " OR ";
					 
				 } else {
					 
					 ORstr = ORstr + " AND ";
				 }
				 
				 ORstr = ORstr + " ( DESCRIPTION LIKE ? OR TITLE LIKE ? ) ";				 
				 
				 args5[cc] = "%" + tt2 + "%";		
				 cc ++;

				 args5[cc] = "%" + tt2 + "%";		
				 cc ++;
			}
			if(ORstr.length() > 0) {
				ORstr = ORstr.substring(5);	
			    sql = sql +  " AND ( " + ORstr + " );";		
			}
            Log.e("Debug", sql);
            

						
					args5[0] = "image";
					Cursor result = mdb.rawQuery(sql, args5);
					result.moveToFirst();
					
					
					result.moveToFirst();
					while(result.isAfterLast() == false) {
						
						Map<String, Object>  map = new HashMap<String, Object> ();	
						 map.put("ID", result.getString(0));
						 map.put("NAME", result.getString(1));	
						 map.put("THUMB_CONTENT_ID", result.getString(0));
						 map.put("CONTENT_ID",  result.getString(0));
						 map.put("PID",  "0");
						 map.put("SONCOUNT", 0);	
						 map.put("LEVEL",4);					 
						 map.put("IS_LOCKED", "N"); // content rows are not locked categories
						 map.put("TITLE",result.getString(1)) ;
						 map.put("DESCRIPTION", result.getString(2));	
						 all.add(map);											 
						 result.moveToNext();
					}	
							
                    Log.e("Debug", "44444444444444444=>" + args5[1]);
			} 
				
		catch (Exception e) {
			
			 Log.e("Debug", "get_type_list_for_search Error!>>>" + e);
		} 
		finally {
			
		   mdb.close();
		}
		    Log.e("Debug", "55555555555555555555555555555=>");
	}
	
	
	
	
	/**
	 * Collects content ids from the leaf categories below every direct child of tyepID through
	 * getSeaerchSon, then adds TITLE, DESCRIPTION and TYPE from CONTENT where a row exists. When
	 * tyepID has no children the list stays empty, since getSeaerchSon's leaf fallback applies
	 * only to the children it is called on.
	 */
	public List<Map<String, Object>>  search_key_word_by_type_old(String tyepID, String search_keyWord)
	{
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
			
		
		try {
 
		    String sql = "SELECT ID FROM CATEGORY WHERE PID = ?";
		    String[] args3 = {tyepID};		
			Cursor result = mdb.rawQuery(sql, args3);
			
			
			result.moveToFirst();
			while(result.isAfterLast() == false) {
				
				getSeaerchSon(result.getString(0), all);	
				
				result.moveToNext();
			}	
						
		    for(int i = 0 ; i < all.size(); i ++)	
			{						
				Map<String, Object>  map = all.get(i);
				String sql1 = "SELECT TITLE,DESCRIPTION,TYPE FROM CONTENT WHERE ID = ? ";
		        String[] args5 = {(String)map.get("CONTENT_ID")};	
				Cursor result1 = mdb.rawQuery(sql1, args5);	
				if(result1.getCount() > 0) {
					
					result1.moveToFirst();
					map.put("TITLE",  result1.getString(0));
					map.put("DESCRIPTION",   result1.getString(1));
					map.put("TYPE",   result1.getString(2));
					
				}
			} 
		} 
			
				
		catch (Exception e) {
			
			 Log.e("Debug", "get_type_list_for_search Error!");
		} 
		finally {
			
		   mdb.close();
		}
		
		return all;
	}
	
	/**
	 * Same collection as search_key_word_by_type_old: leaf content below the children of tyepID,
	 * enriched with TITLE, DESCRIPTION and TYPE from CONTENT when the row exists.
	 */
	public List<Map<String, Object>>  search_key_word_by_type_bn(String tyepID)
	{
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
			
		
		try {
 
		    String sql = "SELECT ID FROM CATEGORY WHERE PID = ?";
		    String[] args3 = {tyepID};		
			Cursor result = mdb.rawQuery(sql, args3);
			
			
			result.moveToFirst();
			while(result.isAfterLast() == false) {
				
				getSeaerchSon(result.getString(0), all);	
				
				result.moveToNext();
			}	
						
		    for(int i = 0 ; i < all.size(); i ++)	
			{						
				Map<String, Object>  map = all.get(i);
				String sql1 = "SELECT TITLE,DESCRIPTION,TYPE FROM CONTENT WHERE ID = ? ";
		        String[] args5 = {(String)map.get("CONTENT_ID")};	
				Cursor result1 = mdb.rawQuery(sql1, args5);	
				if(result1.getCount() > 0) {
					result1.moveToFirst();
					map.put("TITLE",  result1.getString(0));
					map.put("DESCRIPTION",   result1.getString(1));
					map.put("TYPE",   result1.getString(2));
					
				}
			} 
		} 
			
				
		catch (Exception e) {
			
			 Log.e("Debug", "get_type_list_for_search Error!");
		} 
		finally {
			
		   mdb.close();
		}
		
		return all;
	}
	
	
	/**
	 * Returns the PID of category ID, or "0" when no row matches; a null ID is bound as an empty
	 * string instead.
	 */
	public String get_L2_fatherID_from_ID(String ID) {
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		
		String sql = "SELECT PID FROM CATEGORY WHERE ID = ?";
		String[] args3 = {(ID == null) ? "" :  ID};			
		Cursor result = mdb.rawQuery(sql, args3);
		
		result.moveToFirst();
		String ReString = "0";
		
		if(result.getCount() != 0) {

		ReString = result.getString(0);
		} 
		 
		mdb.close();
		
	    return ReString;	
		
	}
	
	
	
	/**
	 * Returns the NAME of category ID, or an empty string when no row matches.
	 */
	public String get_L2_fatherNAME_from_ID(String ID) {
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		
		String sql = "SELECT NAME FROM CATEGORY WHERE ID = ?";
		String[] args3 = {ID};		
		Cursor result = mdb.rawQuery(sql, args3);
		
		result.moveToFirst();
		String ReString = "";
		
		if(result.getCount() > 0) {
		ReString = result.getString(0);
		} 
		 
		mdb.close();
		
	    return ReString;	
		
	}
	
	/**
	 * Replaces all with the categories under one or more APP_MENU entries, each with ID, NAME,
	 * thumbnail data, SORT_NUM, IS_LOCKED, SONCOUNT and LEVEL 1. L1_PID "0" selects every menu of
	 * the given TYPE; any other value is used directly as a single APP_MENU id. Always returns
	 * true.
	 */
	public boolean get_L1_Type_ListFromDatabase(String COM_ID, String L1_PID, String typename, List<Map<String, Object>> all)
	{
		all.clear();
		Log.d("Debug", "===  get_L1_Type_ListFromDatabase");
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();	
		
		
		List<String> SearchType = new ArrayList<String>();
		
		if(L1_PID.equals("0")) {
		
		String sql = "SELECT ID FROM APP_MENU WHERE TYPE = ?";
		String[] args = {typename};		
		Cursor result = mdb.rawQuery(sql, args);	
		
		
		if(result.getCount() > 0) {	
			 result.moveToFirst();
			 result.moveToFirst();
			 while(result.isAfterLast() == false) {
			 SearchType.add(result.getString(0));
			 result.moveToNext();
			}	
		} 	
		} else {
			
			SearchType.add(L1_PID);
		}
		 
		// Each menu id contributes its categories in SORT_NUM order, so with several menus the
		// list is grouped by menu first.
		for(int k = 0; k < SearchType.size(); k ++) {
			//先取得category id
					
			String sql = "SELECT NAME,THUMB_CONTENT_ID,SORT_NUM,ID,IS_LOCKED  FROM CATEGORY WHERE ID IN (SELECT CATEGORY_ID FROM APP_MENU_CATEGORY WHERE APP_MENU_ID = ? ) ORDER BY SORT_NUM";
		    Log.d("Debug", "=---------------==> ID："+SearchType.get(k));
			String[] args3 = {SearchType.get(k)};		
			Cursor result= mdb.rawQuery(sql, args3);			
			
			if(result.getCount() > 0) {				
				result.moveToFirst();
				while(result.isAfterLast() == false) {					
					Map<String, Object>  map = new HashMap<String, Object> ();
					 map.put("ID", result.getString(3));
					 map.put("NAME", result.getString(0));	
					 map.put("THUMB_CONTENT_ID", result.getString(1));
					 // SONCOUNT comes from get_L2_Count, which opens its own connection for every
					 // category row.
					 map.put("SONCOUNT", get_L2_Count(result.getString(3)));	
					 map.put("LEVEL", 1);	
					 map.put("SORT_NUM", result.getString(2));
					 map.put("IS_LOCKED", result.getString(4));
					 all.add(map);					 
					 Log.d("Debug", "===> ID："+result.getString(3) + "    ,NAME:"+result.getString(0) +"----"+result.getString(2));
					 result.moveToNext();
				}		
			} 			
		}
			
		//取出 圖片檔名
		for(Map<String, Object>  map : all) {
			
			// Thumbnail pass: CONTENT_URL and THUMBURL come from the content named by
			// THUMB_CONTENT_ID, and both become empty strings when that content is missing.
			String sql = "SELECT CONTENT_URL,THUMBURL FROM CONTENT WHERE ID = ?";		
			String[] args3 = {(String)map.get("THUMB_CONTENT_ID")};		
			Cursor result = mdb.rawQuery(sql, args3);				
			if(result.getCount() > 0) {				
				result.moveToFirst();				
				map.put("CONTENT_URL",  result.getString(0));
				String tempString = result.getString(1);
							
			    map.put("THUMBURL",  tempString);
			    
			} else {
				
				map.put("CONTENT_URL",  "");
				map.put("THUMBURL", "");	
			}
		}						
		mdb.close();		
		return true;
	}
	
	/**
	 * Same result shape as get_L1_Type_ListFromDatabase without SORT_NUM and IS_LOCKED, built with
	 * one CATEGORY query per mapped id; since each query returns at most one row, the ORDER BY
	 * does nothing and the list follows APP_MENU_CATEGORY row order.
	 */
	public boolean get_L1_Type_ListFromDatabase_old(String COM_ID, String L1_PID, String typename, List<Map<String, Object>> all)
	{
		all.clear();
		Log.d("Debug", "===  get_L1_Type_ListFromDatabase");
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();	
		
		
		List<String> SearchType = new ArrayList<String>();
		
		if(L1_PID.equals("0")) {
		
		String sql = "SELECT ID FROM APP_MENU WHERE TYPE = ?";
		String[] args = {typename};		
		Cursor result = mdb.rawQuery(sql, args);	
		
		
		if(result.getCount() > 0) {	
			 result.moveToFirst();
			 result.moveToFirst();
			 while(result.isAfterLast() == false) {
			 SearchType.add(result.getString(0));
			 result.moveToNext();
			}	
		} 	
		} else {
			
			SearchType.add(L1_PID);
		}
		 
		for(int k = 0; k < SearchType.size(); k ++) {
			//先取得category id
					
			String sql = "SELECT CATEGORY_ID FROM APP_MENU_CATEGORY WHERE APP_MENU_ID = ?";
			String[] args2 = {SearchType.get(k)};		
			Cursor result= mdb.rawQuery(sql, args2);
			
			
			
			List<String> CATEGORY = new ArrayList<String>();
			result.moveToFirst();
			while(result.isAfterLast() == false) {
			CATEGORY.add(result.getString(0));
			result.moveToNext();
			}
			
			for(int i = 0; i < CATEGORY.size(); i ++)	{		
							
				 sql = "SELECT NAME,THUMB_CONTENT_ID FROM CATEGORY WHERE ID = ?  ORDER BY SORT_NUM";
				 String[] args3 = {CATEGORY.get(i)};		
				 result= mdb.rawQuery(sql, args3);
				 if(result.getCount() > 0) {
					
					result.moveToFirst();
					Map<String, Object>  map = new HashMap<String, Object> ();
					 map.put("ID", CATEGORY.get(i));
					 map.put("NAME", result.getString(0));	
					 map.put("THUMB_CONTENT_ID", result.getString(1));
					 map.put("SONCOUNT", get_L2_Count(CATEGORY.get(i)));	
					 map.put("LEVEL", 1);						 
					 all.add(map);				 
				 }
			} 
		}
			
		//取出 圖片檔名
		for(Map<String, Object>  map : all) {
			
			String sql = "SELECT CONTENT_URL,THUMBURL FROM CONTENT WHERE ID = ?";		
			String[] args3 = {(String)map.get("THUMB_CONTENT_ID")};		
			Cursor result = mdb.rawQuery(sql, args3);				
			if(result.getCount() > 0) {				
				result.moveToFirst();				
				map.put("CONTENT_URL",  result.getString(0));
				String tempString = result.getString(1);
							
			    map.put("THUMBURL",  tempString);
			    
			} else {
				
				map.put("CONTENT_URL",  "");
				map.put("THUMBURL", "");	
			}
		}						
		mdb.close();		
		return true;
	}
	
	/**
	 * Builds the download work list from every CONTENT row: a 512x512 image entry (pic_TYPE 1)
	 * when auto_down_photo is set, a screen-sized entry (pic_TYPE 2) when auto_down_big_photo is
	 * set, and a catalog entry (pic_TYPE 4) for rows of TYPE "ecatalog" when auto_down_catalog is
	 * set. One row can therefore yield up to three entries.
	 */
	public List<Map<String, Object>> getAllNeedDownloadFileListFromDatabase(int ScreenWidth, boolean auto_down_photo, boolean auto_down_big_photo, boolean auto_down_catalog) {
		
		FileUtils.myLog("d", "===  getAllNeedDownloadFileListFromDatabase－－－  取得全部需要下載的文檔"); 
		
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		
		String sql = "SELECT ID,CONTENT_URL,THUMBURL,TYPE FROM CONTENT";
		Cursor result = mdb.rawQuery(sql, null);
		result.moveToFirst();		
		
		if(result.getCount() != 0) {
			
			result.moveToFirst();
			while(result.isAfterLast() == false) { 
				
				if(auto_down_photo) {
					Map<String, Object>  map = new HashMap<String, Object> ();
					map.put("THUMB_CONTENT_ID", result.getString(0));
					map.put("CONTENT_URL", result.getString(1));		
					map.put("ID", result.getString(0));
					map.put("THUMBURL",  result.getString(2));
					map.put("TYPE",  result.getString(3));
					map.put("pic_TYPE",  1);
					map.put("width",  "512x512-");
					map.put("resourceName", "img_512_" + result.getString(0) + ".jpg");
					all.add(map);	
					 FileUtils.myLog("d", "=small====> id: " + result.getString(0) + "    type: " + result.getString(3));
				}
				
				if(auto_down_big_photo) {
					Map<String, Object>  map2 = new HashMap<String, Object> ();
					map2.put("THUMB_CONTENT_ID", result.getString(0));
					map2.put("CONTENT_URL", result.getString(1));		
					map2.put("ID", result.getString(0));
					map2.put("THUMBURL",  result.getString(2));
					map2.put("TYPE",  result.getString(3));
					map2.put("pic_TYPE",  2);
					// For ScreenWidth 1080 the width key becomes "1080x1080-" and the file name
					// "img_<id>.jpg", beside the small entry's "512x512-" and "img_512_<id>.jpg".
					map2.put("width",  ScreenWidth + "x" + ScreenWidth + "-");
					map2.put("resourceName", "img_" + result.getString(0) + ".jpg");
					all.add(map2);	
				}
				
				if(auto_down_catalog) {
				
					// Only rows whose TYPE is exactly "ecatalog" get a catalog entry, while the
					// two image entries above are produced for every row whatever its TYPE.
					if(result.getString(3).equals("ecatalog")) {
						
						FileUtils.myLog("d", "=型錄===> id: " + result.getString(0));
						
						Map<String, Object>  map3 = new HashMap<String, Object> ();
						map3.put("CATALOG_ID", anlyCatalogNum(result.getString(1)));
						map3.put("pic_TYPE",  4);
						map3.put("ID", result.getString(0));
						map3.put("CONTENT_URL", result.getString(1));		
						map3.put("TYPE",  result.getString(3));
						map3.put("THUMB_CONTENT_ID", result.getString(0));	    
					    map3.put("THUMBURL",  result.getString(2));
					    map3.put("resourceName", "ZIP 型錄：" + result.getString(0));
					    all.add(map3);	
					    
					}
					
				}

				
                result.moveToNext();
			}	
		} 		
		mdb.close();		
	    return all;			
	}

	
	
	/**
	 * Replaces all with every CATEGORY row in SORT_NUM order, each with SONCOUNT, LEVEL 2 and
	 * thumbnail URLs. Returns true only when CATEGORY had at least one row.
	 */
	public boolean get_LL_ListFromDatabase2222(List<Map<String, Object>> all)
	{
		Log.e("Debug", "===  get_LL__ListFromDatabase");

		all.clear();
		boolean reval = false;
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		
		String sql = "SELECT ID,NAME,THUMB_CONTENT_ID FROM CATEGORY ORDER BY SORT_NUM";
		Cursor result = mdb.rawQuery(sql, null);
		
		
		result.moveToFirst();		
		if(result.getCount() != 0) {
			
			result.moveToFirst();
			while(result.isAfterLast() == false) { 
			    
				Map<String, Object>  map = new HashMap<String, Object> ();
				map.put("ID", result.getString(0));
				map.put("NAME", result.getString(1));		
				map.put("THUMB_CONTENT_ID",  result.getString(2));
				all.add(map);				
				result.moveToNext();
			}
			
			for(int i = 0; i < all.size(); i ++) {
				Map<String, Object>  map = all.get(i);	
				String SerID = (String)map.get("ID");
				
				 sql = "SELECT COUNT(ID) FROM CATEGORY WHERE PID = ?";
				String[] args2 = {SerID};	
				 result = mdb.rawQuery(sql, args2);
				 result.moveToFirst();			
			    map.put("SONCOUNT", result.getInt(0));
			    map.put("LEVEL", 2);
			}				
			reval = true;	
		}	 
		
				
		 for(Map<String, Object>  map : all) {
			  sql = "SELECT CONTENT_URL,THUMBURL FROM CONTENT WHERE ID = ?";		
			  String[] args5 = {(String)map.get("THUMB_CONTENT_ID")};		
			  result = mdb.rawQuery(sql, args5);
			
				if(result.getCount() > 0) {				
					result.moveToFirst();				
					map.put("CONTENT_URL",  result.getString(0));
					String tempString = result.getString(1);
                    map.put("THUMBURL", tempString);						    

				} else {
					
					map.put("CONTENT_URL",  "");
					map.put("THUMBURL", "");	
				}
		 }
		mdb.close();
		
		return reval;
	}
	
	
	
	/**
	 * Counts the direct children of PID by the size of the result rather than with a COUNT query.
	 */
	private int get_L2_Count(String PID) { 
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		
		 String sql = "SELECT ID FROM CATEGORY WHERE PID = ?";
		 String[] args3 = {PID};		
		 Cursor result = mdb.rawQuery(sql, args3);
		 result.moveToFirst();
		 int cc = result.getCount();
		
		 mdb.close();		
		 return cc;
	}
	
	/**
	 * Replaces all with the direct children of PID in SORT_NUM order, each with ID, NAME, PID,
	 * IS_LOCKED, SONCOUNT, LEVEL 2 and thumbnail URLs. Returns false, with all left empty, when
	 * PID has no children.
	 */
	public boolean get_L2_Type_ListFromDatabase(String PID, List<Map<String, Object>> all)
	{
		Log.d("Debug", "===  get_L2_Type_ListFromDatabase");
		all.clear();
		boolean reval = false;
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		
		String sql = "SELECT ID,NAME,THUMB_CONTENT_ID,IS_LOCKED FROM CATEGORY WHERE PID = ?  ORDER BY SORT_NUM";
		String[] args3 = {PID};		
		Cursor result = mdb.rawQuery(sql, args3);
		result.moveToFirst();	
		
		if(result.getCount() != 0) {
			result.moveToFirst();
			while(result.isAfterLast() == false) {		
				Map<String, Object>  map = new HashMap<String, Object> ();
				map.put("ID", result.getString(0));
				map.put("NAME", result.getString(1));		
				map.put("THUMB_CONTENT_ID",  result.getString(2));
				map.put("PID",  PID);
				map.put("IS_LOCKED",  result.getString(3));
				all.add(map);				
				result.moveToNext();
			}
			
			Log.d("Debug", "===  11111111111111111");		
			for(int i = 0; i < all.size(); i ++) {
				Map<String, Object>  map = all.get(i);	
				String SerID = (String)map.get("ID");				
				sql = "SELECT COUNT(ID) FROM CATEGORY WHERE PID = ?";
				String[] args2 = {SerID};	
				result = mdb.rawQuery(sql, args2);
				result.moveToFirst();			
			    map.put("SONCOUNT", result.getInt(0));
			    map.put("LEVEL", 2);
			}				
			reval = true;				
			Log.d("Debug", "===  22222222222222222222");
		}
		
		String tempString;				
		 for(Map<String, Object>  map : all) {
				sql = "SELECT CONTENT_URL,THUMBURL FROM CONTENT WHERE ID = ?";		
				String[] args5 = {(String)map.get("THUMB_CONTENT_ID")};
				Log.e("Debug", "===ttttt555  >>>"+map.get("THUMB_CONTENT_ID"));
				result = mdb.rawQuery(sql, args5);			
				if(result.getCount() > 0) {				
					result.moveToFirst();				
					map.put("CONTENT_URL",  result.getString(0));
					tempString = result.getString(1);
                    map.put("THUMBURL", tempString);
					
				} else {
					
					map.put("CONTENT_URL",  "");
					map.put("THUMBURL", "");	
				}			
			
		}
		
		mdb.close();	
	
	return reval;	
	}
	
	
	/**
	 * Appends cun placeholder entries whose ID, NAME, THUMB_CONTENT_ID and PID are all "empty" and
	 * whose SONCOUNT and LEVEL are 0; a cun of zero or less adds nothing, and no database is
	 * touched.
	 */
	public void add_empty_data_for_listview(int cun, List<Map<String, Object>> all){
		

		for(int i = 0 ;  i < cun; i ++) {
			
			Map<String, Object>  map = new HashMap<String, Object> ();
			map.put("ID", "empty");
			map.put("NAME", "empty");			
			map.put("THUMB_CONTENT_ID", "empty");
			map.put("PID",  "empty");
			map.put("SONCOUNT", 0);
			map.put("LEVEL", 0);
			all.add(map);							
		}
	}
	
	
	/**
	 * Replaces all with the CONTENT rows mapped to category PID, in SORTID order, as level-3
	 * entries whose THUMB_CONTENT_ID is the content's own ID and whose VIDEO_ID is its CONTENT_ID
	 * column.
	 */
	public boolean get_L3_Type_ListFromDatabase(String PID,  List<Map<String, Object>> all)
	{
		all.clear();
		Log.d("Debug", "===  88 get_L3_Type_ListFromDatabase   PID:"+PID);
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		String sql = "SELECT ID,TITLE,DESCRIPTION,CONTENT_URL,THUMBURL,CONTENT_ID FROM CONTENT WHERE ID IN (SELECT CONTENT_ID FROM CONTENT_CATE_MAPPING WHERE CATEGORY_ID = ? )  ORDER BY SORTID";
		String[] args3 = {PID};	
		Cursor result = mdb.rawQuery(sql, args3);	
		
		
		if(result.getCount() > 0) {
						
			result.moveToFirst();
			while(result.isAfterLast() == false) {
				
				Map<String, Object>  map = new HashMap<String, Object> ();
				 map.put("ID", result.getString(0));
				 map.put("NAME", result.getString(1));	
				 map.put("THUMB_CONTENT_ID", result.getString(0));	
				 map.put("PID",  PID);
				 map.put("SONCOUNT", 0);
				 map.put("LEVEL", 3);
				 map.put("IS_LOCKED", "N"); // content rows are not locked categories
				 map.put("VIDEO_ID", result.getString(5));
				 map.put("CONTENT_URL", result.getString(3));
				 map.put("THUMBURL", result.getString(4));
				 
				 all.add(map);					 
				 result.moveToNext();
			}	
		} 		
		
		for(int i = 0 ; i < all.size(); i ++)	{						
			Map<String, Object>  map = all.get(i);
			// At least one mapping row exists because the content was selected through this table.
			// The row is chosen without a category filter, so a content mapped into several
			// categories takes the TITLE of whichever row SQLite returns first; an empty TITLE
			// keeps the CONTENT TITLE.
			sql = "SELECT TITLE FROM CONTENT_CATE_MAPPING WHERE CONTENT_ID = ?";
	        String[] args2 = {(String)map.get("ID")};
			result = mdb.rawQuery(sql, args2);
			result.moveToFirst();
			
			String  te1 = result.getString(0);
			if(te1.length() > 0)
			{
				map.put("NAME", result.getString(0));
			}
		}		
		mdb.close();	
		return true;
	}
	
	/**
	 * Builds level-3 entries straight from CONTENT_CATE_MAPPING for category PID, with NAME from
	 * the mapping TITLE, then adds CONTENT_URL and THUMBURL from the matching CONTENT row, or
	 * empty strings.
	 */
	public boolean get_L3_Type_ListFromDatabase22222(String PID,  List<Map<String, Object>> all)
	{
		all.clear();
		Log.d("Debug", "===  get_L3_Type_ListFromDatabase");
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		String sql = "SELECT CONTENT_ID,TITLE,DESCRIPTION FROM CONTENT_CATE_MAPPING WHERE CATEGORY_ID = ?";
		String[] args3 = {PID};	
		Cursor result = mdb.rawQuery(sql, args3);	
		
		
		if(result.getCount() > 0) {			
			result.moveToFirst();
			 result.moveToFirst();
			 while(result.isAfterLast() == false) {
				 Map<String, Object>  map = new HashMap<String, Object> ();
				 map.put("ID", result.getString(0));
				 map.put("NAME", result.getString(1));	
				 map.put("THUMB_CONTENT_ID", result.getString(0));	
				 map.put("PID",  PID);
				 map.put("SONCOUNT", 0);	
				 map.put("LEVEL", 3);				 
				 all.add(map);					 
				 result.moveToNext();
			 }	
		} 	
		
		//取出 圖片檔名
		for(Map<String, Object>  map : all) {
			
			sql = "SELECT CONTENT_URL,THUMBURL FROM CONTENT WHERE ID = ?";		
			String[] args5 = {(String)map.get("THUMB_CONTENT_ID")};		
			result = mdb.rawQuery(sql, args5);								
			if(result.getCount() > 0) {				
				result.moveToFirst();				
				map.put("CONTENT_URL",  result.getString(0));
				String tempString = result.getString(1);				
				map.put("THUMBURL",  tempString);			    
			} else {				
				map.put("CONTENT_URL",  "");
				map.put("THUMBURL", "");	
			}
		}		
		mdb.close();
		return true;
	}
	
	/**
	 * Appends every CONTENT row of TYPE "image" as a level-4 entry; all is not cleared, so the
	 * rows add to whatever the caller passed in.
	 */
	public boolean get_L4_Image_ListFromDatabase(List<Map<String, Object>> all)
	{
		Log.d("Debug", "===  get_L4_Type_ListFromDatabase");
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		
		String stype = "image";		
		String sql = "SELECT ID,TITLE,DESCRIPTION,CONTENT_URL,THUMBURL FROM CONTENT WHERE TYPE = ?";	
		String[] args3 = {stype};			
		Cursor result = mdb.rawQuery(sql, args3);
			
		if(result.getCount() > 0) {			
			result.moveToFirst();
			 result.moveToFirst();
			 while(result.isAfterLast() == false) {
			
				 Map<String, Object>  map = new HashMap<String, Object> ();
				 map.put("ID", result.getString(0));
				 map.put("NAME", result.getString(1));	
				 map.put("THUMB_CONTENT_ID", result.getString(0));
				 
				 map.put("PID",  "0");
				 map.put("SONCOUNT", 0);	
				 map.put("LEVEL", 4);
				 
				 map.put("CONTENT_URL", result.getString(3));
				 map.put("THUMBURL", result.getString(4));
			
				 all.add(map);					 
				 result.moveToNext();
			 }	
		} 				
		mdb.close();		
		return true;		
	}
	
	/**
	 * Lists top-level categories (PID "0") as search types, each with ID, NAME and CHOSE set to 1,
	 * the keys the search methods read from oSearch_Type entries. Categories sharing a NAME are
	 * merged, keeping the ID of the first one the cursor returns.
	 */
	public List<Map<String, Object>> get_type_list_for_search(String companyID)
	{
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		
		try {
            
			String sql = "SELECT ID,NAME FROM CATEGORY WHERE PID = ?";
			String[] args3 = {"0"};		
			Cursor result = mdb.rawQuery(sql, args3);
			boolean newdata;
			
			if(result.getCount() > 0) {
			    
				result.moveToFirst();
				while(result.isAfterLast() == false) {
				newdata = true;
				
		         // A name already in the list sets newdata to false and the row is skipped; rows
		         // (1, Shoes), (5, Shoes), (7, Bags) produce Shoes with ID 1 and Bags with ID 7.
		         for(int i = 0 ; i < all.size(); i ++)	
			     {			
				  Map<String, Object>  map = all.get(i);
				  String name = (String)map.get("NAME");
				  if(name.equals(result.getString(1)))
				  {
					  newdata = false;
					  break;				  
				  }
				 }
				if(newdata)
				{
				 Map<String, Object>  map = new HashMap<String, Object> ();
				 map.put("ID", result.getString(0));
				 map.put("NAME",  result.getString(1));
				 map.put("CHOSE", 1);
				 
				 all.add(map);
				}
				result.moveToNext();
				}
	        } 
		} 
		
				
		catch (Exception e) {
			
			 Log.e("Debug", "get_type_list_for_search Error!");
		} 
		finally {
			
		   mdb.close();
		}
		
		return all;
	}
	
	
	/**
	 * Returns each COMPANY row as COM_ID and COM_NAME.
	 */
	public List<Map<String, Object>> getCompanyFromDatabase(){
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		String sql = "SELECT ID,COM_NAME FROM COMPANY";
		Cursor result = mdb.rawQuery(sql, null);
		
		if(result.getCount() > 0) {			
			result.moveToFirst();
			 while(result.isAfterLast() == false) {			 
			    Map<String, Object>  map = new HashMap<String, Object> ();
			    map.put("COM_ID", result.getString(0));
			    map.put("COM_NAME", result.getString(1));		    
			    all.add(map);					 
				result.moveToNext();
		    }			 
		 }         
		 mdb.close();		 
		 
	    return all;
	}
	
	
	/**
	 * Builds gallery entries from the comma-separated content ids in SPECIFIED_POSTER_ID of the
	 * first COMPANY row, each with LABEL from the CONTENT TITLE, CONTENT_ID and THUMBURL. Ids with
	 * no CONTENT row are left out, and the order follows the id list.
	 */
	public List<Map<String, Object>> get_main_page_GalleryData(String companyID)
	{
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		
		String sql = "SELECT SPECIFIED_POSTER_ID FROM COMPANY";
		Cursor result = mdb.rawQuery(sql, null);
		result.moveToFirst();
		
		String pidStr = result.getString(0);
		List<String> templist = new ArrayList<String>();
		String te= "";
		// comma-separated poster content ids
		for(int i = 0 ; i < pidStr.length(); i++)
		{
			// Hand-written split: "12,15,20" yields "12", "15" and "20"; spaces are kept, so "12,
			// 15" yields " 15", which matches no ID and is dropped later.
			if(pidStr.charAt(i) == ',') {
				
				templist.add(te);
				te="";
				
			} else {
				
				te = te + pidStr.charAt(i);
			}
			
		}
		
		// The text after the last comma is added here; a trailing comma leaves an empty id, which
		// finds no CONTENT row and produces no entry.
		templist.add(te);
		for(int k = 0; k < templist.size(); k++)
		{
		       sql = "SELECT TITLE,THUMBURL FROM CONTENT WHERE ID = ? ";
		       String[] args4 = {templist.get(k)};	
			   result = mdb.rawQuery(sql, args4);
			   if(result.getCount() > 0) {
				    result.moveToFirst();
				    Map<String, Object>  map = new HashMap<String, Object> ();
					 map.put("LABEL", result.getString(0));
					 map.put("CONTENT_ID", templist.get(k));
					 map.put("THUMBURL", result.getString(1));
					 all.add(map);	
			   }			   
		}			
		mdb.close();		
		return all;
	}
	
	
	
	
	/**
	 * Returns the APP_MENU rows framed by two extra entries: a first one with CoverViewType 0 and
	 * TYPE "image", one CoverViewType 1 entry per menu row in SORT_ID order, and a last one with
	 * CoverViewType 2 and TYPE "info".
	 */
	public List<Map<String, Object>> getAPP_MENUList(String companyID)
	{
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		
		String sql = "SELECT LABEL,TYPE,CONTENT_ID,ID FROM APP_MENU ORDER BY SORT_ID";
		Cursor result = mdb.rawQuery(sql, null);		
		Map<String, Object>  map = new HashMap<String, Object> ();				
		
		map.put("CoverViewType", 0);
		map.put("CONTENT_ID", null);
		map.put("TYPE", "image");
		all.add(map);
		
		result.moveToFirst();
		while(result.isAfterLast() == false) {
			
			 map = new HashMap<String, Object> ();	
			 map.put("LABEL", result.getString(0));	
			 map.put("TYPE", result.getString(1));
			 map.put("CONTENT_ID", result.getString(2));
			 map.put("ID", result.getString(3));
			 map.put("CoverViewType", 1);
			 Log.e("Debug", "==LABEL=>"+ result.getString(0) + "<===");
			 all.add(map);	
			
			 result.moveToNext();
		}
		
		map = new HashMap<String, Object> ();		
		map.put("CoverViewType", 2);
		map.put("CONTENT_ID", null);
		map.put("TYPE", "info");
		all.add(map);		
		Log.e("Debug", "==---------------------------------------------===");
		
		String fID;
		
		for(int i = 0 ; i < all.size(); i ++)	
		{						
			Map<String, Object>  ttmap = all.get(i);
			fID = (String)ttmap.get("CONTENT_ID");
			
			// The two framing entries have a null CONTENT_ID and are skipped, as are menu rows
			// whose CONTENT_ID column is null; the others gain TITLE and THUMBURL when their
			// content exists.
			if(fID != null)
			{
			sql = "SELECT TITLE,THUMBURL FROM CONTENT WHERE ID = ?";
			String[] args = {fID};	
			result = mdb.rawQuery(sql, args);	
			if(result.getCount() > 0) {
				
				result.moveToFirst();
				ttmap.put("TITLE",  result.getString(0));
				ttmap.put("THUMBURL",   result.getString(1));
				Log.e("Debug", "==TITLE=>"+ result.getString(0) + "<===");
			          }	
			     }			
		}
		
		mdb.close();
		
		
		return all;
	}
	
	
	
	/**
	 * Returns NAME and THUMB_CONTENT_ID of the categories whose COM_ID equals companyID, in
	 * SORT_NUM order.
	 */
	public List<Map<String, Object>> getCategoryList(String companyID){
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		String sql = "SELECT NAME,THUMB_CONTENT_ID FROM CATEGORY WHERE COM_ID = ? ORDER BY SORT_NUM";
		String[] args = {companyID};	
		Cursor result = mdb.rawQuery(sql, args);	
		
		if(result.getCount() > 0) {
			
			result.moveToFirst();
			 while(result.isAfterLast() == false) {
				 Map<String, Object>  map = new HashMap<String, Object> ();
				 map.put("NAME", result.getString(0));
				 map.put("THUMB_CONTENT_ID", result.getString(1));
				 all.add(map);					 
				 result.moveToNext();
			 }
	    }
		mdb.close();		
		return all;
	}
	
	
	/**
	 * Counts the categories whose PID equals the argument; 0 when none do.
	 */
	public int getCountByComID2Type(String type){
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		int count = 0;
		
		String sql = "SELECT COUNT(ID) FROM CATEGORY WHERE PID = ?";
		String[] args = {type};		
		Cursor result = mdb.rawQuery(sql, args);	
		
		if(result.getCount() > 0) {			
			result.moveToFirst();
			count = result.getInt(0);
		} 		
		mdb.close();		
		return count;		
	}
	
	
	
	/**
	 * Appends every CONTENT row of TYPE "panorama" and then every row of TYPE "3dlink", each group
	 * in SORTID order, as ID, TITLE, DESCRIPTION and CONTENT_URL. Always returns true.
	 */
	public boolean get_panorama_3dlink_Data(List<Map<String, Object>> all){
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		
		
		String sql = "SELECT ID,TITLE,DESCRIPTION,CONTENT_URL FROM CONTENT WHERE TYPE = ?  ORDER BY SORTID";
		String[] args = {"panorama"};	
		Cursor result = mdb.rawQuery(sql, args);	
		
		
		if(result.getCount() > 0) {				
			result.moveToFirst();
			 result.moveToFirst();
			 while(result.isAfterLast() == false) {
			
				 Map<String, Object>  map = new HashMap<String, Object> ();
				 map.put("ID", result.getString(0));
				 map.put("TITLE", result.getString(1));	
				 map.put("DESCRIPTION", result.getString(2));
				 map.put("CONTENT_URL", result.getString(3));	
				
				 all.add(map);					 
				 result.moveToNext();
			 }	
	 } 	
		
		// The same SQL string is reused with only the bound TYPE changed.
		String[] args2 = {"3dlink"};	
		result = mdb.rawQuery(sql, args2);	
		
		
		if(result.getCount() > 0) {
			result.moveToFirst();
			 result.moveToFirst();
			 while(result.isAfterLast() == false) {
				 Map<String, Object>  map = new HashMap<String, Object> ();
				 map.put("ID", result.getString(0));
				 map.put("TITLE", result.getString(1));	
				 map.put("DESCRIPTION", result.getString(2));
				 map.put("CONTENT_URL", result.getString(3));		
				 all.add(map);					 
				 result.moveToNext();
			 }	
	 } 	
		mdb.close();
		
		return true;	
	}
	
	
	/**
	 * Appends one download entry per CONTENT row of TYPE "video", with pic_TYPE 3 beside the 1, 2
	 * and 4 used by getAllNeedDownloadFileListFromDatabase, and NEWNAME carried over as stored.
	 */
	public void get_all_video_list_down(List<Map<String, Object>> all)
	{	
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();	
		String sql;
		Cursor result;
		
		try { 
		    
		   sql = "SELECT ID,CONTENT_URL,THUMBURL,TYPE,NEWNAME  FROM CONTENT WHERE TYPE = ?";
		   String[] args3 = {"video"};					
		   result = mdb.rawQuery(sql, args3);		
		  
		   if(result.getCount() > 0) 
		   {	
			result.moveToFirst();
		
			while(result.isAfterLast() == false) {

                FileUtils.myLog("d", "==VIDEO====> " + result.getString(1));
			    Map<String, Object> map2 = new HashMap<String, Object> ();
			    map2.put("THUMB_CONTENT_ID", result.getString(0));		    
			    map2.put("CONTENT_URL", result.getString(1));
			    map2.put("ID", result.getString(0));
			    map2.put("THUMBURL", result.getString(2));
			    map2.put("TYPE", result.getString(3));
			    map2.put("NEWNAME", result.getString(4));
			    map2.put("pic_TYPE", 3);			    
			    all.add(map2);
			    result.moveToNext();
		    }
		   }
		}
		
					
		catch (Exception e) {
			
			FileUtils.myLog("e", "getVideoUrlLinkFromContent   Error!");
		} 
		finally {
			
		   mdb.close();
		}
	}
		
	
	/**
	 * Appends the content of category PID in SORTID order with fields for display and download
	 * progress, lets non-empty mapping TITLE and DESCRIPTION override the CONTENT ones, and adds
	 * VIDEO_URL and NEWNAME_image_video from the content whose ID equals this row's CONTENT_ID
	 * column. A null PID is bound as an empty string.
	 */
	public boolean getData_from_CONTENT_by_ID (String PID, List<Map<String, Object>> all)
	{		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		
		String sql = "SELECT TITLE,DESCRIPTION,CONTENT_URL,NEWNAME,THUMBURL,CONTENT_ID,ID FROM CONTENT WHERE ID IN (SELECT CONTENT_ID FROM CONTENT_CATE_MAPPING WHERE CATEGORY_ID = ? )  ORDER BY SORTID";
		String[] args3 = {(PID == null) ? "" :  PID};	
		Cursor result = mdb.rawQuery(sql, args3);	
		
		
		if(result.getCount() > 0) {
						
			result.moveToFirst();
			while(result.isAfterLast() == false) {
				
				Map<String, Object>  map = new HashMap<String, Object> ();
				 
			     map.put("TITLE",  result.getString(0));
				 map.put("DESCRIPTION",  result.getString(1));
				 String CONTENT_URL = result.getString(2);
				 // anlyCatalogNum needs a non-null string, so a null URL becomes empty first and
				 // gives an empty CATALOG_ID.
				 if(CONTENT_URL == null)
				 {
					 CONTENT_URL = "";
				 }
				 map.put("CATALOG_ID", anlyCatalogNum(CONTENT_URL));
		
				 map.put("CONTENT_URL",  CONTENT_URL);
				 
				 map.put("VIDEO_ID", result.getString(5));
				 map.put("ID", result.getString(6));
				 map.put("CONTENT_ID", result.getString(6));
				 
	            String NEWNAME = result.getString(3);
				// An empty NEWNAME falls back to the content ID plus ".zip", giving "42.zip" for
				// ID 42, unlike the ".mp4" used by the searches.
				if(NEWNAME.length() == 0) {
					
					NEWNAME = result.getString(6) + ".zip";
				}
				
				map.put("NEWNAME",  NEWNAME);
				map.put("THUMBURL",  result.getString(4));
				
				// Progress fields start at zero; startDown and nowDown are stored as Long values,
				// so readers must cast them to Long, not Integer.
				map.put("Pvalue", 0);
				map.put("Pmax", 0);
				long tt = 0L;
				map.put("startDown", tt);				
				map.put("nowDown", tt);				
				
				
				all.add(map);					 
				 result.moveToNext();
			 }		
		} 		
		
		
		for(int i = 0 ; i < all.size(); i ++)	{						
			Map<String, Object>  map = all.get(i);
			// The content came through this mapping table, so a first row exists and moveToFirst
			// lands on it; the row is picked without a category filter.
			sql = "SELECT TITLE,DESCRIPTION FROM CONTENT_CATE_MAPPING WHERE CONTENT_ID = ?";
	        String[] args2 = {(String)map.get("ID")};
			result = mdb.rawQuery(sql, args2);
			result.moveToFirst();
			
			String  te1 = result.getString(0);
			if(te1.length() > 0)
			{
				map.put("TITLE", result.getString(0));
			}
			
              te1 = result.getString(1);
			if(te1.length() > 0)
			{
				map.put("DESCRIPTION", result.getString(1));
			}
			
			
			try 
			{
			  // The two lookups run through a new ViewtabCursor on the same database name, each
			  // opening and closing its own connection; a failure is printed and leaves VIDEO_URL
			  // and NEWNAME_image_video unset for this entry only.
			  ViewtabCursor cur2 = new ViewtabCursor(context, DatabaseName);
	          String url = cur2.getVideoUrlLinkFromContent((String)map.get("VIDEO_ID"));
	          String newName = cur2.getVideoNewNameLinkFromContent((String)map.get("VIDEO_ID"));
	          map.put("VIDEO_URL", url);
	          map.put("NEWNAME_image_video", newName);
	          FileUtils.myLog("e", "=======778 VIDEO :" + map.get("VIDEO_ID") +"===> " + newName + "---url->" + url);
	          
			} catch (Exception e)
	        {
			 e.printStackTrace();
	        }
		}		
		mdb.close();		
		return true;	
	}
	
	
	
	/**
	 * Two-step form of getData_from_CONTENT_by_ID: mapping rows of category PID first, then one
	 * CONTENT lookup per content id. Entries whose content is missing keep only CONTENT_ID and are
	 * logged; the NEWNAME fallback uses CONTENT_ID plus ".zip".
	 */
	public boolean getData_from_CONTENT_by_ID_old (String PID, List<Map<String, Object>> all)
	{		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		String sql = "SELECT CONTENT_ID FROM CONTENT_CATE_MAPPING WHERE CATEGORY_ID = ?";
		String[] args3 = {PID};	
		Cursor result = mdb.rawQuery(sql, args3);	
		
		
		if(result.getCount() > 0) {		
				
			result.moveToFirst();
			 result.moveToFirst();
			 while(result.isAfterLast() == false) {
			
				 Map<String, Object>  map = new HashMap<String, Object> ();
				 map.put("CONTENT_ID", result.getString(0));
				 all.add(map);					 
				 result.moveToNext();
			 }	
		} 	
		

		for(int i = 0 ; i < all.size(); i ++)	{						
			Map<String, Object>  map = all.get(i);
			sql = "SELECT TITLE,DESCRIPTION,CONTENT_URL,NEWNAME,THUMBURL,CONTENT_ID FROM CONTENT WHERE ID = ?";
	        String[] args2 = {(String)map.get("CONTENT_ID")};
			 result = mdb.rawQuery(sql, args2);			
			
			
			if(result.getCount() > 0) {				
				result.moveToFirst();
				
				
				map.put("TITLE",  result.getString(0));
				 map.put("DESCRIPTION",  result.getString(1));
				 String CONTENT_URL = result.getString(2);
				 if(CONTENT_URL == null)
				 {
					 CONTENT_URL = "";
				 }
				 map.put("CATALOG_ID", anlyCatalogNum(CONTENT_URL));
		
				 map.put("CONTENT_URL",  CONTENT_URL);
				 
				 map.put("VIDEO_ID", result.getString(5));
				 
	            String NEWNAME = result.getString(3);
				if(NEWNAME.length() == 0) {
					
					NEWNAME = map.get("CONTENT_ID") + ".zip";
				}
				
				map.put("NEWNAME",  NEWNAME);
				map.put("THUMBURL",  result.getString(4));
				
				map.put("Pvalue", 0);
				map.put("Pmax", 0);
				long tt = 0L;
				map.put("startDown", tt);				
				map.put("nowDown", tt);				
				
			} else {
				Log.e("Debug", "==>  無 Content 資料<==ID："+map.get("CONTENT_ID"));						
			}			
		}
		mdb.close();		
		return true;	
	}
	
	
	
	/**
	 * Appends every CONTENT row of the given TYPE that is mapped to at least one category, ordered
	 * by the category's SORT_NUM and then the content's SORTID; the inner joins drop unmapped
	 * content. Non-empty mapping TITLE and DESCRIPTION override the CONTENT ones. Always returns
	 * true.
	 */
	public boolean getData_from_CONTENT_by_Type (String type, List<Map<String, Object>> all)
	{
		Log.e("Debug", "==> getData_from_CONTENT_by_Type ："+type);		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		
		// DISTINCT covers only CONTENT columns, so a content mapped into several categories comes
		// back once even though the join produces one row per mapping.
		String sql = "SELECT DISTINCT CONTENT.CONTENT_ID,CONTENT.TITLE,CONTENT.DESCRIPTION,CONTENT.CONTENT_URL,CONTENT.NEWNAME,CONTENT.THUMBURL,CONTENT.ID,CONTENT.CONTENT_ID FROM CONTENT INNER JOIN CONTENT_CATE_MAPPING AS M ON M.CONTENT_ID = CONTENT.ID INNER JOIN CATEGORY AS C ON C.ID = M.CATEGORY_ID WHERE CONTENT.TYPE = ? ORDER BY C.SORT_NUM ASC,CONTENT.SORTID ASC";
		String[] args2 = {type};	
		Cursor result = mdb.rawQuery(sql, args2);	
		
		
		
		if(result.getCount() > 0) {			
			result.moveToFirst();
			 result.moveToFirst();
			 
			 while(result.isAfterLast() == false) {
				 
				Map<String, Object>  map = new HashMap<String, Object> ();					 
				map.put("TITLE", result.getString(1));
				map.put("DESCRIPTION", result.getString(2));
				map.put("CATALOG_ID", anlyCatalogNum(result.getString(3)));
				map.put("CONTENT_URL", result.getString(3));
				String NEWNAME = result.getString(4);
				map.put("NEWNAME",  NEWNAME);
				map.put("THUMBURL", result.getString(5));
				map.put("ID", result.getString(6));
				map.put("CONTENT_ID", result.getString(6));								
				// SELECT starts as false on every entry.
				map.put("SELECT", false);

				// VIDEO_ID holds the CONTENT_ID column, which the query selects twice, at index 0
				// and 7.
				map.put("VIDEO_ID", result.getString(7));				
				all.add(map);					
			    Log.e("Debug", "==> 2-----> ："+ result.getString(6) + "," + NEWNAME);					
				result.moveToNext();
			 }	
		} 			
		Log.e("Debug", "==> 22222222222222222222 ："+type);
		for(int i = 0 ; i < all.size(); i ++)	{						
			Map<String, Object>  map = all.get(i);

			sql = "SELECT TITLE,DESCRIPTION FROM CONTENT_CATE_MAPPING WHERE CONTENT_ID = ?";
	        String[] args3 = {(String)map.get("CONTENT_ID")};
			result = mdb.rawQuery(sql, args3);	
			
			
			if(result.getCount() > 0) {
				
				result.moveToFirst();
				
				String  te1 = result.getString(0);
				if(te1.length() > 0)
				{
					map.put("TITLE", result.getString(0));
				}
				
	              te1 = result.getString(1);
				if(te1.length() > 0)
				{
					map.put("DESCRIPTION", result.getString(1));
				}				
			}		
		}		
		mdb.close();		
		return true;	
	}
	
	// returns the part after the first '/' found from index 9 on
	private String anlyCatalogNum(String sourString) {
		
		// The scan starts at index 9. The input must be non-null; without a '/' at index 9 or
		// later it returns an empty string. Example: "123456789x/ab" finds '/' at index 10 and
		// returns "ab". A '/' at the last index returns an empty string.
		char[] ss = sourString.toCharArray();
		int i = 9;
		while (i < ss.length && ss[i] != '/') {
			i++;
		}
		// Steps over the '/' so it is not part of the result; when the scan ran to the end, i now
		// exceeds the last index and the copy loop adds nothing.
		i++;
		String res = "";
		for (; i < sourString.length(); i++) {
			res += ss[i];
		}
		return res;
	}
	
	
	/**
	 * Returns the mapping rows of the category whose id equals the argument, each with CONTENT_ID,
	 * TITLE and DESCRIPTION, then replaces TITLE and DESCRIPTION with the CONTENT values whenever
	 * exactly one CONTENT row has that ID, even if those values are empty.
	 */
	public List<Map<String, Object>> getDataLimitByComID2Type(String type){
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		
		String sql = "SELECT CONTENT_ID,TITLE,DESCRIPTION FROM CONTENT_CATE_MAPPING WHERE CATEGORY_ID = ? ";
		String[] args = {type};	
		Cursor result = mdb.rawQuery(sql, args);	
		
		
		if(result.getCount() > 0) {
			
			result.moveToFirst();
			 while(result.isAfterLast() == false) {
		
			 Map<String, Object>  map = new HashMap<String, Object> ();
			 map.put("CONTENT_ID", result.getString(0));
			 map.put("TITLE", result.getString(1));
			 map.put("DESCRIPTION", result.getString(2));
			 all.add(map);				 
			 result.moveToNext();
			}		
		} 
		
		for(int i = 0 ; i < all.size(); i ++)	{						
			Map<String, Object>  map = all.get(i);
			sql = "SELECT TITLE,DESCRIPTION FROM CONTENT WHERE ID = ? ";
	        String[] args2 = {(String)map.get("CONTENT_ID")};
			result = mdb.rawQuery(sql, args2);
			result.moveToFirst();
			
			if(result.getCount() == 1) {
				map.put("TITLE",  result.getString(0));
				map.put("DESCRIPTION",   result.getString(1));
			
			}			
		}
		
		mdb.close();
		
		return all;		
	}
	
	/**
	 * Returns the content ids mapped to the category whose id equals the argument, each with TITLE
	 * and DESCRIPTION from CONTENT when exactly one CONTENT row has that id; otherwise the entry
	 * holds only CONTENT_ID.
	 */
	public List<Map<String, Object>> get_DetailData_by_contentID(String contentID){
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		
		String sql = "SELECT CONTENT_ID FROM CONTENT_CATE_MAPPING WHERE CATEGORY_ID = ? ";
		String[] args = {contentID};	
		Cursor result = mdb.rawQuery(sql, args);	
		
		if(result.getCount() > 0) {
			
			result.moveToFirst();
			 while(result.isAfterLast() == false) {
		
			 Map<String, Object>  map = new HashMap<String, Object> ();
			 map.put("CONTENT_ID", result.getString(0));			
			 all.add(map);				 
			 result.moveToNext();
			}		
		} 
		
		for(int i = 0 ; i < all.size(); i ++)	{						
			Map<String, Object>  map = all.get(i);
			sql = "SELECT TITLE,DESCRIPTION FROM CONTENT WHERE ID = ? ";
	        String[] args2 = {(String)map.get("CONTENT_ID")};
			result = mdb.rawQuery(sql, args2);
			result.moveToFirst();
			
			if(result.getCount() == 1) {
				map.put("TITLE",  result.getString(0));
				map.put("DESCRIPTION",   result.getString(1));
			
			}			
		}
		
		mdb.close();
		
		return all;		
	}
	
	
	/**
	 * Replaces all with the categories under every APP_MENU of TYPE typename, then overlays each
	 * entry with its thumbnail content row. After the overlay, ID and CONTENT_ID hold the
	 * thumbnail content's ID in place of the category id, while SONCOUNT and LEVEL still describe
	 * the category. Entries whose thumbnail content is missing keep the category ID. Always
	 * returns true.
	 */
	public boolean getALLFromDatabaseByType(String typename, List<Map<String, Object>> all)
	{
		all.clear();
		Log.d("Debug", "===  get_L1_Type_ListFromDatabase");
		
		DatabaseHelper helper = new DatabaseHelper(context, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();	
		
		
		//取得選單底下分類列表
		List<String> SearchType = new ArrayList<String>();
		
		//取出 某選單 型
		String sql = "SELECT ID FROM APP_MENU WHERE TYPE = ?";
		String[] args = {typename};		
		Cursor result = mdb.rawQuery(sql, args);	
		
		
		if(result.getCount() > 0) {	
			 result.moveToFirst();

			 result.moveToFirst();
			 while(result.isAfterLast() == false) {
			 SearchType.add(result.getString(0));
			 Log.d("Debug", "=== APP_MENU ID:" + result.getString(0));
			 result.moveToNext();
			}	
		} 
		Log.d("Debug", "===---------------/n\n\n\n:");
		for(int k = 0; k < SearchType.size(); k ++) {
			//先取得category id
					
			 sql = "SELECT CATEGORY_ID FROM APP_MENU_CATEGORY WHERE APP_MENU_ID = ?";
			 String[] args2 = {SearchType.get(k)};		
			 result= mdb.rawQuery(sql, args2);
			
			
			
			List<String> CATEGORY = new ArrayList<String>();
			result.moveToFirst();
			while(result.isAfterLast() == false) {
				
				CATEGORY.add(result.getString(0));
				Log.d("Debug", "=== APP_MENU_CATEGORY CATEGORY_ID:" + result.getString(0));
				result.moveToNext();
			}
			
			Log.d("Debug", "===---------------/n\n\n\n:");
			for(int i = 0; i < CATEGORY.size(); i ++)	{		
							
				 sql = "SELECT NAME,THUMB_CONTENT_ID FROM CATEGORY WHERE ID = ?  ORDER BY SORT_NUM";
				 String[] args3 = {CATEGORY.get(i)};		
				 result= mdb.rawQuery(sql, args3);
				 if(result.getCount() > 0) {
					
					result.moveToFirst();
					Map<String, Object>  map = new HashMap<String, Object> ();
					 map.put("ID", CATEGORY.get(i));
					 map.put("NAME", result.getString(0));	
					 map.put("THUMB_CONTENT_ID", result.getString(1));
					 map.put("SONCOUNT", get_L2_Count(CATEGORY.get(i)));	
					 map.put("LEVEL", 1);						 
					 all.add(map);				 
				 }
			} 
		}
			
		for(Map<String, Object>  map : all) {
			
			sql = "SELECT TITLE,DESCRIPTION,CONTENT_URL,NEWNAME,THUMBURL,ID FROM CONTENT WHERE ID = ?";		
			String[] args3 = {(String)map.get("THUMB_CONTENT_ID")};		
			result = mdb.rawQuery(sql, args3);				
			if(result.getCount() > 0) {
								
				 result.moveToFirst();
				
				 map.put("TITLE",  result.getString(0));
				 map.put("DESCRIPTION",  result.getString(1));
				 map.put("CATALOG_ID", anlyCatalogNum(result.getString(2)));
		
				 map.put("CONTENT_URL",  result.getString(2));
				 
	            String NEWNAME = result.getString(3);
				
				map.put("NEWNAME",  NEWNAME);
				map.put("THUMBURL",  result.getString(4));
				
				map.put("ID", result.getString(5));
				map.put("CONTENT_ID", result.getString(5));
				map.put("SELECT", false);
			}			
		}			
		mdb.close();		
		return true;
	}
	
	
	/**
	 * Records a download name in the downFileNameUpdate table of mydb.db, keyed by name plus
	 * pic_type in ex1: a new pair is inserted, an existing one only gets its url updated. Both
	 * steps run in one transaction, and any error is logged and swallowed.
	 */
	public void append_a_downFile(DownFileModel downFile) {
			
			FileUtils.myLog("d", " append_a_downFile：--2015--:" + downFile.getClass().toString());
			try {
		         DatabaseHelper helper = new DatabaseHelper(context, "mydb.db");
		         SQLiteDatabase db = helper.getWritableDatabase();
		         FileUtils.myLog("d", " ----_  111");
		         
				 db.beginTransaction();
				 try {
					 Cursor c = null;
					 String whereArgs[] = {downFile.name , downFile.pic_type + ""};
					  
					 c = db.rawQuery("SELECT auto_id FROM " + DownFileNameUpdate + " WHERE name = ? AND ex1 = ? ", whereArgs);
					 if (c.getCount() == 0) {
						 
						 // The VALUES list has no column names, so its seven values must line up
						 // with the table's columns in order; the first is null and the last three
						 // are empty strings.
						 db.execSQL("INSERT INTO " + DownFileNameUpdate + " VALUES(null,?,?,?,?,?,?)", new Object[]{downFile.name, downFile.url, downFile.pic_type, "", "", ""});
					
					} else {
					  
						String where = " name = ? AND ex1 =?";
						ContentValues cv = new ContentValues();
						cv.put("url", downFile.url);
						 db.update(DownFileNameUpdate, cv, where,whereArgs);
					}
					
					 
					// Marking success before endTransaction is what commits the insert or update;
					// an exception skips it and the transaction rolls back.
					db.setTransactionSuccessful();
				}
				
				finally {
					if (db != null) {
						db.endTransaction();  
						db.close(); 
	                 }
				  }
			  } catch (Exception e) {
				  
				  FileUtils.myLog("e", " --ERROR--_  111"+e.toString());  
			  }			
		}
	
	//delete all
	 public void delete_ALL_downFile(){
		 
			// Empties the downFileNameUpdate table of mydb.db inside a transaction; on error the
			// failure is logged and the delete is rolled back.
			DatabaseHelper helper = new DatabaseHelper(context, "mydb.db");
	        SQLiteDatabase db = helper.getWritableDatabase();	
	        FileUtils.myLog("d", " delete_ALL_downFile：----DatabaseName:mydb.db");		
			db.beginTransaction();
			try {				
				db.execSQL("DELETE FROM " + DownFileNameUpdate);
				db.setTransactionSuccessful();
				
				FileUtils.myLog("d", " delete_ALL_downFile：3");
			} catch(Exception e){
				 FileUtils.myLog("e", " ERROR  --delete_ALL_downFile  = " + e.toString());  
			}
			finally { 
				db.endTransaction();
				db.close();
			}
		}

	 
	 /**
	  * Reads every row of downFileNameUpdate in mydb.db into DownFileModel objects; on error the
	  * models read so far are returned.
	  */
	 public List<DownFileModel> getdownFileList() { 
		 
		 List<DownFileModel> ttData = new ArrayList<DownFileModel>();
		 ttData.clear();
		 
		 DatabaseHelper helper = new DatabaseHelper(context, "mydb.db");
         SQLiteDatabase db = helper.getWritableDatabase();	
		 FileUtils.myLog("d", "====== getdownFileList ");
		  
		 db.beginTransaction();
		 try  {
		
			 Cursor c = db.rawQuery("SELECT name,url,ex1 FROM " + DownFileNameUpdate, null);
			 if(c.getCount() > 0) {
				 
				 c.moveToFirst();
				 while(c.isAfterLast() == false) {
					 
					 DownFileModel downFile = new DownFileModel();
					 downFile.name = c.getString(0);
					 downFile.url = c.getString(1);
					 // getInt turns the stored ex1 value back into the int pic_type that
					 // append_a_downFile wrote.
					 downFile.pic_type = c.getInt(2);
					 ttData.add(downFile);
					 c.moveToNext();
				 }
			
			 }
			 
			 FileUtils.myLog("d", "====== Count() :"+ c.getCount());	
		   } catch(Exception e){ 
		    
		     FileUtils.myLog("e", "== ==ERROR:  " + e.toString());  
	        } finally {
	        	
	    	   db.endTransaction();
           db.close();
		  } 
		 
		 return ttData;
	 }
	
	
}
