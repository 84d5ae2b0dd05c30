/*
 * Loads bitmaps into ImageViews from several sources: JPEG files under the package's folder in the
 * external Android/obb directory, files at a given path, drawable resources, and an image folder
 * at the external storage root. Decoded bitmaps go into a table of soft references keyed by an
 * integer, so a later request with the same key can reuse the bitmap until the garbage collector
 * clears it. The threaded loaders decode on a new Thread and post the result to a Handler built on
 * the calling thread. That handler picks a scale type from the bitmap's orientation, shows the
 * bitmap, caches it and can play the shared fade-in. The two LoadPictureMutilWay methods pick the
 * source in order: OBB asset, then downloaded file, then a placeholder while a download is started
 * through the application object.
 */
package com.sj.catalogviewer.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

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
	/**
	 * Relative folder appended to the external storage root; getOBBPath creates it and adds the
	 * package name after it.
	 */
	private final String OBB_PATH="/Android/obb/";
	private Animation alphaAnimation = null;
	/**
	 * Shared fade from alpha 0 to 1 over 500 ms, started by every loader when animation is
	 * requested. Fill-after is off, but since it ends fully opaque the view looks the same when it
	 * finishes.
	 */
	private AnimationSet set2  = null;
	private ArrayList<String> downUrlList=null;
	
	public LoadImageWay() {
		super();
		downUrlList=new ArrayList<String>();		
		alphaAnimation   = new AlphaAnimation(0,1);		
		set2=new AnimationSet(true);
		set2.addAnimation(alphaAnimation);
		set2.setDuration(500); 
		set2.setFillAfter(false);		
	}
	
	/**
	 * Line height in pixels for a text size. The result is ceil(descent - top) + 2 + font spacing,
	 * with the sum truncated to int. For example, top -20.3 and descent 5.1 give ceil(25.4) = 26;
	 * with spacing 23.4 the result is (int) 51.4 = 51.
	 */
	public int getFontHeight(float fontSize)

	{

	Paint m_paint = new Paint();

	m_paint.setTextSize(fontSize);

	FontMetrics fm = m_paint.getFontMetrics();

	return (int) (Math.ceil(fm.descent - fm.top) + 2+m_paint.getFontSpacing());

	}
	
	/**
	 * Single shared instance, created by the first getInstance call and returned on every later
	 * call.
	 */
	private  static LoadImageWay  cache;

	public static LoadImageWay  getInstance(){
		
		if(cache==null)cache=new LoadImageWay();
		
		return cache;
	}
	
	/**
	 * Soft reference that remembers its table key. When the collector clears the bitmap and
	 * enqueues the reference on q, cleanCache can then remove the matching table entry.
	 */
	private class MySoftRef extends SoftReference<Bitmap>{
		private Integer _key=0;
		public MySoftRef(Bitmap bmp,ReferenceQueue<Bitmap> q,int key ) {
			super(bmp, q);
			_key = key;
		}

	}

	/**
	 * Key to soft bitmap reference. Keys are parsed name ids, resource ids, or the id carried in
	 * message.arg1. An entry can hold a reference whose get() already returns null, and every
	 * loader treats that as a cache miss.
	 */
	private Hashtable<Integer, MySoftRef> hashRefs;
	private ReferenceQueue<Bitmap> q;
	
	/**
	 * Replaces any entry already stored under the same key. Registering with q lets a cleared
	 * reference be found later by cleanCache.
	 */
	private void addCacheBitmap(Bitmap bmp, Integer key){
		MySoftRef ref = new MySoftRef(bmp, q, key);
		hashRefs.put(key, ref);
}	
	
	{
		// Instance initializer; it runs before the constructor body, so the table and queue exist
		// before any loader uses them.
		hashRefs = new Hashtable<Integer, MySoftRef>();
		q = new ReferenceQueue<Bitmap>();
	}
	
	/**
	 * Converts dp to pixels: dp times screen density, plus 0.5 so truncation rounds to nearest.
	 * For example, 11 dp at density 1.5 gives 16.5 + 0.5 = 17.
	 */
	public  int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}


	/**
	 * mkdir creates only the last path level and its result is ignored. Parents must already
	 * exist.
	 */
	private void checkDir(String DB_PATH) {
		File dirFile = new File(DB_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		
	}

	/**
	 * Returns <external root>/Android/obb/<package>/, for example
	 * /storage/emulated/0/Android/obb/com.example.app/. Only the obb folder is created here, not
	 * the package folder.
	 */
	public  String getOBBPath(Context context ) {
		final String packageName=context.getPackageName(); 
		File externalPath=Environment.getExternalStorageDirectory();
		checkDir(externalPath.toString()+OBB_PATH);
		
	      
		return externalPath.toString() + OBB_PATH +packageName+File.separator;
	}

	
	/**
	 * Decodes <obb path>/assets/<fileName> at half width and half height (about a quarter of the
	 * pixels). decodeFile returns null when the file is missing or cannot be decoded.
	 */
	public Bitmap myreadBitMapFromAsset(Context context, String fileName)
	{
		
			String myJpgPath = getOBBPath(context) +"assets/"+fileName ;
			BitmapFactory.Options options = new BitmapFactory.Options(); 
			options.inSampleSize = 2;
		    Bitmap bm = BitmapFactory.decodeFile(myJpgPath, options); 
		    return bm;
	}
	
	/**
	 * Decodes the file at full size off the UI thread. The handler leaves the current image
	 * unchanged when the result is null. The Handler binds to the calling thread's Looper, so call
	 * this from a thread that has one, such as the main thread. Exceptions during decoding are
	 * swallowed and posted as a null bitmap.
	 */
	public void loadImageFromFile(final ImageView imageView,final String Fname,final ScaleType  scaleType){
		imageView.setScaleType(scaleType);
		
		final Handler handler =new Handler() {
			@Override
			public void handleMessage(Message message) {
				Bitmap bmp=(Bitmap)message.obj;
				if(bmp!=null){
					imageView.setImageBitmap(bmp);
				}
				
			}
		};
		
		Runnable runnable=new Runnable() {		
			@Override
			public void run() {
				Bitmap bmp=null;
				try {
					bmp=getBitmapFromFile(Fname, 1);
				} catch (Exception e) {
					
				}
				Message msg=handler.obtainMessage(1, bmp);							
				msg.arg1=1;
				handler.sendMessage(msg);
						
			}

		};
		
		Thread thread=new Thread(runnable);
		thread.start();
	}
	
	/**
	 * Checks <obb path>/assets/<DirName>/<strName>.jpg, the same path getJPGbitmapFromAsset
	 * decodes, so true means that loader can find the file.
	 */
	public boolean checkFileExistsInObbAsset(Context context, String strName,String DirName) throws IOException
	{	
			boolean flag = false;
			String FilePath=getOBBPath(context)+"assets/"+DirName+"/"+ strName+".jpg";
			flag=FileUtils.isFileExist(FilePath);
			return flag;
	}
	
	public static boolean isFileExist(String fileName){
		File file = new File(fileName );
		return file.exists();
	}
	
	/**
	 * Writes the bitmap as JPEG with quality 0–100, overwriting any existing file. The stream is
	 * flushed only when compress succeeds. Open and write errors are printed, not thrown.
	 */
	public void saveBitmap2JPG(Bitmap bitmap,String Fname,int Quality) throws IOException
	{	
		File file=new File(Fname);
		try {
			FileOutputStream out = new FileOutputStream(file);
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, Quality, out)) {
				out.flush();
			}
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Decodes with subsampling factor sa in each dimension. Any exception is swallowed and null is
	 * returned.
	 */
	public Bitmap getbitmapFromFileinSampleSize(String strName,int sa) throws IOException {
		Bitmap bm = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options(); 
		    options.inSampleSize = sa;
			bm=BitmapFactory.decodeFile(strName, options);
		} catch (Exception e) {

		}
		return bm;
	}
	
	/**
	 * Full-size decode in RGB_565, which uses 2 bytes per pixel and drops alpha.
	 */
	public Bitmap getbitmapFromFile(String strName) throws IOException {  
		Bitmap bm = null;
		try {
		    
			BitmapFactory.Options options = new BitmapFactory.Options(); 
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inSampleSize = 1;
			bm=BitmapFactory.decodeFile(strName, options);
		} catch (Exception e) { 

		}
		return bm;
	}
	
	/**
	 * Two-pass decode. The first pass reads only the bounds; the second subsamples by the integer
	 * ratio of original width to outWidth. A 2048-wide file with outWidth 512 gives inSampleSize
	 * 4. The decoder uses powers of two, so 1500/512 = 2 yields about 750 px wide. If outWidth is
	 * larger than the original, the ratio is 0, which the decoder treats as 1.
	 */
	public Bitmap getJPGbitmapFromObbFile(String strName,int outWidth) throws IOException
	{	
		
		Bitmap bm = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options(); 
		    options.inJustDecodeBounds = true;	    	
		    BitmapFactory.decodeFile(strName, options);
	    	
		    //--已知寬度 求高度
		    int orgHeight=options.outHeight;
		    int orgWidth=options.outWidth;
		    int newWidth=outWidth;
		    // Keeps the aspect ratio. Multiplying before dividing avoids losing precision:
		    // 2048x1536 scaled to width 512 gives 1536*512/2048 = 384.
		    int newHeight=orgHeight*newWidth/orgWidth;

		    options.outWidth=newWidth;
		    options.outHeight=newHeight;
		    options.inSampleSize = orgWidth/newWidth;
		     
		    options.inJustDecodeBounds = false;
		    options.inInputShareable=true;  
		    options.inPurgeable=true;
			bm=BitmapFactory.decodeFile(strName, options);
			
			
		} catch (Exception e) {
			
		}
		return bm;
	}
	
	/**
	 * Height divided by width, read from a bounds-only decode with no pixel memory. For example,
	 * 600x800 gives 1.333. Returns 1 if decoding throws.
	 */
	public double  getPictureHWrate(String fileName)
	{	
		double rate=1;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options(); 
		    options.inJustDecodeBounds = true;	    	
		    BitmapFactory.decodeFile(fileName, options);
		    rate=(double)options.outHeight/options.outWidth;
		} catch (Exception e) {
			
		}
		return rate;
	}

	/**
	 * Same two-pass subsampled decode as getJPGbitmapFromObbFile, but in RGB_565, then saved to
	 * outFile at quality 100. Any exception, including a null decode reaching compress, makes the
	 * method return null.
	 */
	public Bitmap changeSizeJpgFile(String inFile,int outWidth,String outFile) throws IOException
	{	
		
		Bitmap bm = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options(); 
		    options.inJustDecodeBounds = true;	    	
		    BitmapFactory.decodeFile(inFile, options);
		    
		    //--已知寬度 求高度
		    int orgHeight=options.outHeight;
		    int orgWidth=options.outWidth;
		    int newWidth=outWidth;
		   
		    // Reads outWidth while it still holds the bounds-pass width. This must happen before
		    // outWidth is overwritten with newWidth below.
		    options.inSampleSize = options.outWidth/newWidth;
		    
		    FileUtils.myLog("d","===---"+options.outWidth+"----->"+newWidth+"-----"+options.inSampleSize);
		    
		    int newHeight=orgHeight*newWidth/orgWidth;

		    options.outWidth=newWidth;
		    options.outHeight=newHeight;
		    
			options.inPreferredConfig = Bitmap.Config.RGB_565; 
		     
		    options.inJustDecodeBounds = false;
		    options.inInputShareable=true;  
		    options.inPurgeable=true;
			bm=BitmapFactory.decodeFile(inFile, options);
			
			saveBitmap2JPG(bm,outFile,100);
		} catch (Exception e) {
			bm = null;
		}
		return bm;
	}
	
	
	/**
	 * Has no try block, so decoding exceptions reach the caller. loadImageFromFile catches them.
	 */
	public Bitmap getBitmapFromFile(String strName,int inSampleSize) throws IOException 
	{  
		Bitmap bm = null;
		    
			BitmapFactory.Options options = new BitmapFactory.Options(); 
			options.inSampleSize = inSampleSize;
			bm=BitmapFactory.decodeFile(strName, options);
		return bm;
	}
	
	
	
