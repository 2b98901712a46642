/*
 * Lets the game take a photo or pick one from the gallery, then either crops it with the system
 * crop activity or shrinks it to fit a bounding box, and writes the result as a PNG beside the
 * requested path. Pick calls first store the request (path, size, clip mode, tag) in static fields
 * and start an activity; the host must forward its onActivityResult here. That dispatch turns the
 * returned Intent into a file Uri and passes it to clipFromUri or resizeFromUri. Every outcome
 * except a cancel is sent as JSON to native code on the GL thread. init must run first, and a
 * second pick started before the first finishes overwrites the shared fields.
 */
package com.dorrolin.engine.photo;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.dorrolin.engine.GameApp;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class ImagePicker {
	/**
	 * Host activity used to start activities, query the content resolver and post to the GL
	 * thread; null until init is called.
	 */
	private static GameApp       sGameActivity= null;
    /**
     * Caller's path: the camera writes its capture here, it is the base of the output name, and it
     * is deleted once processing ends.
     */
    private static String        sInputFilePath;
    private static String        sOutputFilePath;
    /**
     * JSON handed to the GL-thread runnables; they read it when they run, not when they are
     * posted.
     */
    private static String        sResultString;
    private static Uri           sInputFileUri;
    private static int       	sWidth;
    private static int       	sHeight;
    private static boolean   	sClip;
    private static String       sTag;
    
    /**
     * Matched in onActivityResult to tell camera, gallery and crop results apart.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1000;
    private static final int CAPTURE_PHOTO_ACTIVITY_REQUEST_CODE = 2000;
    private static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 3000;
    
	public static void init(GameApp activity) {  		
    	sGameActivity = activity;
    }

    /**
     * Works under GameApp.getAssetsOutDir(). With isCover the folder's entries and the folder
     * itself are deleted, then recreated empty. Otherwise, if the plain files' total size in bytes
     * exceeds filesizeToCache, it is wiped the same way; e.g. limit 1048576 and two 600000-byte
     * files give 1200000 > 1048576, so it is cleared. Subdirectories add nothing to the total.
     * mkdirs also creates missing parents.
     */
    public static void createDirectory(String path/*名称*/, boolean isCover/*是否需要资源覆盖*/, int filesizeToCache/*检测文件夹当前文件总大小，如果大于filesizeToCache则清空此文件夹*/) {
        String docPath = GameApp.getAssetsOutDir();
        String newPath = docPath + "/" + path;

        File newDirFile = new File(newPath);

        boolean isExist = newDirFile.exists();
        if (isExist && isCover){
            File[] files = newDirFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
            newDirFile.delete();
            isExist = false;
        }

        if (isExist && !isCover) {
            long filesize = 0;
            File[] files2 = newDirFile.listFiles();
            for (int i = 0; i < files2.length; i++) {
                if (!files2[i].isDirectory()) {
                    filesize += files2[i].length();
                }
            }

            if (filesize > filesizeToCache) {
                File[] files = newDirFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
                newDirFile.delete();
                isExist = false;
            }
        }

        if (!isExist) {
            newDirFile.mkdirs();
        }
    }
    
    /**
     * The picker does not write to filePath; it is stored only for the output name, the no-data
     * fallback Uri and the later delete.
     */
    public static void pickImageFromPhotoLibrary(String filePath, boolean clip, int width, int height, String tag) {    	
    	sInputFilePath = filePath;
    	
        File imageFile = new File(sInputFilePath);
        sInputFileUri = Uri.fromFile(imageFile);
        
        sClip = clip;
        sWidth = width;
        sHeight = height;
        sTag = tag;
        
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        // The result returns through onActivityResult under CAPTURE_PHOTO_ACTIVITY_REQUEST_CODE.
        sGameActivity.startActivityForResult(photoPickerIntent, CAPTURE_PHOTO_ACTIVITY_REQUEST_CODE);
    	
    }
	
    public static void pickImageFromCamera(String filePath, boolean clip, int width, int height, String tag) {
    	sInputFilePath = filePath;
    	
        File imageFile = new File(sInputFilePath);
        sInputFileUri = Uri.fromFile(imageFile);
        
        sClip = clip;
        sWidth = width;
        sHeight = height;
        sTag = tag;
        
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, sInputFileUri);
        sGameActivity.startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);    	
    }
	
    /**
     * RESULT_CANCELED is silent: no message reaches native code. Any other non-OK code reports
     * failure.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {    	
        if(requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
        	if(resultCode == GameApp.RESULT_OK) {
            	if(sClip)
            	{
            		startClipImage(data);
            	}
            	else
            	{
            		startResizeImage(data);
            	}   		
            } else if (resultCode != GameApp.RESULT_CANCELED) {
            	notifyFail();
            }
        }
        if(requestCode == CAPTURE_PHOTO_ACTIVITY_REQUEST_CODE) {
        	if(resultCode == GameApp.RESULT_OK) {
        		if(sClip)
            	{
            		startClipImage(data);   		
            	}
            	else
            	{
            		startResizeImage(data);
            	}    		
            } else if (resultCode != GameApp.RESULT_CANCELED) {
            	notifyFail();
            }
        }
        // The crop activity wrote its PNG to sOutputFilePath, so the source file is removed and
        // success is reported with that path.
        if (requestCode == CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == GameApp.RESULT_OK) {
            	try    
                {    		
            		File inputfile = new File(sInputFilePath);
            		if(inputfile.exists())
                    {
                        inputfile.delete();
                    }
            		
            		JSONObject jobj = new JSONObject();
            		jobj.put("type", "clip");
	           		jobj.put("result", "success");	           		
	           		jobj.put("path", sOutputFilePath);
	           		notifyResult(jobj.toString());
            		          		
            		
                }    
                catch (Exception e)    
                {    
                	notifyFail();
                    e.printStackTrace();
                }		      

            } else if (resultCode != GameApp.RESULT_CANCELED) {
            	notifyFail();
            }
        }
    }
    
    /**
     * Resolves the result to a file Uri. A null Intent falls back to sInputFileUri, the camera's
     * output file. Otherwise it uses getData, then the "src_uri" extra, and fails if both are
     * absent. Any exception, including a failed lookup, reports failure.
     */
    private static void startClipImage(Intent data) {
    	try    
        {    		
    		if(data == null)
    		{
    			clipFromUri(sInputFileUri);
    			return;
            }
    		
    		Uri originalUri = data.getData();
    		if(originalUri == null)
        	{        	
    			String src_uri = data.getExtras().getString("src_uri");
    	    	if(src_uri == null)
    	    	{    	    		
    	    		notifyFail();
    	    		return;
    	    	}
    	    	originalUri = Uri.parse(src_uri);
        	}
    		
    		if(originalUri.getScheme().equals("file")) {
    			clipFromUri(originalUri);
    			
            }  else {	    		
	    		String[] proj = {MediaStore.Images.Media.DATA};    
	    		Cursor cursor = sGameActivity.getContentResolver().query(originalUri, proj, null, null, null);  
	    		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);    
	    		// Only the first row is read; the query is expected to match one image.
	    		cursor.moveToFirst();    
	    		String path = cursor.getString(column_index);
	    		cursor.close();
	    		
	    		final File file = new File(path);
	    		Uri uri = Uri.fromFile(file);
	    		clipFromUri(uri);	            
            }	    		          		
        }    
        catch (Exception e)    
        {    
        	notifyFail();
            e.printStackTrace();
        }    	
    }
    
    /**
     * Builds the output name by dropping a ".png" suffix and appending the requested size. For
     * example "/x/a.png" at 128x128 becomes "/x/a_w_128_h_128.png", while "/x/a.jpg" becomes
     * "/x/a.jpg_w_128_h_128.png". The same width and height set both the crop's aspect ratio and
     * its output size.
     */
    private static void clipFromUri(Uri uri) {
    	sOutputFilePath = sInputFilePath;
		if(sOutputFilePath.endsWith(".png"))
		{
			sOutputFilePath = sOutputFilePath.substring(0, sOutputFilePath.lastIndexOf("."));	    	
		}
		sOutputFilePath += "_w_" + sWidth + "_h_" + sHeight + ".png";
		
		File file = new File(sOutputFilePath);
		Uri imageFileUri = Uri.fromFile(file);
		
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(uri, "image/*");

		cropIntent.putExtra("crop", "true");	    			
		cropIntent.putExtra("aspectX", sWidth);    
		cropIntent.putExtra("aspectY", sHeight);    
		// outputX,outputY 是剪裁图片的宽高    
		cropIntent.putExtra("outputX", sWidth);    
		cropIntent.putExtra("outputY", sHeight);    	    			    			
		cropIntent.putExtra("outputFormat", "PNG");	    			
		cropIntent.putExtra("noFaceDetection", true); 

		// Asks the crop activity to write to the output Uri rather than return the bitmap in the
		// Intent.
		cropIntent.putExtra("return-data", false);   				
		cropIntent.putExtra("scale", true);
       	cropIntent.putExtra("scaleUpIfNeeded", true);
       	
       	cropIntent.putExtra("output", imageFileUri);   
       	sGameActivity.startActivityForResult(cropIntent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);   	      	
		// Closes any activity still open under the camera request code.
		sGameActivity.finishActivity(CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }
    
    /**
     * Resolves the Uri exactly as startClipImage does, then resizes instead of cropping.
     */
    private static void startResizeImage(Intent data) {
    	try    
        {  
    		if(data == null)
    		{
    			resizeFromUri(sInputFileUri);
    			return;
            }
    		
    		Uri originalUri = data.getData();
    		if(originalUri == null)
        	{
        			String src_uri = data.getExtras().getString("src_uri");
        			if(src_uri == null)
        			{    	    		
        	    		notifyFail();
        	    		return;
        			}
        			originalUri = Uri.parse(src_uri);
        	}
    		
    		if(originalUri.getScheme().equals("file") ) {
	    		resizeFromUri(originalUri);  		
	            
	        } else {	    		
	    		String[] proj = {MediaStore.Images.Media.DATA};    
	    		Cursor cursor = sGameActivity.getContentResolver().query(originalUri, proj, null, null, null);  
	    		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);    
	    		cursor.moveToFirst();    
	    		String path = cursor.getString(column_index);
	    		cursor.close();
	    		
	    		final File file = new File(path);
	    		Uri uri = Uri.fromFile(file);
	    		resizeFromUri(uri);
	    		  
	    				    			            
	        }	    		
          	
        }    
        catch (Exception e)    
        {
        	notifyFail();
            e.printStackTrace();
        }    	
    }
    
    /**
     * Decodes the full bitmap and only ever shrinks it, keeping its aspect ratio. For example,
     * 4000x3000 into 1000x1000 gives ratios 0.333 and 0.25; the smaller wins and the output is
     * 1000x750, named "_w_1000_h_750.png". An 800x600 image into 1000x1000 is kept as is, and its
     * name uses 800x600. Unlike the crop path, the name carries the actual size, not the requested
     * one.
     */
    private static void resizeFromUri(Uri uri) {   	
    	try    
        {
    		Bitmap bitmap = MediaStore.Images.Media.getBitmap(sGameActivity.getContentResolver(), uri);

    		 
            int oldImgHeight = bitmap.getHeight();
            int oldImgWidth = bitmap.getWidth();
            int reHeight = sHeight;
            int reWidth = sWidth;
            
            int newImgHeight = oldImgHeight;
            int newImgWidth = oldImgWidth;
            
            float scaleHeight = reHeight / (float) oldImgHeight;
            float scaleWidth = reWidth / (float) oldImgWidth;
            
            Bitmap resizeBmp = bitmap;
            if(scaleHeight < 1 || scaleWidth < 1)
            {
	            // 取得想要缩放的matrix参数
	            Matrix matrix = new Matrix();	            
	            
	            
	            
	            // The smaller ratio makes both sides fit inside the box.
	            float scale = Math.min(scaleHeight, scaleWidth);
	            matrix.postScale(scale, scale);
	            
	            resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, true);
	            
	            
	            // The cast truncates: 3000 * 0.25 = 750.
	            newImgHeight = (int)(oldImgHeight * scale);	            
	            newImgWidth = (int)(oldImgWidth * scale);
            }
            
    		sOutputFilePath = sInputFilePath;
    		if(sOutputFilePath.endsWith(".png"))
    		{
    			sOutputFilePath = sOutputFilePath.substring(0, sOutputFilePath.lastIndexOf("."));	    	
    		}
    		sOutputFilePath += "_w_" + newImgWidth + "_h_" + newImgHeight + ".png";
    		
    		File outfile = new File(sOutputFilePath);    		
            FileOutputStream fos = new FileOutputStream(outfile);    
            // PNG is lossless, so the quality argument of 100 has no effect.
            if(resizeBmp.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
            	fos.flush();    
                fos.close();   
                
                JSONObject jobj = new JSONObject();
        		jobj.put("type", "normal");           		
           		jobj.put("result", "success");
           		jobj.put("path", sOutputFilePath);
           		notifyResult(jobj.toString());
            } else {
            	notifyFail();
            }   		  		
            
            
        }    
        catch (Exception e)    
        {
        	notifyFail();
            e.printStackTrace();
        }
    	// Placed after the try/catch, so the input is deleted after success and after failure
    	// alike.
    	File inputfile = new File(sInputFilePath);
		if(inputfile.exists()) {
		     	
		    inputfile.delete();
		}
		          	      	
    }
    
    /**
     * Success messages carry type, result and path but no tag.
     */
    private static void notifyResult(String result) {
    	sResultString = result;
    	sGameActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnPhotoResult(sResultString);
		    }
        });			            
    }
    
    /**
     * Failure JSON is built by concatenation; its type follows sClip, and the caller's tag is
     * included so the request can be matched.
     */
    private static void notifyFail() {
    	if(sClip)
    	{
    		sResultString = "{\"type\":\"clip\",\"result\":\"error\",\"tag\":\"" + sTag + "\"}";
    	}
    	else
    	{
    		sResultString = "{\"type\":\"normal\",\"result\":\"error\",\"tag\":\"" + sTag + "\"}";
    	}
    	sGameActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnPhotoResult(sResultString);
		    }
        });			         	
    }
    
    /**
     * Implemented natively; it receives the JSON text.
     */
    private static native void nativeOnPhotoResult(String path);

}
