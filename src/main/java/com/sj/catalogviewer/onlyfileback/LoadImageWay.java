/*
 * Decodes bitmaps into ImageViews from app resources, from an assets folder under the app's OBB
 * directory on external storage, from downloaded files and from HTTP URLs. Many loaders decode on
 * a new background thread and post the result to a Handler built on the calling thread, which
 * needs a Looper there; the handler picks a scale type from the aspect ratio, shows the bitmap and
 * can start a shared fade-in. The shared instance from getInstance keeps a table of soft
 * references keyed by integers; loaders check it first and add to it after decoding. Entries whose
 * bitmaps the garbage collector cleared are dropped when the reference queue is drained on the
 * next add. A pending-URL list limits how many URL downloads loadImageFromURL2 runs at once.
 */
package com.sj.catalogviewer.onlyfileback;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.obsaRia.catalogviewer_plus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

public class LoadImageWay {
	private final String OBB_PATH = "/Android/obb/";
	/**
	 * Fades from fully transparent to opaque; set2 wraps it with a 500 ms duration, and the same
	 * AnimationSet instance is started on every view that asks for animation.
	 */
	private Animation alphaAnimation = null;
	private AnimationSet set2 = null;
	/**
	 * URLs currently being fetched by loadImageFromURL2; added on the calling thread and removed
	 * on the handler's thread, which is the same thread when the caller is the main thread.
	 */
	private ArrayList<String> downUrlList = null;
	
	/**
	 * Cache from integer key to soft reference; depending on the loader the key is a derived image
	 * number or a drawable resource id.
	 */
	private Hashtable<Integer, MySoftRef> hashRefs;
	/**
	 * The garbage collector enqueues each MySoftRef here once it clears its bitmap; cleanCache
	 * drains it to remove stale table entries.
	 */
	private ReferenceQueue<Bitmap> q;
	/**
	 * Keeps its own key so an enqueued reference can be matched back to its table entry.
	 */
	private class MySoftRef extends SoftReference<Bitmap> {
		private Integer _key = 0;

		public MySoftRef(Bitmap bmp, ReferenceQueue<Bitmap> q, int key) {
			super(bmp, q);
			_key = key;
		}
	}

	/**
	 * Returns the rounded-up distance from the font's top to its descent, plus 2, plus the
	 * recommended line spacing, measured with a new Paint that has only the text size set.
	 */
	public int getFontHeight(float fontSize)
	{
	     Paint m_paint = new Paint();
	     m_paint.setTextSize(fontSize);
	     Paint.FontMetrics fm = m_paint.getFontMetrics();
	     return (int) (Math.ceil(fm.descent - fm.top) + 2+m_paint.getFontSpacing());
	}						
	public LoadImageWay() {
		hashRefs = new Hashtable<Integer, MySoftRef>();
		q = new ReferenceQueue<Bitmap>();

		downUrlList=new ArrayList<String>();
		
		alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		set2 = new AnimationSet(true);
		set2.addAnimation(alphaAnimation);
		set2.setDuration(500); // 动画执行时间
		set2.setFillAfter(false); // 动画执行完之后画面结果是否继续保持
	}

	/**
	 * Created on the first getInstance call and returned unchanged on each later call, so all
	 * callers share the cache, the pending-URL list and the animation.
	 */
	private static LoadImageWay cache = null;

	public static LoadImageWay getInstance() {
		if (cache == null)
			cache = new LoadImageWay();
		return cache;
	}

	/**
	 * Drains cleared references before inserting, so the table does not keep keys whose bitmaps
	 * are gone; an existing entry for the same key is replaced. A null bitmap is stored as a
	 * reference whose get() is null, which loaders treat as a miss.
	 */
	private void addCacheBitmap(Bitmap bmp, Integer key) {
		cleanCache();
		MySoftRef ref = new MySoftRef(bmp, q, key);
		hashRefs.put(key, ref);
	}
	
	/**
	 * Multiplies by the display density and adds 0.5 before truncating, rounding positive values
	 * to the nearest pixel; for example 10 dp at density 1.5 gives 15.5, then 15.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * Joins the external storage root, the obb folder and the package name and ends with a
	 * separator, so callers append "assets/..." directly.
	 */
	public String getOBBPath(Context context) {  // 回傳SD卡上本程式的obb目錄
		String packageName=context.getPackageName();
		File root = Environment.getExternalStorageDirectory();
		String myJpgPath = root.toString()+"/Android/obb/"+packageName+File.separator;
		return myJpgPath;
	}
	
	/**
	 * inSampleSize 2 halves both width and height, leaving a quarter of the pixels; decodeFile
	 * yields null when the file is absent or cannot be decoded.
	 */
	public Bitmap myreadBitMapFromAsset(Context context, String fileName) {
		String myJpgPath = getOBBPath(context)+"assets/"+fileName;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		Bitmap bm = BitmapFactory.decodeFile(myJpgPath, options);
		return bm; 
	}
	