/**
 * Full-size decode of <obb path>/assets/<DirName>/<strName>.jpg. Returns null when the file is
 * missing.
 */
public Bitmap getJPGbitmapFromAsset(Context context,String strName,String DirName) throws IOException 
{	
	
	String myJpgPath = getOBBPath(context) +"assets/"+DirName+"/" + strName+".jpg";
	BitmapFactory.Options options = new BitmapFactory.Options(); 
	options.inSampleSize = 1;
	Bitmap bm = BitmapFactory.decodeFile(myJpgPath, options); 
	return bm;
}
	
/**
 * Opens an HTTP connection and decodes the response stream as RGB_565. An IOException is printed
 * and null is returned.
 */
private Bitmap getBitmapFromURL(String src)
{
	Bitmap bitmap = null;
	try {
		URL url = new URL(src);

		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection();
		connection.setDoInput(true);
		connection.connect();
		InputStream input = connection.getInputStream();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmap = BitmapFactory.decodeStream(input,null,opts);
		
	} catch (IOException e) {
		e.printStackTrace();
	}
	return bitmap;
}
	

	/**
	 * The name has the form "xxx?rest". The first three characters choose the type digit and
	 * folder: img→1/image, vid→2/video, eca→3/ecatalog, anything else→9/image. The characters from
	 * index 4 onward form the file name. On a cache hit the bitmap is shown at once; otherwise the
	 * view is cleared to null and the JPEG is decoded on a worker thread.
	 */
	public void loadImageByThread(final Context context, final String PACKAGENAME,final ImageView imageView, final String imgidname
		,final ScaleType  scaleTypeW,final ScaleType  scaleTypeH,final  boolean useanimation) {

		// Index 3 is skipped as a separator. A name shorter than 4 characters throws
		// StringIndexOutOfBoundsException. For "img_512_1234" this gives "512_1234".
		final String imageName=imgidname.substring(4);
		String headType=imgidname.substring(0,3);
		String typeindex="9";
		String tpicDirName="image";
		if(headType.equals("img")){
			typeindex="1";  tpicDirName="image";
		}else if(headType.equals("vid")){
			typeindex="2";   tpicDirName="video";
		}else if(headType.equals("eca")){
			typeindex="3";   tpicDirName="ecatalog";
		}
		
		final String picDirName=tpicDirName;
		String tt=imageName.substring(0,3);
		if(tt.equals("512")){
			tt=typeindex+imageName.substring(4);
		}else{
			tt=typeindex+imageName;
		}
		
		// The cache key is the type digit followed by the digits of the name. For "img_512_1234"
		// the "512_" prefix is dropped, so "1" + "1234" gives "11234", which is key 11234. A name
		// part that is not all digits makes parseInt throw NumberFormatException to the caller.
		final int imgid=Integer.parseInt(tt);
		Bitmap bmp=null;		
		// An entry can exist whose bitmap has been collected. Then bmp stays null, the view is
		// cleared, and the bitmap is reloaded below.
		if(hashRefs.containsKey(imgid)){
			MySoftRef ref=hashRefs.get(imgid);			
			 bmp=ref.get();			
			imageView.setImageBitmap(bmp);
			if(useanimation){
				imageView.startAnimation(set2);  
			}
		}else{
			imageView.setImageBitmap(bmp);
		}	
		
		if(bmp==null){
			final Handler handler =new Handler() {
				@Override
				public void handleMessage(Message message) {
					Bitmap bmp=(Bitmap)message.obj;
					if(bmp!=null){
						// Wider than tall uses scaleTypeW, square uses FIT_CENTER, taller uses
						// scaleTypeH.
						if(bmp.getWidth()>bmp.getHeight()){
							imageView.setScaleType(scaleTypeW);
						}else  if(bmp.getWidth()==bmp.getHeight()){
							imageView.setScaleType(ScaleType.FIT_CENTER);
						}else{
							imageView.setScaleType(scaleTypeH);
						}
						imageView.setImageBitmap(bmp);
						// arg1 carries imgid from the worker thread, so the bitmap is cached under
						// the same key the lookup used.
						addCacheBitmap(bmp,message.arg1);
						if(useanimation){
							imageView.startAnimation(set2);
						}
					}
					
				}
			};
			
			Runnable runnable=new Runnable() {		
				@Override
				public void run() {
					Bitmap bmp=null;
					try {
						// For "img_512_1234" this reads image/512_1234.jpg under the OBB assets
						// folder, while the cache key is 11234.
						bmp=getJPGbitmapFromAsset(context,imageName,picDirName);
						
						Message msg=handler.obtainMessage(1, bmp);							
						msg.arg1=imgid;
						handler.sendMessage(msg);
						
					} catch (Exception e) {
						FileUtils.myLog("e","== 無圖片資源==>> "+imgidname);
						if(bmp==null){
							bmp=myreadBitMap(context, R.drawable.img_none, 1);
						}
					}
							
				}

			};
			
			Thread thread=new Thread(runnable);
			thread.start();
		}
}

	/**
	 * Like loadImageByThread, but decodes the file at FilePath and also drops the prefixes 512,
	 * 102, 204 and 513 when building the key. Parsing errors are logged; tt starts as "222", so a
	 * name too short to split yields key 222. With onlyToCache the decoded bitmap is cached
	 * without touching the view's scale type or image.
	 */
	public void loadImageByMyDownLoadFile(final Context context, final String FilePath,final ImageView imageView, final String imgidname
			,final ScaleType  scaleTypeW,final ScaleType  scaleTypeH,final boolean useanimation,final int fileScale,final boolean onlyToCache) {
			
	
			String imageName="";
			String typeindex="";
			String headType="";
			String tt="222";
			try{
				imageName=imgidname.substring(4);
				headType=imgidname.substring(0,3);
				typeindex="9";
			
				if(headType.equals("img")){
						typeindex="1";  
				}else if(headType.equals("vid")){
						typeindex="2";
				}else if(headType.equals("eca")){
						typeindex="3";
				}
				
				tt=imageName.substring(0,3);
				if(tt.equals("512")||tt.equals("102")||tt.equals("204")||tt.equals("513")){
					tt=typeindex+imageName.substring(4);
				}else{
					tt=typeindex+imageName;
				}
			}catch (Exception e) {
				FileUtils.myLog("e","---"+e.toString());
			}
			// A part after the prefix that is not all digits still throws NumberFormatException
			// here, because this parse is outside the try block.
			final int imgid=Integer.parseInt(tt);
			Bitmap bmp=null;		
			if(hashRefs.containsKey(imgid)){
				try{
					MySoftRef ref=hashRefs.get(imgid);			
					 bmp=ref.get();			
					imageView.setImageBitmap(bmp);
					
				if(useanimation){
					imageView.startAnimation(set2);  
				}
				}catch (Exception e) {
					FileUtils.myLog("e","----LoadImageWay.java ==> load image catch ERROR 888983");
				}
				
			}	
			
			if(bmp==null){
				final Handler handler =new Handler() {
					@Override
					public void handleMessage(Message message) {
						Bitmap bmp=(Bitmap)message.obj;
						try{
							if(bmp!=null){
								if(!onlyToCache){
									if(bmp.getWidth()>bmp.getHeight()){
										imageView.setScaleType(scaleTypeW);
									}else  if(bmp.getWidth()==bmp.getHeight()){
										imageView.setScaleType(ScaleType.FIT_CENTER);
									}else{
										imageView.setScaleType(scaleTypeH);
									}
									imageView.setImageBitmap(bmp);
								}
								addCacheBitmap(bmp,message.arg1);
								if(useanimation){
									imageView.startAnimation(set2);
								}
							}
						}catch(Exception e){
							FileUtils.myLog("e","----LoadImageWay.java ==> load image catch ERROR 86534");
						}
					}
				};
				
				Runnable runnable=new Runnable() {		
					@Override
					public void run() {
						Bitmap bmp=null;
						
						try {
							bmp=getbitmapFromFile(FilePath);
							Message msg=handler.obtainMessage(1, bmp);							
							msg.arg1=imgid;
							handler.sendMessage(msg);
							
						} catch (Exception e) {
							FileUtils.myLog("d","== 無圖片資源==>> "+imgidname);
							if(bmp==null){
								bmp=myreadBitMap(context, R.drawable.img_none, 1);
							}
						}
								
					}

				};
				
				Thread thread=new Thread(runnable);
				thread.start();
			}else{
				// On a cache hit, sets the scale type from the cached bitmap's orientation and
				// shows it again, unless onlyToCache is set.
				if(!onlyToCache){
					if(bmp.getWidth()>bmp.getHeight()){
						imageView.setScaleType(scaleTypeW);
					}else  if(bmp.getWidth()==bmp.getHeight()){
						imageView.setScaleType(ScaleType.FIT_CENTER);
					}else{
						imageView.setScaleType(scaleTypeH);
					}
					imageView.setImageBitmap(bmp);
				}
			}
	}
	
	
	/**
	 * Synchronous version of loadImageByMyDownLoadFile: the decode runs on the calling thread. If
	 * the decode returns null, getWidth throws NullPointerException, which is caught and logged,
	 * and nothing is cached.
	 */
	public void loadImageByMyDownLoadFileDirect(final Context context, final String FilePath,final ImageView imageView, final String imgidname
			,final ScaleType  scaleTypeW,final ScaleType  scaleTypeH,final boolean useanimation,final int fileScale,final boolean onlyToCache) {
			
			FileUtils.myLog("d","-----loadImageByThread 》從己 下載目錄 載入 ");
			final String imageName=imgidname.substring(4);
			String headType=imgidname.substring(0,3);
			String typeindex="9";
			if(headType.equals("img")){
				typeindex="1";  
			}else if(headType.equals("vid")){
				typeindex="2";
			}else if(headType.equals("eca")){
				typeindex="3";
			}
			
			String tt=imageName.substring(0,3);
			if(tt.equals("512")){
				tt=typeindex+imageName.substring(4);
			}else{
				tt=typeindex+imageName;
			}
			final int imgid=Integer.parseInt(tt);
			
			Bitmap bmp=null;		
			if(hashRefs.containsKey(imgid)){
				FileUtils.myLog("d","-----have Catch ");
				MySoftRef ref=hashRefs.get(imgid);			
				 bmp=ref.get();			
				imageView.setImageBitmap(bmp);
				if(useanimation){
					imageView.startAnimation(set2);  
				}
			}	
			
			if(bmp==null){
						try {
							bmp=getbitmapFromFile(FilePath);
							if(bmp.getWidth()>bmp.getHeight()){
								imageView.setScaleType(scaleTypeW);
							}else  if(bmp.getWidth()==bmp.getHeight()){
								imageView.setScaleType(ScaleType.FIT_CENTER);
							}else{
								imageView.setScaleType(scaleTypeH);
							}
							imageView.setImageBitmap(bmp);
							
							addCacheBitmap(bmp,imgid);
							if(useanimation){
								imageView.startAnimation(set2);
							}
							
						} catch (Exception e) {
							FileUtils.myLog("d","== 無圖片資源==>> "+imgidname);
							if(bmp==null){
								bmp=myreadBitMap(context, R.drawable.img_none, 1);
							}
						}
			}
	}
	
	
	/**
	 * Synchronous version of loadImageByThread that reads the OBB asset on the calling thread. A
	 * null decode result is still stored in the cache; its get() returns null, so later calls try
	 * again. The waitpic placeholder is used only when decoding throws.
	 */
	public void loadImageDirect(final Context context, final String PACKAGENAME,final ImageView imageView, final String imgidname
			,final ScaleType  scaleTypeW,final ScaleType  scaleTypeH,final  boolean useanimation) {
			FileUtils.myLog("e","-----loadImageDirect 》11111 ");
			final String imageName=imgidname.substring(4);
			String headType=imgidname.substring(0,3);
			String typeindex="9";
			String tpicDirName="image";
			if(headType.equals("img")){
				typeindex="1";  tpicDirName="image";
			}else if(headType.equals("vid")){
				typeindex="2";   tpicDirName="video";
			}else if(headType.equals("eca")){
				typeindex="3";   tpicDirName="ecatalog";
			}
			
			final String picDirName=tpicDirName;
			String tt=imageName.substring(0,3);
			if(tt.equals("512")){
				tt=typeindex+imageName.substring(4);
			}else{
				tt=typeindex+imageName;
			}
			final int imgid=Integer.parseInt(tt);
			FileUtils.myLog("e","------檢查Cache 》 "+imgid+",   tt>"+tt);
			Bitmap bmp=null;		
			if(hashRefs.containsKey(imgid)){
				MySoftRef ref=hashRefs.get(imgid);			
				 bmp=ref.get();			
				imageView.setImageBitmap(bmp);
				FileUtils.myLog("e","------有Cache 》 ");
				if(useanimation){
					imageView.startAnimation(set2);  
				}
			}else{
				imageView.setImageBitmap(bmp);
			}	
			
			if(bmp==null){
				FileUtils.myLog("e","------無Cache 》 ");
				try {
					bmp=getJPGbitmapFromAsset(context,imageName,picDirName);
					
					addCacheBitmap(bmp,imgid);
				} catch (Exception e) {
	
					if(bmp==null){
						bmp=myreadBitMap(context, R.drawable.waitpic, 1);
					}
				}
				imageView.setImageBitmap(bmp);
			}
	}


	/**
	 * Resolves resourceID to a drawable id, which is 0 when no such drawable exists, and uses that
	 * id as the cache key. Fallbacks run in order: the resource, then <storage
	 * root>/image/<name>.jpg at 1/8 size, then img_none. In the threaded path the fallbacks run
	 * inside the handler, on the calling thread, and are not cached. Width and height are not
	 * read.
	 */
	public void loadAutoImage(final Context context, final String PACKAGENAME,final ImageView imageView, final String resourceID
			,final ScaleType  scaleTypeW,final ScaleType  scaleTypeH,final  boolean useThread,final int Width,int height) {
		final String imgidname=resourceID;
		final int imgid=context.getResources().getIdentifier(imgidname,"drawable",PACKAGENAME);
		Bitmap bmp=null;		
		if(hashRefs.containsKey(imgid)){
			MySoftRef ref=hashRefs.get(imgid);			
			 bmp=ref.get();			
			imageView.setImageBitmap(bmp);
		}	
		
		if(bmp==null){
			if(useThread){
				final Handler handler =new Handler() {
					@Override
					public void handleMessage(Message message) {
						Bitmap bmp=(Bitmap)message.obj;
						if(bmp!=null){
							if(bmp.getWidth()>bmp.getHeight()){
								imageView.setScaleType(scaleTypeW);
							}else{
								imageView.setScaleType(scaleTypeH);
							}
							imageView.setImageBitmap(bmp);
							addCacheBitmap(bmp,message.arg1);
						}else{
							bmp=null;
							try {
								bmp=getImageFromSD(imgidname);
								
							} catch (Exception e) {
								
							}
							if(bmp==null){
								bmp=myreadBitMap(context, R.drawable.img_none, 1);
							}
							
							imageView.setImageBitmap(bmp);
						}
						
					}
				};
				
				Runnable runnable=new Runnable() {		
					@Override
					public void run() {
						Bitmap bmp=null;
						try {
							// For id 0, openRawResource throws; the exception is caught here, so a
							// null bitmap is posted and the handler takes the fallback branch.
							bmp=myreadBitMap(context, imgid, 1);
						} catch (Exception e) {
							
						}	
						Message msg=handler.obtainMessage(1, bmp);							
						msg.arg1=imgid;
						handler.sendMessage(msg);
								
					}

				};
				
				Thread thread=new Thread(runnable);
				thread.start();
			}else{
				try {
					bmp=myreadBitMap(context, imgid, 1);
					
				} catch (Exception e) {
					try {
						bmp=getImageFromSD(imgidname);
					} catch (Exception e2) {
						bmp=null;
					}
					if(bmp==null){
						bmp=myreadBitMap(context, R.drawable.img_none, 1);
					}
				}
				
				imageView.setImageBitmap(bmp);
			}
		}
	}
	
	/**
	 * Decodes a raw resource stream in RGB_565 with subsampling factor smaSize. openRawResource is
	 * outside the try block, so an unknown id throws Resources.NotFoundException to the caller.
	 * Several loaders rely on that exception to switch to img_none.
	 */
	public Bitmap myreadBitMap(Context ctx, int resId,int smaSize) {
		Bitmap bitmap=null;

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = smaSize;
		InputStream stream = ctx.getResources().openRawResource(resId); 
		try {
			bitmap = BitmapFactory.decodeStream(stream, null, opt);
		} catch (Exception e) {
			FileUtils.myLog("e","取Bitmap文件失敗：未知！");
		}
		try {
			stream.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

/**
 * Same decode as myreadBitMap, but also caches the result under resId, even when the decode
 * returned null.
 */
public Bitmap myreadBitMapSoftReference(Context ctx, int resId,int smaSize) {
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = smaSize;
		InputStream stream = ctx.getResources().openRawResource(resId);
		Bitmap bitmap=null;
		try {
			bitmap = BitmapFactory.decodeStream(stream, null, opt);
			addCacheBitmap(bitmap,resId);
		} catch (Exception e) {
			FileUtils.myLog("e","取Bitmap文件失敗：未知！");
			bitmap=null;
		}
		try {
			stream.close();
		} catch (IOException e) {
		}
		return bitmap;
	}
	
	/**
	 * smaSize is a target width, not a factor. A full decode finds the width, that bitmap is
	 * recycled, and the resource is decoded again with inSampleSize = width / smaSize. For
	 * example, 1024 wide with target 256 gives factor 4. A target larger than the width gives 0,
	 * treated as 1; a target of 0 throws ArithmeticException.
	 */
	public Bitmap myreadBitMapScale(Context ctx, int resId,int smaSize) {
		InputStream stream = ctx.getResources().openRawResource(resId);
		Bitmap bitmap=BitmapFactory.decodeStream(stream);
		try {
			stream.close();
		} catch (IOException e) {
		}
		int width=bitmap.getWidth();
		bitmap.recycle();
		return myreadBitMap(ctx, resId, width/smaSize);
	}
	
	
	
	/**
	 * Full-size decode of <storage root>/image/<name>.jpg. Any exception gives null.
	 */
	private Bitmap getImageFromSD2(String imgidname) {
		Bitmap bmp=null;
		String SDpath=getSDPath();
		try {
			FileInputStream fis = new FileInputStream(new File(SDpath + "/image/"+imgidname+".jpg"));
			 bmp = BitmapFactory.decodeStream(fis);
		} catch (Exception e) {
			
		}
		return bmp;
	}
	
	/**
	 * Same path as getImageFromSD2, decoded at 1/8 width and height in RGB_565 to keep the
	 * fallback small.
	 */
	private Bitmap getImageFromSD(String imgidname) {
		Bitmap bmp=null;
		String SDpath=getSDPath();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 8;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		try {
			 bmp = BitmapFactory.decodeFile(SDpath + "/image/"+imgidname+".jpg",options);
		} catch (Exception e) {
			
		}
		return bmp;
	}
	
	/**
	 * Returns the external storage root when it is mounted. Otherwise sdDir stays null and
	 * toString throws NullPointerException; the loadAutoImage callers catch it.
	 */
	private String getSDPath(){ 
		File sdDir = null; 
		boolean sdCardExist = Environment.getExternalStorageState().equals(   
		Environment.MEDIA_MOUNTED);   //判断sd卡是否存在 
		if   (sdCardExist)   
		{                               
			sdDir = Environment.getExternalStorageDirectory();  //获取根目录 
		}   
		return sdDir.toString(); 
	}	
	
	/**
	 * Keyed by the drawable id found from the name. bwidth is the target width passed to
	 * myreadBitMapScale; bheight and useCache are not read. If loading throws, img_none is scaled
	 * to the same width, and it is cached under the requested id.
	 */
	public void loadImageScale(final Context context, final String PACKAGENAME,final ImageView imageView, final String imgidname
			,final int bwidth,final int bheight,final  boolean useCache) {
		
		final int imgid=context.getResources().getIdentifier(imgidname,"drawable",PACKAGENAME);
		Bitmap bmp=null;		
		if(hashRefs.containsKey(imgid)){
			MySoftRef ref=hashRefs.get(imgid);			
			 bmp=ref.get();			
			imageView.setImageBitmap(bmp);
		}	
		
		if(bmp==null){
			try {
				bmp=myreadBitMapScale(context, imgid, bwidth);
				
			} catch (Exception e) {
				bmp=myreadBitMapScale(context, R.drawable.img_none, bwidth);
			}
			
			imageView.setImageBitmap(bmp);
			addCacheBitmap(bmp,imgid);
		}
	}

	/**
	 * Swaps in a 1x1 bitmap so the view no longer shows its previous image, then recycles the
	 * view's drawing-cache bitmap if there is one. The previous image bitmap itself is not
	 * recycled here.
	 */
	public void freeImageViewBitmap(ImageView vv){
		Bitmap drawingCache=vv.getDrawingCache();
		Bitmap mFreeBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);//anything that doesn't occupy much is OK
 		vv.setImageBitmap(mFreeBitmap);
 		if(drawingCache!=null){
 			drawingCache.recycle();
 		}
	}
	
	/**
	 * Uniform scaling: landscape images scale by newWidth/width, while portrait and square images
	 * scale by newHeight/height, so the other target is ignored. For example, 800x600 with
	 * newWidth 400 scales by 0.5 to 400x300. A null input fails the instanceof test and returns
	 * null.
	 */
	public Bitmap myscaleImgFromBitmap(Bitmap bm,int newWidth,int newHeight) {
		if(!(bm instanceof Bitmap)){
			FileUtils.myLog("d","轉換Bitmap文件失敗:源Bitmap格式不正確");
			return null;
		}
		try{
			int width=bm.getWidth();
			int height=bm.getHeight();
			float scaleWidth=(float)newWidth/width;
			float scaleHeight=(float)newHeight/height;
			Matrix matrix=new Matrix();
			if(width>height){
				matrix.postScale(scaleWidth, scaleWidth);
			}else{
				matrix.postScale(scaleHeight, scaleHeight);
			}
			 
			Bitmap resizeBmp = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true); 
			return resizeBmp;
		} catch (Exception e) {
		}
		FileUtils.myLog("d","轉換Bitmap文件失敗：未知！");
		return null;
	} 
	
	private Bitmap mydrawImageDropShadow2(Bitmap originalBitmap) { 
		return originalBitmap;
		
	}
	
	/**
	 * Synchronous resource load keyed by resource id. An unknown id falls back to img_none, which
	 * is cached under the requested id.
	 */
	public  void loadImagebyResourcesID(final Context context, final ImageView imageView, int imgid){
		Bitmap bmp=null;		
		if(hashRefs.containsKey(imgid)){
			MySoftRef ref=hashRefs.get(imgid);			
			bmp=ref.get();			
			imageView.setImageBitmap(bmp);
		}	
		
		if(bmp==null){
			try {
				bmp=myreadBitMap(context, imgid, 1);
			} catch (Exception e) {
				bmp=myreadBitMap(context, R.drawable.img_none, 1);
			}
			
			imageView.setImageBitmap(bmp);
			addCacheBitmap(bmp,imgid);
		}
	}
	
	/**
	 * Drains references the collector has cleared and enqueued, removing each one's table entry by
	 * its stored key.
	 */
	private void cleanCache(){
		MySoftRef ref=null;
		while((ref=(MySoftRef)q.poll())!=null){
			hashRefs.remove(ref._key);
		}
	}
	
	/**
	 * Removes every table entry, then asks the VM for a collection and finalization. Bitmaps are
	 * only dropped from the table, not recycled.
	 */
	public void clearCache(){
		FileUtils.myLog("d", "===回收記憶體==");
		cleanCache();
		hashRefs.clear();
		System.gc();
		System.runFinalization();
	}
	
	/**
	 * Picks a source in order. If the OBB asset exists, it loads through loadImageByThread.
	 * Otherwise, if <download_PATH><resourceName>.jpg exists, it loads that file. Otherwise it
	 * shows waitpic and, when the network check passes, starts a download of the resized URL into
	 * that same file. Returns false only in the placeholder case. The existence check uses
	 * DirName, while loadImageByThread takes its folder from the name's prefix.
	 */
	public  boolean LoadPictureMutilWay_fixScreen(Context context,String ID,String resourceName,String DirName,
			ScaleType  scaleTypeW,ScaleType  scaleTypeH,
			String download_PATH,String PACKAGENAME,
			ImageView vv,String downURL,boolean useAnimation,int  fileScale,int pixType,Handler myHandler
			){
		boolean havepic=true;
		try {
			String picFileName=download_PATH+resourceName+".jpg";
			String imageName=resourceName.substring(4);
			FileUtils.myLog("d","=先檢查是否有原來的文件==> "+picFileName);
			if(checkFileExistsInObbAsset(context,imageName,DirName)){	
				FileUtils.myLog("d","==有最先始OBB文件==>> " + resourceName) ;
				picFileName=PACKAGENAME;
				loadImageByThread(context, picFileName, vv, resourceName,
						scaleTypeW,scaleTypeH,useAnimation);
			}else{
				if(FileUtils.isFileExist(picFileName)){
					FileUtils.myLog("d","===== 有 被使用者下載過 ====="+picFileName);
					loadImageByMyDownLoadFile(context,picFileName, vv, resourceName,scaleTypeW,scaleTypeH,useAnimation,fileScale,false);
				}else{
					vv.setImageResource(R.drawable.waitpic);
					havepic=false;
					if(NetUtil.checkNetConnectde(context)){
						FileUtils.myLog("d","==先檢查Url是否有效：===>>>"+downURL+"<<<====");
						if(isPictureFileName(downURL)){
							GlobalVariable      globalVariable=(GlobalVariable)context.getApplicationContext();

							// Replaces the "320x320xf-" token with the pixType size; for example,
							// pixType 512 gives "512x512-". The download is registered under
							// "512_"+ID and saved as <resourceName>.jpg in download_PATH, with
							// myHandler passed through.
							String newPicSt512=downURL.replace("320x320xf-", pixType+"x" +pixType+"-");

							FileUtils.myLog("d","== 沒有 被使用者下載過 \n== 下載："+newPicSt512);
							Log.i("Debug", ">  生成一個多線程下載 >>>>>>>  "+resourceName+".jpg");
							globalVariable.downLoadFileThread("512_"+ID,newPicSt512,resourceName+".jpg", download_PATH,1,myHandler);
						}else{
							FileUtils.myLog("d","== url：不合法："+downURL);
						}

					}
				}

			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return havepic;
	}
	
	/**
	 * Same source order as LoadPictureMutilWay_fixScreen, but the URL is always rewritten to
	 * 512x512, and "279x156-" tokens are rewritten as well.
	 */
	public  boolean LoadPictureMutilWay(Context context,String ID,String resourceName,String DirName,
			ScaleType  scaleTypeW,ScaleType  scaleTypeH,
			String download_PATH,String PACKAGENAME,
			ImageView vv,String downURL,boolean useAnimation,int  fileScale,Handler myHandler
			){
		boolean havepic=true;
		try {
			String picFileName=download_PATH+resourceName+".jpg";
			String imageName=resourceName.substring(4);
			if(checkFileExistsInObbAsset(context,imageName,DirName)){	
				picFileName=PACKAGENAME;
				loadImageByThread(context, picFileName, vv, resourceName,
						scaleTypeW,scaleTypeH,useAnimation);
			}else{
				if(FileUtils.isFileExist(picFileName)){
					loadImageByMyDownLoadFile(context,picFileName, vv, resourceName,scaleTypeW,scaleTypeH,useAnimation,fileScale,false);
				}else{
					vv.setImageResource(R.drawable.waitpic);
					havepic=false;
					if(NetUtil.checkNetConnectde(context)){
						if(isPictureFileName(downURL)){
							GlobalVariable      globalVariable=(GlobalVariable)context.getApplicationContext();
							String newPicSt512=downURL.replace("320x320xf-", "512x512-");
							newPicSt512=newPicSt512.replace("279x156-", "512x512-");
							globalVariable.downLoadFileThread("512_"+ID,newPicSt512,resourceName+".jpg", download_PATH,1,myHandler);
						}else{
							FileUtils.myLog("d","== url：不合法："+downURL);
						}

					}
				}

			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return havepic;
	}
	
	/**
	 * Checks only that the name is non-null and at least 10 characters long: "abc" gives false,
	 * and any 10-character string gives true.
	 */
	public static boolean isPictureFileName(String fName){
		if((fName!=null) && (fName.length()>=10)){
			return true;
		}
		return false;
	} 
	
}
