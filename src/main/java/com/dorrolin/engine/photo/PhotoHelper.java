/*
 * Crops a captured or chosen image to a 256x256 square PNG at a caller-given path, sharing files
 * through FileProvider content Uris. openCamera and openPhoto check storage permission (if it is
 * missing they show a toast and nothing else happens), then store filePath and its FileProvider
 * Uri and start an activity. The host forwards onActivityResult. A camera result is cropped in
 * place. A gallery image is first copied into filePath, then cropped from there. Both crops write
 * back to fileUri, which is the same file, and the outcome goes to native code as JSON through
 * onPhotoResult. onPhotoResult overwrites filePath with that JSON, so each operation needs a fresh
 * open call.
 */
package com.dorrolin.engine.photo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;
import android.widget.Toast;

import com.dorrolin.areal.base.R;
import com.dorrolin.engine.GameApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoHelper {
	private static GameApp gameActivity= null;    
    private static String filePath; 
    private static String resultString;
    private static Uri fileUri;
    /**
     * These differ from ImagePicker's 1000/2000/3000, so the two helpers' results are not mistaken
     * for each other.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int CAPTURE_PHOTO_ACTIVITY_REQUEST_CODE = 200;
    private static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 300;
    
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    
	public static void init(GameApp cocos2dxActivity) {  		
		gameActivity = cocos2dxActivity;
    }   
    
	//open camera for take a photo
	public static void openCamera(String path) {
		// Without WRITE_EXTERNAL_STORAGE only a toast is shown on the UI thread; no activity
		// starts and native code gets no result.
		Boolean checkPermission = PermissionChecker.checkSelfPermission(gameActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		if (!checkPermission) {
			gameActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(gameActivity, gameActivity.getString(R.string.game_noExternalStorgeTips), Toast.LENGTH_LONG).show();
					}});
		} else {
			filePath = path;
			              
	        File imageFile = new File(filePath);          
	        // The authority comes from the provider_name string and must match a FileProvider
	        // declared for the app; the file must lie under one of its configured paths.
	        fileUri = FileProvider.getUriForFile(gameActivity, gameActivity.getString(R.string.provider_name), imageFile);
	        	        
	        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);   
	        //设置Action为拍照  
	        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	        // The camera writes its capture into filePath through this content Uri.
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
	        //通过Intent传递图像路径  
	        gameActivity.startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		}
        
    }
	
	//open photo album for selection
    public static void openPhoto(String path) {
    	Boolean checkPermission = PermissionChecker.checkSelfPermission(gameActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		if (!checkPermission) {
			gameActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(gameActivity, gameActivity.getString(R.string.game_noExternalStorgeTips), Toast.LENGTH_LONG).show();
					}});
		} else {
			filePath = path;
			              
	        File imageFile = new File(filePath);          
	        // Computed here too because the later crop writes its output to fileUri.
	        fileUri = FileProvider.getUriForFile(gameActivity, gameActivity.getString(R.string.provider_name), imageFile);
	        
	        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
	        photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	        photoPickerIntent.setType("image/*");
	        gameActivity.startActivityForResult(photoPickerIntent, CAPTURE_PHOTO_ACTIVITY_REQUEST_CODE);
		}
        	       
    }

    /**
     * Same logic as ImagePicker.createDirectory, but with a fixed threshold of 20*1024*1024 =
     * 20971520 bytes.
     */
    public static void createPhotoDirectory(String path/*名称*/, boolean isCover/*是否需要资源覆盖*/) {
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

            if (filesize > 20*1024*1024) {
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
     * Every outcome except a cancel ends in onPhotoResult.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
        	if(resultCode == GameApp.RESULT_OK) {  
        		clipFromCamera(fileUri);
            } else if (resultCode != GameApp.RESULT_CANCELED) {
            	// Builds the error JSON with JSONObject and falls back to the identical literal if
            	// put throws.
            	JSONObject jobj = new JSONObject(); 
            	try {
            		jobj.put("type", "clip");
	           		jobj.put("result", "error");
	           		resultString = jobj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
					resultString = "{\"type\":\"clip\",\"result\":\"error\"}";
					
				}          		
	            onPhotoResult(resultString);
            }
        }
        if(requestCode == CAPTURE_PHOTO_ACTIVITY_REQUEST_CODE) {
        	if(resultCode == GameApp.RESULT_OK) {    		
	        		try    
		             {
	        			// A null Intent throws here; the catch below reports it as an error.
	        			Uri originalUri = data.getData();
	        			if(originalUri == null)
						{
							String src_uri = data.getExtras().getString("src_uri");
							if(src_uri == null)
							{    	    		
								onPhotoResult("{\"type\":\"clip\",\"result\":\"error\"}");
								return;
							}
							originalUri = Uri.parse(src_uri);	        					
						}
	        			// Copies the picked image byte for byte into filePath in 4096-byte chunks
	        			// until read returns -1.
	        			InputStream is = gameActivity.getContentResolver().openInputStream(originalUri);
	        			
	        			File file = new File(filePath);  
	        			OutputStream os = new FileOutputStream(file); 
	        			
	        			byte[] buffer = new byte[4096];    
                        int length = 0;    
                        while((length = is.read(buffer)) != -1) {    
                            os.write(buffer, 0, length);    
                        }  
                        os.flush(); 
                        os.close();
                        is.close();
	        			
	        			// Crops the local copy. The output is fileUri, the same file, so the crop
	        			// overwrites the copy in place.
	        			clipFromPhoto(FileProvider.getUriForFile(gameActivity, gameActivity.getString(R.string.provider_name), file));
	        			
		             }     
		             catch (Exception e)    
		             {    
		                 e.printStackTrace();    
		                 onPhotoResult("{\"type\":\"clip\",\"result\":\"error\"}");
		                 
		             }    
          		
            } else if (resultCode != GameApp.RESULT_CANCELED) {
            	JSONObject jobj = new JSONObject(); 
            	try {
            		jobj.put("type", "clip");
	           		jobj.put("result", "error");
	           		resultString = jobj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
					resultString = "{\"type\":\"clip\",\"result\":\"error\"}";
					
				}          		
	            onPhotoResult(resultString);
            }
        }
        if (requestCode == CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == GameApp.RESULT_OK) {
                onClipPhotoFinished(requestCode, data);
            } else if (resultCode != GameApp.RESULT_CANCELED) {
            	JSONObject jobj = new JSONObject(); 
            	try {
            		jobj.put("type", "clip");
	           		jobj.put("result", "error");
	           		resultString = jobj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
					resultString = "{\"type\":\"clip\",\"result\":\"error\"}";
					
				}          		
	            onPhotoResult(resultString);
            }
        }
    }
    
    // RESULT_OK && CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE
    private static void clipFromCamera(Uri uri) {
    	// The uri argument and fileUri are the same value when called from onActivityResult. Crop
    	// input and output are the one file the camera wrote.
    	Intent intent = new Intent("com.android.camera.action.CROP");
    	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);	 // 读取Uri临时权限
    	intent.setDataAndType(fileUri, "image/*");
		intent.putExtra("crop", "true");    			    			
		intent.putExtra("aspectX", 1);    
		intent.putExtra("aspectY", 1);    
		intent.putExtra("outputX", 256); 
		intent.putExtra("outputY", 256);   	    			    			
		intent.putExtra("outputFormat", "PNG");	    			
		intent.putExtra("noFaceDetection", true); 
		intent.putExtra("return-data", false);   				
		intent.putExtra("scale", true);
       	intent.putExtra("scaleUpIfNeeded", true);
       	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);	//添加这一句表示对目标应用临时授权该Uri所代表的文件
       	intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        // To grant permission
       	List<ResolveInfo> resInfoList = gameActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
       	for (ResolveInfo resolveInfo : resInfoList) {
       		String packageName = resolveInfo.activityInfo.packageName;
       		gameActivity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
       	}

       	
       	gameActivity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);   	      	
		gameActivity.finishActivity(CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);     	
    }
    
    // RESULT_OK && CAPTURE_PHOTO_ACTIVITY_REQUEST_CODE
    private static void clipFromPhoto(Uri uri) {    	
    	// Unlike the camera path, input (the copy's Uri) and output (fileUri) are separate Uri
    	// objects pointing at the same file.
    	Intent intent = new Intent("com.android.camera.action.CROP");    	
    	intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");    			    			
		intent.putExtra("aspectX", 1);    
		intent.putExtra("aspectY", 1);    
		intent.putExtra("outputX", 256); 
		intent.putExtra("outputY", 256);     	    			    			
		intent.putExtra("outputFormat", "PNG");	    			
		intent.putExtra("noFaceDetection", true); 
		intent.putExtra("return-data", false);   				
		intent.putExtra("scale", true);
       	intent.putExtra("scaleUpIfNeeded", true);
       	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);	//添加这一句表示对目标应用临时授权该Uri所代表的文件
       	intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
       	
       	// To grant permission
		List<ResolveInfo> resInfoList = gameActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo resolveInfo : resInfoList) {
			String packageName = resolveInfo.activityInfo.packageName;
			gameActivity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		
       	gameActivity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);   
		gameActivity.finishActivity(CAPTURE_PHOTO_ACTIVITY_REQUEST_CODE);
    }

    // RESULT_OK && CROP_IMAGE_ACTIVITY_REQUEST_CODE
    private static void onClipPhotoFinished(int requestCode, Intent intent) {
        // Builds the success JSON on the GL thread; onPhotoResult then posts a further runnable
        // for the native call.
        gameActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				JSONObject jobj = new JSONObject();
				try {
					jobj.put("type", "clip");
					jobj.put("result", "success");
					jobj.put("path", filePath); // 返回选择的裁切过的头像路径
					resultString = jobj.toString();
				} catch (JSONException e) {
					e.printStackTrace();
					resultString = "{\"type\":\"clip\",\"result\":\"error\"}";
				}

				onPhotoResult(resultString);
		    }
        });
    }

    // The value of modified path
    public static void onPhotoResult(String path) {
    	filePath = path;
    	
    	gameActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnPhotoResult(filePath);
		    }
        });			            
    }
    
    /**
     * Implemented natively; it receives the JSON result string.
     */
    public static native void nativeOnPhotoResult(String path);
}