	// 下載清單超過四筆時不再下載,且同網址的不重複下載
	public void loadImageFromURL2(final ImageView imageView, String url, final ImageView.ScaleType scaleTypeW, final ImageView.ScaleType scaleTypeH, final boolean useAnimation, final String saveFname, final int fileScale)
	{
		// Returns when four or more URLs are pending, so at most four downloads run at once; a
		// skipped call gets no callback and the view is left as it was.
		if (downUrlList.size()>3) 
			return;
		
		// A URL already in flight is not fetched twice; the first request's view is the one that
		// receives the result.
		if(downUrlList.contains(url)) {
			return;
		}
		
		downUrlList.add(url);
		
		// Landscape images get scaleTypeW, square ones CENTER and portrait ones scaleTypeH; this
		// handler only receives messages carrying a non-null bitmap.
		final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message message) {
                Bitmap bmp = (Bitmap)message.obj;
				if (bmp != null) {
					if(bmp.getWidth() > bmp.getHeight())
						imageView.setScaleType(scaleTypeW);
					else if(bmp.getWidth() == bmp.getHeight())
						imageView.setScaleType(ImageView.ScaleType.CENTER);
					else
						imageView.setScaleType(scaleTypeH);
					imageView.setImageBitmap(bmp);
					// Frees the slot for this URL so it can be loaded again and another download
					// can start.
					downUrlList.remove(url);
				}

            if (useAnimation) imageView.startAnimation(set2);
            }
        };
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Bitmap bmp = null;
				try {
					// The network bitmap is written to saveFname as JPEG at quality 1, recycled,
					// then read back from that file with fileScale as the sample size, so the view
					// shows the saved, recompressed copy and the file stays for later loads.
					bmp = getBitmapFromURL(url);
					if (bmp != null) {
						saveBitmap2JPG(bmp, saveFname, 1);
						bmp.recycle();
						bmp = null;
						bmp = getBitmapFromFile(saveFname, fileScale);
					}
				} catch (Exception e) {
					Log.e("Debug", "== 無圖片資源==>> " + url);
				}

				// On failure the view keeps whatever it showed before; only the URL leaves the
				// pending list (on the handler's thread, as after a load), so it can be tried again.
				if (bmp != null) {
					// The arg1 value is not read by this handler.
					Message msg = handler.obtainMessage(1, bmp);
					msg.arg1 = 1;
					handler.sendMessage(msg);
				} else {
					handler.post(new Runnable() {
						public void run() {
							downUrlList.remove(url);
						}
					});
				}
			};
		};
		// Each call starts its own thread; there is no pool or queue beyond the four-URL limit
		// above.
		new Thread(runnable).start();
	}
	/**
	 * Despite the name, encodes as JPEG at quality 5; the file is created or overwritten, and open
	 * or write errors are printed and swallowed instead of thrown.
	 */
	public void saveBitmap2PNG(Bitmap bitmap, String Fname) throws IOException {
		File file = new File(Fname);
		try {
			FileOutputStream out = new FileOutputStream(file);
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 5, out)) {
				out.flush();
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sets the scale type at once, decodes the file at full size on a new thread and shows it only
	 * when decoding produced a bitmap; a failed decode leaves the view unchanged.
	 */
	public void loadImageFromFile(final ImageView imageView, final String Fname, final ImageView.ScaleType scaleType)
	{
		imageView.setScaleType(scaleType);
		
		final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message message) {
                Bitmap bmp = (Bitmap)message.obj;
				if (bmp != null) {
					imageView.setImageBitmap(bmp);
				} 
            }
        };
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Bitmap bmp = null;
				try {
					// Any exception is swallowed, so the message is still sent with a null bitmap
					// that the handler ignores.
					bmp = getBitmapFromFile(Fname, 1);
				} catch (Exception e) {
				}
				Message msg = handler.obtainMessage(1, bmp);
				msg.arg1 = 1;
				handler.sendMessage(msg);
			};
		};
		new Thread(runnable).start();
	}
	
	/**
	 * Tests for <obb dir>/assets/<DirName>/<strName>.jpg; the initial true is always overwritten
	 * by the file check.
	 */
	public boolean checkFileExistsInObbAsset(Context context, String strName, String DirName) throws IOException {
		boolean checkExists = true;
		String FilePath = getOBBPath(context)+"assets/"+DirName + "/" + strName + ".jpg";
		checkExists = FileUtils.isFileExist(FilePath);
		return checkExists;
	}
	
	/**
	 * Reads from the APK's assets, not the OBB folder, decoding in RGB_565 (2 bytes per pixel
	 * instead of 4); an open or read failure returns null.
	 */
	public Bitmap myreadBitMapFromAsset2222(Context context, String fileName) {
		Bitmap bitmap = null;
		try {
			AssetManager assetManager = context.getAssets();
			InputStream istr = assetManager.open(fileName);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeStream(istr, null, opts);
			istr.close();
		} catch (IOException e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap; 
	}
	public static boolean isFileExist(String fileName){
	    File file = new File(fileName);
	    return file.exists();
	}

	/**
	 * quality runs 0 to 100; the loaders here pass 1, the smallest output. Errors are printed and
	 * swallowed.
	 */
	public void saveBitmap2JPG(Bitmap bitmap, String Fname, int quality) throws IOException {
		File file = new File(Fname);
		try {
			FileOutputStream out = new FileOutputStream(file);
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
				out.flush();
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}		
	
	/**
	 * Decodes the OBB asset image at full size through a stream; a file that cannot be opened
	 * yields null.
	 */
	public Bitmap getJPGbitmapFromObbFile22(Context context, String strName, String DirName) throws IOException {
		Bitmap bit = null;
		String PicFileName = getOBBPath(context)+"assets/"+DirName+"/"+ strName + ".jpg" ;
		bit = getbitmapFromFile2(PicFileName);

		return bit;
	}
	/**
	 * Differs from getBitmapFromFile only in letter case: this one always samples by 2 and turns
	 * any exception into a null result.
	 */
	public Bitmap getbitmapFromFile(String strName) throws IOException {
		Bitmap bm = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			bm = BitmapFactory.decodeFile(strName, options);
		}
		catch (Exception e) {}		

		return bm; 
	}
	
	/**
	 * The stream is closed in the finally block even when decoding throws; an unopenable file
	 * gives a null stream and a null result.
	 */
	public Bitmap getbitmapFromFile2(String PicFileName) throws IOException {
		Bitmap bitmap = null;
		InputStream istr = null;
		try {
			istr = getBitmapInputStreamFromSDCard(PicFileName);  //使用SD卡上文件
			if(istr!=null) {
				bitmap = BitmapFactory.decodeStream(istr); 
			}
		} finally {
			if (istr != null)
				istr.close();
		}	
		return bitmap; 
	}
	
	/**
	 * Returns null instead of throwing when the file cannot be opened.
	 */
	public InputStream getBitmapInputStreamFromSDCard(String fileName) { // 讀取SD卡上圖片資料。
		InputStream stream;

		File file = new File(fileName);
		try {
			stream = new FileInputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
			stream = null;
		}
		return stream;
	}		
	
	/**
	 * Reads <DirName>/<strName>.jpg from the APK's assets in RGB_565; a missing asset is logged
	 * and returns null, and the finally block still closes any opened stream.
	 */
	public Bitmap getJPGbitmapFromAsset22222(Context context, String strName, String DirName) throws IOException {
		AssetManager assetManager = context.getAssets();
		
		Bitmap bitmap = null;
		InputStream istr = null;

		String PicFileName = DirName+"/"+ strName + ".jpg" ;
		
		try {
			istr = assetManager.open(PicFileName);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeStream(istr, null, opts);
		} catch (IOException e) {
			Log.e("Debug3", ">>>  失敗，無此圖！ 》》》》"+PicFileName);
			return bitmap;
		} finally {
			if (istr != null)
				istr.close();
		}	
		return bitmap; 
	}
	/**
	 * Same as the method above with the folder fixed to "image".
	 */
	private Bitmap getBitmapFromAsset22(Context context, String strName) throws IOException {
		AssetManager assetManager = context.getAssets();
		
		Bitmap bitmap = null;
		InputStream istr = null;

		try {
			istr = assetManager.open("image/"+strName + ".jpg");
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeStream(istr, null, opts);
		} catch (IOException e) {
			Log.e("Debug3", ">>>  失敗，無此圖！ 》》》》image/"+strName + ".jpg");
			return bitmap;
		} finally {
			if (istr != null)
				istr.close();
		}	
		return bitmap; 
	}
	/**
	 * Two passes: the first reads only the dimensions, the second decodes with a sample size from
	 * the width ratio. For a 2000x1500 image and outWidth 500, height = 1500*500/2000 = 375 and
	 * inSampleSize = 2000/500 = 4, giving a 500x375 bitmap. Any exception, including a zero width,
	 * is swallowed and returns null.
	 */
	public Bitmap getJPGbitmapFromObbFile(String strName, int outWidth) throws IOException {
		Bitmap bm = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(strName, options);
	
			int height = options.outHeight*outWidth / options.outWidth;
			// The sample size is taken from the image's own width, before outWidth is set.
			options.inSampleSize = options.outWidth/outWidth;
			options.outWidth = outWidth;
			options.outHeight = height;
			
			options.inJustDecodeBounds = false;
			options.inInputShareable = true;
			options.inPurgeable = true;
			bm = BitmapFactory.decodeFile(strName, options);
		}
		catch (Exception e) {}		

		return bm; 
	}
	
	/**
	 * Unlike getbitmapFromFile, the caller picks the sample size; 1 keeps full size, 2 halves each
	 * side. A missing file returns null from decodeFile rather than throwing.
	 */
	public Bitmap getBitmapFromFile(String strName, int inSampleSize) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		Bitmap bm = BitmapFactory.decodeFile(strName, options);
		
		return bm; 
	}
	/**
	 * Reads from the OBB assets folder on external storage, not the APK's assets, at full size;
	 * returns null when the file is missing.
	 */
	public Bitmap getJPGbitmapFromAsset(Context context, String strName, String DirName) throws IOException {
		String myJpgPath = getOBBPath(context)+"assets/"+DirName+"/"+ strName + ".jpg" ;
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		options.inSampleSize = 1;
		Bitmap bm = BitmapFactory.decodeFile(myJpgPath, options);
		
		return bm; 
	}

	/**
	 * Opens the URL, reads the response body and decodes it in RGB_565; an IOException is printed
	 * and gives null. Must run off the main thread, as the loaders here do.
	 */
	private Bitmap getBitmapFromURL(String src) {
		Bitmap bitmap = null;
	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
	        bitmap = BitmapFactory.decodeStream(input, null, opts);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return bitmap;
	}
	/**
	 * The key comes from the name: "ima", "vid" and "eca" prefixes map to 1, 2 and 3 (others to 9)
	 * and the numeric part follows, skipping a leading "512_". For example "ima_512_0042" gives
	 * imageName "512_0042", tt "10042" and key 10042, the same key as "ima_0042". Names shorter
	 * than 4 characters, or with a non-numeric tail, throw before any loading starts.
	 */
	public void loadImageByThread(final Context context, String PageageName, final ImageView imageView, final String imgidname, final ImageView.ScaleType scaleTypeW, final ImageView.ScaleType scaleTypeH, final boolean useAnimation) {
		final String imageName = imgidname.substring(4);
		final String headType = imgidname.substring(0,3);
		String typeindex = "9";
		String tpicDirName = "image";
		
		if (headType.equals("ima")) {
			typeindex = "1";
			tpicDirName = "image";
		}
		else if (headType.equals("vid")) {
			typeindex = "2";
			tpicDirName = "video";
		}
		else if (headType.equals("eca")) {
			typeindex = "3";
			tpicDirName = "ecatalog";
		}
		else
			typeindex = "9";

		final String picDirName= tpicDirName;
		
		String tt = imageName.substring(0, 3);
		if (tt.equals("512"))
			tt = typeindex+imageName.substring(4);
		else
			tt = typeindex+imageName;

		final int imgid = Integer.parseInt(tt);
		
		Bitmap bmp =null;
		// A hit whose bitmap was cleared shows null and still animates, then falls through to a
		// reload below; a miss clears the view first.
		if(hashRefs.containsKey(imgid)) {
			MySoftRef ref = hashRefs.get(imgid);
			bmp = ref.get();
			imageView.setImageBitmap(bmp);
			if (useAnimation) imageView.startAnimation(set2);
		}
		else {
			imageView.setImageBitmap(bmp);
		}
		if(bmp==null) 
		{
			// The decoded bitmap is cached under arg1, which the worker sets to imgid.
			final Handler handler = new Handler(){
	            @Override
	            public void handleMessage(Message message) {
	                Bitmap bmp = (Bitmap)message.obj;
					Log.e("Debug", "==333333333333333333>> ");
					if (bmp != null) {
						if(bmp.getWidth() > bmp.getHeight())
							imageView.setScaleType(scaleTypeW);
						else if(bmp.getWidth() == bmp.getHeight())
							imageView.setScaleType(ImageView.ScaleType.CENTER);
						else 
							imageView.setScaleType(scaleTypeH);
						Log.e("Debug", "==4444444444444444>> ");
						imageView.setImageBitmap(bmp);
						addCacheBitmap(bmp, message.arg1);
		                if (useAnimation) imageView.startAnimation(set2);
					}
					
	            }
	        };
			Runnable runnable = new Runnable() {
				public void run() {
					Bitmap bmp = null;
					try{
						Log.e("Debug", "==g1111111111111111111t>> ");
						// The OBB asset file is decoded at full size; a missing file returns null
						// rather than throwing, so the handler receives a null bitmap and changes
						// nothing.
						bmp = getJPGbitmapFromAsset(context, imageName, picDirName);
						Log.e("Debug", "==22222222222222222222>> ");
						Message msg = handler.obtainMessage(1, bmp);
						msg.arg1 = imgid;
						handler.sendMessage(msg);
					} catch(Exception e) {
						Log.e("Debug", "== 無圖片資源==>> " + imgidname);
						if (bmp==null)
							myreadBitMap(context, R.drawable.img_none, 1);
					}
				};
			};
			new Thread(runnable).start();
		}
	}
	/**
	 * Same key scheme as loadImageByThread but decodes FilePath at half size; on a miss the view
	 * is not cleared first. With onlyToCache the bitmap is cached without being shown, though
	 * useAnimation still starts the fade on the view.
	 */
	public void loadImageByMyDownLoadFile(final Context context, final String FilePath, final ImageView imageView, final String imgidname, final ImageView.ScaleType scaleTypeW, final ImageView.ScaleType scaleTypeH, final boolean useAnimation, final int fileScale, final boolean onlyToCache) {
		final String imageName = imgidname.substring(4);
		final String headType = imgidname.substring(0,3);
		String typeindex = "9";

		if (headType.equals("ima")) {
			typeindex = "1";
		}
		else if (headType.equals("vid")) {
			typeindex = "2";
		}
		else if (headType.equals("eca")) {
			typeindex = "3";
		}
		else
			typeindex = "9";

		String tt = imageName.substring(0, 3);
		if (tt.equals("512"))
			tt = typeindex+imageName.substring(4);
		else
			tt = typeindex+imageName;

		final int imgid = Integer.parseInt(tt);

		Bitmap bmp =null;
		if(hashRefs.containsKey(imgid)) {
			MySoftRef ref = hashRefs.get(imgid);
			bmp = ref.get();
			imageView.setImageBitmap(bmp);
			if (useAnimation) imageView.startAnimation(set2);
		}

		if(bmp==null)
		{
			final Handler handler = new Handler(){
	            @Override
	            public void handleMessage(Message message) {
	                Bitmap bmp = (Bitmap)message.obj;
	                
					if (bmp != null) {
						if (!onlyToCache) {  // 不是只存到cache時才顯示
							if(bmp.getWidth() > bmp.getHeight())
								imageView.setScaleType(scaleTypeW);
							else if(bmp.getWidth() == bmp.getHeight())
								imageView.setScaleType(ImageView.ScaleType.CENTER);
							else
								imageView.setScaleType(scaleTypeH);
		                        imageView.setImageBitmap(bmp);
						}
						// Cached in both modes, so a later call with onlyToCache false finds it
						// without decoding.
						addCacheBitmap(bmp, message.arg1);
		                if (useAnimation) imageView.startAnimation(set2);

					}
					
	            }
	        };
	        
			Runnable runnable = new Runnable() {
				public void run() {
					Bitmap bmp = null;
					try {
						bmp = getbitmapFromFile(FilePath);
						Message msg = handler.obtainMessage(1, bmp);
						msg.arg1 = imgid;
						handler.sendMessage(msg);
					} catch(Exception e) {
						FileUtils.myLog("d", "== 無圖片資源==>> " + imgidname);
						if (bmp == null)
							bmp = myreadBitMap(context, R.drawable.img_none, 1);
					}
				};
			};
			new Thread(runnable).start();
		}
	}
	/**
	 * Same lookup as loadImageByMyDownLoadFile but decodes on the calling thread, so the call
	 * blocks until the file is read.
	 */
	public void loadImageByMyDownLoadFileDirect(final Context context, final String FilePath, final ImageView imageView, final String imgidname, final ImageView.ScaleType scaleTypeW, final ImageView.ScaleType scaleTypeH, final boolean useAnimation, final int fileScale, final boolean onlyToCache) {
		final String imageName = imgidname.substring(4);
		final String headType = imgidname.substring(0,3);
		String typeindex = "9";

		if (headType.equals("ima")) {
			typeindex = "1";
		}
		else if (headType.equals("vid")) {
			typeindex = "2";
		}
		else if (headType.equals("eca")) {
			typeindex = "3";
		}
		else
			typeindex = "9";

		String tt = imageName.substring(0, 3);
		if (tt.equals("512"))
			tt = typeindex+imageName.substring(4);
		else
			tt = typeindex+imageName;

		final int imgid = Integer.parseInt(tt);

		Bitmap bmp =null;
		if(hashRefs.containsKey(imgid)) {
			MySoftRef ref = hashRefs.get(imgid);
			bmp = ref.get();
			imageView.setImageBitmap(bmp);
			if (useAnimation) imageView.startAnimation(set2);
		}

		if(bmp==null)
		{
			try {
				// A null decode makes getWidth throw, so control goes to the catch block and
				// nothing is shown or cached.
				bmp = getbitmapFromFile(FilePath);
				if(bmp.getWidth() > bmp.getHeight())
					imageView.setScaleType(scaleTypeW);
				else if(bmp.getWidth() == bmp.getHeight())
					imageView.setScaleType(ImageView.ScaleType.CENTER);
				else
					imageView.setScaleType(scaleTypeH);
				imageView.setImageBitmap(bmp);
				addCacheBitmap(bmp, imgid);
				if (useAnimation) imageView.startAnimation(set2);
			} catch(Exception e) {
				FileUtils.myLog("d", "== 無圖片資源==>> " + imgidname);
				if (bmp == null)
					bmp = myreadBitMap(context, R.drawable.img_none, 1);
			}
		}
	}
	/**
	 * No cache lookup or insert; the file is decoded on a new thread with fileScale as the sample
	 * size, and a null result leaves the view unchanged.
	 */
	public void loadImageByMyDownLoadFile333(final Context context, final String FilePath, final ImageView imageView, final String imgidname, final ImageView.ScaleType scaleTypeW, final ImageView.ScaleType scaleTypeH, final boolean useAnimation, final int fileScale) {
		// 無快取
		final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message message) {
                Bitmap bmp = (Bitmap)message.obj;
                if (bmp == null)
                	return;
                
				if(bmp.getWidth() > bmp.getHeight())
					imageView.setScaleType(scaleTypeW);
				else if(bmp.getWidth() == bmp.getHeight())
					imageView.setScaleType(ImageView.ScaleType.CENTER);
				else
					imageView.setScaleType(scaleTypeH);
				imageView.setImageBitmap(bmp);
                if (useAnimation) imageView.startAnimation(set2);
            }
		};
        
		Runnable runnable = new Runnable() {
			public void run() {
				Bitmap bmp = null;
				try {  // 有檔案
					bmp = getBitmapFromFile(FilePath, fileScale);
					Message msg = handler.obtainMessage(1, bmp);
					msg.arg1 = 1;
					handler.sendMessage(msg);
				} catch(Exception e) {
					Log.e("Debug", "== 無圖片資源==>> " + imgidname);
					if (bmp==null)
						bmp = myreadBitMap(context, R.drawable.img_none, 1);
				}
			};
		};
		new Thread(runnable).start();
	}
	
	/**
	 * Synchronous version of loadImageByThread; note the image prefix is "img" here, so "ima_0042"
	 * maps to type 9 with folder "image" and key 90042.
	 */
	public void loadImageDirect(final Context context, String PageageName, final ImageView imageView, final String imgidname, final ImageView.ScaleType scaleTypeW, final ImageView.ScaleType scaleTypeH, final boolean useAnimation) {

		Log.e("Debug", "-----loadImageDirect 》11111 ");
			final String imageName = imgidname.substring(4);
			final String headType = imgidname.substring(0,3);
			String typeindex = "9";
			String tpicDirName = "image";
			if (headType.equals("img")) {
				typeindex = "1";
				tpicDirName = "image";
			}
			else if (headType.equals("vid")) {
				typeindex = "2";
				tpicDirName = "video";
				}
			else if (headType.equals("eca")) {
				typeindex = "3";
				tpicDirName = "ecatalog";	
			}
			else
				typeindex = "9";
	
			final String picDirName= tpicDirName;	
			String tt = imageName.substring(0, 3);
			if (tt.equals("512"))
				tt = typeindex+imageName.substring(4);
			else
				tt = typeindex+imageName;

			final int imgid = Integer.parseInt(tt);
			Log.e("Debug", "------檢查Cache 》 "+imgid+",   tt>"+tt);
			Bitmap bmp =null;
			if(hashRefs.containsKey(imgid)) {
				MySoftRef ref = hashRefs.get(imgid);
				bmp = ref.get();
				imageView.setImageBitmap(bmp);
				Log.e("Debug", "------有Cache 》 ");
				if (useAnimation) imageView.startAnimation(set2);
			}
			else {
				imageView.setImageBitmap(bmp);
			}
			if(bmp==null) {
				Log.e("Debug", "------無Cache 》 ");
    		    	try {  
					// A missing file returns null without an exception, so null is cached and
					// shown; the waitpic placeholder is used only when an exception is thrown.
					bmp = getJPGbitmapFromAsset(context, imageName, picDirName);
					addCacheBitmap(bmp, imgid);
    		    	} catch(Exception e) {
    		    		if (bmp==null)
    		    			bmp = myreadBitMap(context, R.drawable.waitpic, 1);
    		    	}
				imageView.setImageBitmap(bmp);
			}
	}

	/**
	 * The key is the drawable resource id found by name; getIdentifier returns 0 for an unknown
	 * name, and opening resource 0 throws, which both branches handle by trying <sd
	 * root>/image/<name>.jpg and then the img_none placeholder.
	 */
	public void loadAutoImage(Context context, String PageageName, ImageView imageView, String resourceID, ImageView.ScaleType scaleTypeW, ImageView.ScaleType scaleTypeH, boolean useThread, int Width, int height) {
		String imgidname = resourceID;

		int imgid = context.getResources().getIdentifier(imgidname, "drawable", PageageName);
		Bitmap bmp =null;
		if(hashRefs.containsKey(imgid)) {
			MySoftRef ref = hashRefs.get(imgid);
			bmp = ref.get();
			imageView.setImageBitmap(bmp);
		}
		if(bmp==null) 
		{
	    	if(useThread) {
				final Handler handler = new Handler(){
		            @Override
		            public void handleMessage(Message message) {
		                Bitmap bmp = (Bitmap)message.obj;
						if (bmp != null) {
							// Unlike the other handlers, square images get scaleTypeH here because
							// only a strictly wider image gets scaleTypeW.
							if(bmp.getWidth() > bmp.getHeight())
								imageView.setScaleType(scaleTypeW);
							else
								imageView.setScaleType(scaleTypeH);
							imageView.setImageBitmap(bmp);
							addCacheBitmap(bmp, message.arg1);
						}
						else {  // 如果圖片id 在資源裡查不到,到sd卡下看是不是有同名圖片
				    		// Runs on the handler's thread, so this fallback file decode happens
				    		// on the thread that created the handler.
				    		bmp = null;
				    	    try
							{
								bmp = getImageFromSD(imgidname);
							} catch(Exception e) {
								bmp = null;
							}
							if (bmp==null)
								bmp = myreadBitMap(context, R.drawable.img_none, 1);
							imageView.setImageBitmap(bmp);
						}
		            }
		        };
				Runnable runnable = new Runnable() {
					public void run() {
						Bitmap bmp = null;
						try {
							bmp = myreadBitMap(context, imgid, 1);
				    	}
					    catch(Exception e) {
					    }
						Message msg = handler.obtainMessage(1, bmp);
						msg.arg1 = imgid;
						handler.sendMessage(msg);
					};
				};
				new Thread(runnable).start();
	    	}
		    else {
		    	try {  // 有資源圖片
					bmp = myreadBitMap(context, imgid, 1);
		    	}
			    catch(Exception e) {
						// 無資源圖片,到sd卡下看是不是有同名圖片
						try
						{
							bmp = getImageFromSD(imgidname);
						} catch(Exception e2) {
							bmp = null;
						}
						if (bmp==null)
						    bmp = myreadBitMap(context, R.drawable.img_none, 1);  // 給個空圖片 
		    	}
				imageView.setImageBitmap(bmp);
		    }
		}
	}
	/**
	 * Decodes a raw resource in RGB_565 with smaSize as the sample size; opening an unknown id
	 * throws before the try block, so callers catch it. A decode exception is logged and gives
	 * null.
	 */
	public Bitmap myreadBitMap(Context context, int resId, int smaSize) { 
		Bitmap bitmap = null;
		BitmapFactory.Options opt = new BitmapFactory.Options(); 
		opt.inPreferredConfig = Bitmap.Config.RGB_565;  // 圖片低品
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = smaSize;
		
		InputStream stream = context.getResources().openRawResource(resId);
    	try {
	    	bitmap = BitmapFactory.decodeStream(stream, null, opt);
    	} catch (Exception e) {
    		Log.e("Debug", "取Bitmap文件失敗：未知！");
    	}
    	try {
    		stream.close();
    	} catch (IOException e) {
    	}
    	return bitmap;
    }
	/**
	 * Same decode as myreadBitMap, then caches the result under the resource id, including a null
	 * result.
	 */
	public Bitmap myreadBitMapSoftReference(Context context, int resId, int smaSize) { // 讀取圖片並存入快取
		BitmapFactory.Options opt = new BitmapFactory.Options(); 
		opt.inPreferredConfig = Bitmap.Config.RGB_565;  // 圖片低品
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = smaSize;
		Bitmap bitmap = null;
		InputStream stream = context.getResources().openRawResource(resId);
    	try {
	    	bitmap = BitmapFactory.decodeStream(stream, null, opt);
			addCacheBitmap(bitmap, resId);
    	} catch (Exception e) {
    		bitmap = null;
    		Log.e("Debug", "取Bitmap文件失敗：未知！");
    	}
    	try {
    		stream.close();
    	} catch (IOException e) {
    	}
		return bitmap;
    }
    
    /**
     * Full-size decode of <sd root>/image/<name>.jpg; any failure gives null.
     */
    private Bitmap getImageFromSD2(String imgidname)
	{
		Bitmap bmp = null;
		String SDpath = getSDPath();
		try
		{
			FileInputStream fis = new FileInputStream(new File(SDpath+"/image/"+imgidname+".jpg"));
			bmp = BitmapFactory.decodeStream(fis);
		}
		catch(Exception e){}
		return bmp;
	}
    /**
     * inSampleSize 8 cuts each side to an eighth, for example 1600x1200 to 200x150, keeping 1/64
     * of the pixels.
     */
    private Bitmap getImageFromSD(String imgidname)
	{
		Bitmap bmp = null;
		String SDpath = getSDPath();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 8; //圖片大小 
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		
		try
		{	
			bmp = BitmapFactory.decodeFile(SDpath+"/image/"+imgidname+".jpg",options);
		}
		catch(Exception e){}
		return bmp;
	}
	/**
	 * When external storage is not mounted sdDir stays null and toString() throws
	 * NullPointerException; getImageFromSD calls this outside its try block, so loadAutoImage's
	 * try blocks are what catch it.
	 */
	private String getSDPath(){ 
		File sdDir = null; 
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判斷sd卡是否存在 
		if   (sdCardExist)   {                               
		   sdDir = Environment.getExternalStorageDirectory();//獲取根目錄 
		}   
		return sdDir.toString(); 
	} 

	/**
	 * Shows a drawable found by name, from the cache or decoded at full size; if opening the
	 * resource throws, img_none is shown and cached under the requested id.
	 */
	public float loadImageDir(Context context, String PageageName, ImageView imageView, String imgidname, int bwidth, int bheight, boolean useCache) {
		int imgid = context.getResources().getIdentifier(imgidname, "drawable", PageageName); 
		Bitmap bmp =null;
		float vb = 0.0f;
		
		if(hashRefs.containsKey(imgid)) {
			MySoftRef ref = hashRefs.get(imgid);
			bmp = ref.get();
			imageView.setImageBitmap(bmp);
		}
		if(bmp==null) 
		{
	    	try {  
				bmp = myreadBitMap(context, imgid, 1);
	    	}
		    catch(Exception e) {
					bmp = myreadBitMap(context, R.drawable.img_none, 1);
		    }	    	
			imageView.setImageBitmap(bmp);
			addCacheBitmap(bmp, imgid);
		}

		// Width over height. For example, 800x600 gives about 1.333; 0 when nothing decoded.
		if (bmp != null)
			vb = (float)bmp.getWidth()/(float)bmp.getHeight();
		return vb;
	}	

	/**
	 * Like loadImageDir but decoded through myreadBitMapScale so the result is near bwidth pixels
	 * wide; bwidth 0 throws and falls back to img_none, which throws again.
	 */
	public void loadImageScale(Context context, String PageageName, ImageView imageView, String imgidname, int bwidth, int bheight, boolean useCache) { 
		  int imgid = context.getResources().getIdentifier(imgidname, "drawable", PageageName); 
		  Bitmap bmp=null;
		  if(hashRefs.containsKey(imgid)) {
		   MySoftRef ref = hashRefs.get(imgid);
		   bmp = ref.get();
		   imageView.setImageBitmap(bmp);
		  }
		  if(bmp==null) 
		  {
		      try {  
		     bmp = myreadBitMapScale(context, imgid, bwidth);
		      }
		     catch(Exception e) {
		       bmp = myreadBitMapScale(context, R.drawable.img_none, bwidth);
		     }
		     
		   imageView.setImageBitmap(bmp);
		   addCacheBitmap(bmp, imgid);
		  }
		 }    
	
	/**
	 * Puts a 1x1 bitmap in the view before recycling the old drawing cache so the view does not
	 * draw a recycled bitmap; getDrawingCache is null unless the drawing cache is enabled, and
	 * then nothing is recycled.
	 */
	public void freeImageViewBitmap(ImageView vv){
		Bitmap drawingCache=vv.getDrawingCache();
		Bitmap mFreeBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
		vv.setImageBitmap(mFreeBitmap);
		if (drawingCache!=null)  drawingCache.recycle();
	}

	/**
	 * Decodes once at full size only to read the width, recycles it, then decodes again with
	 * sample size width/smaSize. A 1200-pixel-wide image with smaSize 300 gives sample 4 and a
	 * 300-pixel-wide result; a ratio below 1 becomes sample 0, treated as 1.
	 */
	public Bitmap myreadBitMapScale(Context context, int resId, int smaSize) { 
		Bitmap bitmap = null;

		InputStream is = context.getResources().openRawResource(resId);
    	bitmap = BitmapFactory.decodeStream(is);
    	int width = bitmap.getWidth();
		bitmap.recycle();
		
    	bitmap = myreadBitMap(context, resId, width/smaSize);
    	return bitmap;
    }

	/**
	 * Scales uniformly: by the width ratio for landscape, otherwise by the height ratio. An
	 * 800x600 bitmap with a 400x400 target gives 0.5 and 400x300; a 600x800 one gives 300x400. A
	 * null bitmap fails instanceof and returns null.
	 */
	public Bitmap myscaleImgFromBitmap(Bitmap bm, int newWidth ,int newHeight){
		Bitmap resizeBmp = null;
    	try {
    		int width = 0;
    		int height = 0;
    		int newWidth1 = 0; 
    		int newHeight1 = 0;
    		float scaleWidth = 0;
    		float scaleHeigth = 0;
    		Matrix matrix = null;
    		if (bm instanceof Bitmap) {
    			width = bm.getWidth();   
        		height = bm.getHeight();   
                newWidth1 = newWidth; 
                newHeight1 = newHeight;
                scaleWidth = ((float) newWidth1) / width;   
                scaleHeigth = ((float) newHeight1) / height;   
                
                matrix = new Matrix();  
                if(width > height )
                	matrix.postScale(scaleWidth, scaleWidth);    
                else
                	matrix.postScale(scaleHeigth, scaleHeigth);

                resizeBmp = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		    }
    		else {
    			Log.d("Debug", "轉換Bitmap文件失敗:源Bitmap格式不正確");
            	return null;
    		}
        } 
        catch (Exception e) {
            Log.d("Debug", "轉換Bitmap文件失敗：未知！");
        	return null;
        }
    
    	return resizeBmp;		
	}

	/**
	 * Returns its argument unchanged.
	 */
	private Bitmap mydrawImageDropShadow2(Bitmap originalBitmap) {
		return originalBitmap;
	}	

	/**
	 * Key is the drawable resource id; the scaled bitmap is passed to mydrawImageDropShadow, which
	 * recycles it, and the shadowed copy is what gets shown and cached.
	 */
	public void loadImageShadwo2222222(Context context, String PageageName, ImageView imageView, String imgidname, int bwidth, int bheight, boolean useCache) { // 添加時調整圖片尺寸並加上陰影
		int imgid = context.getResources().getIdentifier(imgidname, "drawable", PageageName);
    	Bitmap bmp =null;
		if(hashRefs.containsKey(imgid)) {
			MySoftRef ref = hashRefs.get(imgid);
			bmp = ref.get();
			imageView.setImageBitmap(bmp);
		}
		if(bmp==null) {
		    bmp = myreadBitMapScale(context, imgid, bwidth);  // 依 bwidth 縮小圖片
			Bitmap bmp1= mydrawImageDropShadow(bmp); // 取得含陰影圖片
		    
		    if (bmp != null) bmp.recycle();  // 釋放沒投影的圖片

			imageView.setImageBitmap(bmp1);
			addCacheBitmap(bmp1, imgid);
		}
	}	



	/**
	 * Scales the named drawable, looks up a resource of the same name under package "bb", combines
	 * them with mergeThumbnailBitmap and caches the combined bitmap under the first id.
	 */
	public void loadImageShadwo22222(Context context, String PageageName, ImageView imageView, String imgidname, int bwidth, int bheight, boolean useCache) {
		int imgid = context.getResources().getIdentifier(imgidname, "drawable", PageageName);
    	Bitmap bmp =null;
		if(hashRefs.containsKey(imgid)) {
			MySoftRef ref = hashRefs.get(imgid);
			bmp = ref.get();
			imageView.setImageBitmap(bmp);
		}
		if(bmp==null) {
		    bmp = myreadBitMapScale(context, imgid, bwidth);    // 圖片操作函式
		    
		    Bitmap bb1 = myreadBitMap222(context, context.getResources().getIdentifier(imgidname, "drawable", "bb"));		
			Bitmap newbmp = mergeThumbnailBitmap(bmp ,bb1 );
			if (bmp != null) bmp.recycle();
			if (bb1 != null) bb1.recycle();

			imageView.setImageBitmap(newbmp);
			addCacheBitmap(newbmp, imgid);
		}
	}		
	/**
	 * Builds a blurred, semi-transparent alpha mask of the bitmap, copies it to a mutable
	 * ARGB_4444 bitmap and draws the original onto it at the offset extractAlpha reported. The
	 * input is recycled here, so callers must not use it afterwards.
	 */
	private Bitmap mydrawImageDropShadow(Bitmap originalBitmap) {
	      BlurMaskFilter blurFilter = new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL);
	      Paint shadowPaint = new Paint();
	      shadowPaint.setARGB(50, 255, 0, 0);
	      shadowPaint.setAlpha(50);  
	      shadowPaint.setMaskFilter(blurFilter);
	      int[] offsetXY = new int[2];
	      Bitmap shadowBitmap = originalBitmap.extractAlpha(shadowPaint, offsetXY);
	      Bitmap shadowImage32 = shadowBitmap.copy(Bitmap.Config.ARGB_4444, true);
	      Canvas c = new Canvas(shadowImage32);
	      c.drawBitmap(originalBitmap, offsetXY[0], offsetXY[1], null);
	      Bitmap mFreeBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
		  // Points the canvas at a throwaway 1x1 bitmap before the sources are recycled below.
		  c.setBitmap(mFreeBitmap);
	      originalBitmap.recycle();
		  shadowBitmap.recycle();		  
		  return shadowImage32; 
	}	
	/**
	 * RGB_565 decode of a raw resource at full size; an unknown id throws.
	 */
	private Bitmap myreadBitMap222(Context context, int resId) { // 取圖物件 
		BitmapFactory.Options opt = new BitmapFactory.Options(); 
		opt.inPreferredConfig = Bitmap.Config.RGB_565;  // 圖片低品
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		
		InputStream istr = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(istr, null, opt);
		return bitmap;
    }

	/**
	 * The result has the first bitmap's size and config; the second is drawn starting at x equal
	 * to the first bitmap's width.
	 */
	private Bitmap mergeThumbnailBitmap(Bitmap firstBitmap,Bitmap secondBitmap) { // 合併圖物件
		Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth(), firstBitmap.getHeight(), firstBitmap.getConfig());
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		canvas.drawBitmap(firstBitmap, 0, 0, null);
		canvas.drawBitmap(secondBitmap, firstBitmap.getWidth(), 0,null);
		return bitmap;
	}
	
 /**
  * Case-insensitive substring test; an empty son always matches because indexOf("") is 0.
  */
 private boolean compare(String father, String son)  { 
        String fa = father.toUpperCase();
        String ss = son.toUpperCase();
        if (  fa.indexOf(ss) != -1 )  
       	 return true;
        
        return false;
    }		

	/**
	 * Shows and caches a drawable by resource id; if opening it throws, img_none is shown and
	 * cached under the requested id.
	 */
	public void loadImagebyResourcesID(Context context, ImageView imageView, int imgid) {
		Bitmap bmp =null;
		if(hashRefs.containsKey(imgid)) {
			MySoftRef ref = hashRefs.get(imgid);
			bmp = ref.get();
			imageView.setImageBitmap(bmp);
		}
		if(bmp==null) 
		{
	    	try {  
				bmp = myreadBitMap(context, imgid, 1);
	    	}
		    catch(Exception e) {
					bmp = myreadBitMap(context, R.drawable.img_none, 1);
		    }	    	
			imageView.setImageBitmap(bmp);
			
			addCacheBitmap(bmp, imgid);
		}
	}	

	private void cleanCache() {
		MySoftRef ref = null;
		// poll() does not block; it returns each enqueued reference once, then null.
		while ((ref = (MySoftRef) q.poll()) != null) {
			hashRefs.remove(ref._key);
		}
	}

	/**
	 * Drops every table entry without recycling the bitmaps; System.gc() and runFinalization only
	 * ask the runtime to reclaim them.
	 */
	public void clearCache() {
		Log.d("Debug", "===回收記憶體==");
		cleanCache();
		hashRefs.clear();
		System.gc();
		System.runFinalization();
	}

	/**
	 * Tries sources in order: the OBB asset folder, then a downloaded file at
	 * download_PATH/<resourceName>.jpg, else shows waitpic and schedules two downloads. Returns
	 * false only when downloads were scheduled; it stays true when a local load started or an
	 * IOException was caught.
	 */
	public boolean LoadPictureMutilWay(Context context, String ID, String resourceName, String DirName, ImageView.ScaleType scaleTypeW, ImageView.ScaleType scaleTypeH, String download_PATH, String PACKAGENAME, ImageView vv, String downURL, boolean useAnimation, int fileScale, Handler myHandler) {
		String picFileName = null;
		boolean havepic = true;
		try {
			picFileName = download_PATH + resourceName + ".jpg";
			String imageName = resourceName.substring(4);

			if (checkFileExistsInObbAsset(context, imageName, DirName)) {
				// The package name goes in as loadImageByThread's PageageName argument; the file
				// path is rebuilt there from resourceName.
				picFileName = PACKAGENAME;
				loadImageByThread(context, picFileName, vv, resourceName, scaleTypeW, scaleTypeH, useAnimation);
			}
			else {
				if (FileUtils.isFileExist(picFileName)) {
					loadImageByMyDownLoadFile(context, picFileName, vv, resourceName, scaleTypeW, scaleTypeH, useAnimation, fileScale, false);
				}
				else {
					Log.d("Debug", "== 沒有 被使用者下載過 \n== 下載："+downURL);
					vv.setImageResource(R.drawable.waitpic);
					havepic = false;
					
					boolean saveOk = isPictureFileName(downURL); 
					
					if (saveOk) {
						// Requires the application object to be a GlobalVariable, otherwise the
						// cast throws ClassCastException, which the IOException catch does not
						// handle.
						GlobalVariable globalVariable = (GlobalVariable) context.getApplicationContext();
						// Every occurrence of the marker text is replaced, once to request a 512
						// version saved as <resourceName>.jpg and once to request a larger one
						// saved as img_<ID>.jpg; a URL without the marker is requested unchanged
						// for both.
						String newPicSt512=downURL.replace("320x320xf-", "512x512-");
						String newPicSt1500=downURL.replace("320x320xf-", "-");
						globalVariable.downLoadFileThread("512_"+ID, newPicSt512, resourceName+".jpg", download_PATH, 1, myHandler);
						globalVariable.downLoadFileThread(ID, newPicSt1500, "img_"+ID+".jpg", download_PATH, 1, myHandler);
					}
					else {
						Log.d("Debug", "== url："+"不合法");
					}
				}  	
			}
				
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return havepic;
	}
	/**
	 * Only rejects null and strings shorter than 10 characters; for example a 9-character string
	 * returns false and anything longer returns true.
	 */
	private boolean isPictureFileName(String fName) {
		if (fName==null) return false;
		if (fName.length()<10) return false;
		return true;
	}
	
	/**
	 * Same download, save and reload as loadImageFromURL2 without the pending-list gate, so any
	 * number can run and duplicates are fetched; a failure sends nothing to the view.
	 */
	public void loadImageFromURL_Save(final ImageView imageView, final String url, final ImageView.ScaleType scaleTypeW, final ImageView.ScaleType scaleTypeH, final boolean useAnimation, final String saveFname, final int fileScale)
	{
		final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message message) {
                Bitmap bmp = (Bitmap)message.obj;
				if (bmp != null) {
					if(bmp.getWidth() > bmp.getHeight())
						imageView.setScaleType(scaleTypeW);
					else if(bmp.getWidth() == bmp.getHeight())
						imageView.setScaleType(ImageView.ScaleType.CENTER);
					else
						imageView.setScaleType(scaleTypeH);
					imageView.setImageBitmap(bmp);
					// Removes the URL from the shared list, which also frees a slot if
					// loadImageFromURL2 had queued the same URL.
					downUrlList.remove(url);
				}

	            if (useAnimation) 
	            	imageView.startAnimation(set2);
            }
        };
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Bitmap bmp = null;
				try {
                        bmp = getBitmapFromURL(url);
					if (bmp != null) {
                            saveBitmap2JPG(bmp, saveFname, 1);
                            bmp.recycle();
                            bmp = null;
                            bmp = getBitmapFromFile(saveFname, fileScale);
					}
				} catch (Exception e) {
					Log.e("Debug", "== 無圖片資源==>> " + url);
				}

				if (bmp != null) {
					Message msg = handler.obtainMessage(1, bmp);
					msg.arg1 = 1;
					handler.sendMessage(msg);
				}
			};
		};
		new Thread(runnable).start();
	}
	
	/**
	 * Scales the named drawable to about bwidth pixels wide, falls back to a scaled img_none on
	 * error, and only shows and caches a non-null result.
	 */
	public void loadImage_fix22(Context context, String PageageName, ImageView imageView, String imgidname, int bwidth, int bheight, boolean useCache) { // 添加時調整圖片尺寸
		int imgid = context.getResources().getIdentifier(imgidname, "drawable", PageageName);
    	Bitmap bmp =null;
		if(hashRefs.containsKey(imgid)) {
			MySoftRef ref = hashRefs.get(imgid);
			bmp = ref.get();
			imageView.setImageBitmap(bmp);
		}
		if(bmp==null) {
			try {
				bmp = myreadBitMapScale(context, imgid, bwidth);  // 依 bwidth 縮小圖片
			} catch (Exception e) {
				bmp = myreadBitMapScale(context, R.drawable.img_none, bwidth);
			}
		    if (bmp!=null) {
		        imageView.setImageBitmap(bmp);
				addCacheBitmap(bmp, imgid);
		    }
		}
	}	
}
