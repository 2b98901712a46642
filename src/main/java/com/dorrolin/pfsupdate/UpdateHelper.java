/*
 * Runs a resource update and passes its progress to an on-screen view. The constructor stores the
 * game context, the container and the small-package flag in static fields. StartUpdate puts a
 * fresh UpdateView in the container, and PerformResourceUpdate starts the native update on a
 * worker thread. Progress comes back through the static Notify methods, each of which only posts a
 * Message with one of the codes below. The shared handler then records analytics events and calls
 * the matching UpdateView method, until engine initialisation finishes and the handler removes the
 * view.
 */
package com.dorrolin.pfsupdate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;

import com.dorrolin.engine.GameApp;
import com.dorrolin.engine.PlayerAnalyzer;

import java.io.File;
import java.io.FileInputStream;

/**
 * All state is static, so the most recently built helper replaces the fields of any earlier one,
 * and the static Notify methods and handler reach it without an instance.
 */
public class UpdateHelper {
    private static GameApp sContext = null;
    private static UpdateView sUpdateView = null;
    private static UpdateHelper sUpdateHelper = null;
    private static int sLastStep = 0; 
    /**
     * Message codes shared by the Notify methods and the handler's switch; each sender sets
     * exactly one of them as msg.what.
     */
    public static final int UPDATE_ENGINE_NOTIFY_START = 1;
    public static final int UPDATE_ENGINE_NOTIFY_END = 2;
    public static final int UPDATE_ENGINE_NOTIFY_FAIL = 3;
    public static final int UPDATE_ENGINE_NOTIFY_LOCAL_VERSION = 4;
    public static final int UPDATE_ENGINE_NOTIFY_LASTEST_VERSION = 5;
    public static final int UPDATE_ENGINE_NOTIFY_STEP = 6;
    public static final int UPDATE_ENGINE_NOTIFY_DOWNLOAD_SIZE = 7;
    public static final int UPDATE_ENGINE_NOTIFY_DOWNLOAD_START = 8;
    public static final int UPDATE_ENGINE_NOTIFY_COMMIT = 9;
    public static final int UPDATE_ENGINE_NOTIFY_ENGINE_INIT_FINISH = 10;
    public static final int UPDATE_ENGINE_NOTIFY_EXCEPTION = 11;
    public static final int UPDATE_ENGINE_NOTIFY_SMALL_DOWNLOAD_SIZE = 12;
    public static final int UPDATE_ENGINE_NOTIFY_SMALL_DOWNLOAD_START = 13;
    private static FrameLayout sFrameLayout = null;
    private static boolean sSmallPackage = false;

    /**
     * Besides storing its arguments, it resets the step counter and registers this instance as the
     * current helper, and UpdateGlobalFunction.init runs here, before any update starts.
     */
    public UpdateHelper(GameApp context, FrameLayout containerView, boolean smallPackage)
    {	
    	sUpdateHelper = this;
    	sLastStep = 0;
    	sSmallPackage = smallPackage;
        sContext = context;
        sFrameLayout = containerView;
        UpdateGlobalFunction.init(context);
    }
	
	public void EnableViewClickListener() 
	{
		if(null != sUpdateView)
		{
			sUpdateView.enableClickListener();
		}
	}
    /**
     * Removing the view from an earlier call keeps repeated starts from stacking views in the
     * container; the new view gets this helper so its failure dialog can call RetryUpdate.
     */
    public void StartUpdate()
    {
    	if(null != sUpdateView)
    	{
    		sFrameLayout.removeView(sUpdateView);
    	}
    	
    	sUpdateView = new UpdateView(sContext);
    	sUpdateView.setUpdateHelper(UpdateHelper.this);
    	sFrameLayout.addView(sUpdateView);
    	sUpdateView.OnUpdateStart();
    }
    
    /**
     * Retry goes back through the game context's startUpdate rather than calling
     * PerformResourceUpdate directly.
     */
    public void RetryUpdate()
    {
    	sContext.startUpdate();
    }

	public native static void nativeSetSmallPackage(boolean smallPackage);
    
    public native static void nativeStartResourceUpdate();
    
    /**
     * The small-package flag is pushed before nativeStartResourceUpdate on the same worker thread,
     * so it is in place when the update begins; results come back only through the Notify methods.
     */
    public void PerformResourceUpdate()
    {
    	new Thread(new Runnable(){
			@Override
			public void run() {
				   nativeSetSmallPackage(sSmallPackage);
			       nativeStartResourceUpdate();
			}	
    	}).start();
    }
    
    /**
     * The no-argument Handler constructor binds to the looper of the thread that initialises this
     * class, so the Notify methods can post from any thread while the view calls below run on that
     * looper. Cases other than EXCEPTION and ENGINE_INIT_FINISH call methods on sUpdateView, so
     * StartUpdate must have created the view before they arrive and none may come after
     * ENGINE_INIT_FINISH clears it.
     */
    private static Handler sNotifyHandler = new Handler(){
      	@Override 
          public void handleMessage(Message msg) {
               // process incoming messages here
      		switch(msg.what)
      		{
      		// Each start logs the same event under five recording scopes, then resets the view to
      		// its starting progress and message.
      		case UPDATE_ENGINE_NOTIFY_START:
      			   PlayerAnalyzer.RecordEventOneTimeAtFirstPlayOneInstall("android_one_insfplay_startupdate");
        	 	   PlayerAnalyzer.RecordEventMultiTimeOnePlay("android_multi_play_startupdate");
        	 	   PlayerAnalyzer.RecordEventOneTimeOneInstall("android_one_ins_startupdate");
        	 	   PlayerAnalyzer.RecordEventOneTimeOnePlay("android_one_play_startupdate");
        	 	   PlayerAnalyzer.RecordEventOneTimeOnePlayTilEnterScene("android_one_oneplay_tilscene_startupdate");
      			   sUpdateView.OnUpdateStart();
      			   break;
      		case UPDATE_ENGINE_NOTIFY_END:
      			   PlayerAnalyzer.RecordEventOneTimeAtFirstPlayOneInstall("android_one_insfplay_endupdate");
        	 	   PlayerAnalyzer.RecordEventMultiTimeOnePlay("android_multi_play_endupdate");
        	 	   PlayerAnalyzer.RecordEventOneTimeOneInstall("android_one_ins_endupdate");
        	 	   PlayerAnalyzer.RecordEventOneTimeOnePlay("android_one_play_endupdate");
        	 	   PlayerAnalyzer.RecordEventOneTimeOnePlayTilEnterScene("android_one_oneplay_tilscene_endupdate");
      			   // The view shows full progress before the game context is told the update
      			   // ended; bringing it to the front afterwards keeps it above the rest of the
      			   // container until ENGINE_INIT_FINISH removes it.
      			   sUpdateView.OnUpdateEnd();
      			   sContext.onUpdateEnd();
      			   
      			   sFrameLayout.bringChildToFront(sUpdateView);
      			   break;
      		// A failure is logged only under the multi-time scope; the view then shows a retry
      		// dialog.
      		case UPDATE_ENGINE_NOTIFY_FAIL:
      			   PlayerAnalyzer.RecordEventMultiTimeOnePlay("android_multi_play_failupdate");
      			   sUpdateView.OnUpdateFail();
      			   break;
      		case UPDATE_ENGINE_NOTIFY_LOCAL_VERSION:
      		{
      			   String version = (String)msg.obj;
      			   sUpdateView.OnLocalVersion(version);
      		}
      			   break;
      		case UPDATE_ENGINE_NOTIFY_LASTEST_VERSION:
      		{
      			   // The events here and in the COMMIT case pass PlayerAnalyzer.LEDO_ONLY as an
      			   // extra argument.
      			   PlayerAnalyzer.RecordEventOneTimeAtFirstPlayOneInstall("android_one_insfplay_newversionupdate", PlayerAnalyzer.LEDO_ONLY);
      			   PlayerAnalyzer.RecordEventMultiTimeOnePlay("android_multi_play_newversionupdate", PlayerAnalyzer.LEDO_ONLY);
      			   PlayerAnalyzer.RecordEventOneTimeOneInstall("android_one_ins_newversionupdate", PlayerAnalyzer.LEDO_ONLY);
      			   PlayerAnalyzer.RecordEventOneTimeOnePlay("android_one_play_newversionupdate", PlayerAnalyzer.LEDO_ONLY);
      			   PlayerAnalyzer.RecordEventOneTimeOnePlayTilEnterScene("android_one_oneplay_tilscene_newversionupdate", PlayerAnalyzer.LEDO_ONLY);
      			   String version = (String)msg.obj;
      			   sUpdateView.OnLastestVersion(version);
      		}
      			   break;
      		case UPDATE_ENGINE_NOTIFY_DOWNLOAD_SIZE:
      		{
	   			   // Keys must match those written by NotifyDownloadSize; a missing key reads as
	   			   // 0.
	   			   int downloadSize = msg.getData().getInt("download");
	   			   int totalSize = msg.getData().getInt("total");
	   			   sUpdateView.OnDownLoadSize(downloadSize, totalSize);
      		}
      			   break;
      		case UPDATE_ENGINE_NOTIFY_DOWNLOAD_START:
      		{
	   			   sUpdateView.OnDownloadStart();
      		}
      			   break;
      		case UPDATE_ENGINE_NOTIFY_COMMIT:
      		{
      			   PlayerAnalyzer.RecordEventOneTimeAtFirstPlayOneInstall("android_one_insfplay_downloadendupdate", PlayerAnalyzer.LEDO_ONLY);
      			   PlayerAnalyzer.RecordEventMultiTimeOnePlay("android_multi_play_downloadendupdate", PlayerAnalyzer.LEDO_ONLY);
      			   PlayerAnalyzer.RecordEventOneTimeOneInstall("android_one_ins_downloadendupdate", PlayerAnalyzer.LEDO_ONLY);
      			   PlayerAnalyzer.RecordEventOneTimeOnePlay("android_one_play_downloadendupdate", PlayerAnalyzer.LEDO_ONLY);
      			   PlayerAnalyzer.RecordEventOneTimeOnePlayTilEnterScene("android_one_oneplay_tilscene_downloadendupdate", PlayerAnalyzer.LEDO_ONLY);
	   			   sUpdateView.OnCommit();
      		}
      			   break;
      		case UPDATE_ENGINE_NOTIFY_ENGINE_INIT_FINISH:
      			   // Removing the view and nulling the static reference ends the update screen; a
      			   // later StartUpdate builds a new one.
      			   sFrameLayout.removeView(sUpdateView);
      			   sUpdateView = null;
      			   break;
      		case UPDATE_ENGINE_NOTIFY_EXCEPTION:
      		{
      			String type = (String)msg.obj;
      			
      			// Only this type adds an extra install-scoped event and a log line; every type
      			// then goes on to send the update log.
      			if("U_CheckMD5SmallPackage".equals(type))
      			{
      				PlayerAnalyzer.RecordEventOneTimeOneInstall("small package md5 error", PlayerAnalyzer.LEDO_ONLY);
      				Log.i("efkr", "md5 error");
      			}
      			
      			try {
      				// Reads all of update.log from the assets output directory, passes it to
      				// SendUserDefinedMessage tagged with the exception type, then deletes it. An
      				// exception at any step, such as a missing file, is swallowed and the file is
      				// not deleted. The buffer is sized by available(), which for a file stream is
      				// the count of bytes left to read.
      				File updateLogFile = new File(UpdateGlobalFunction.getAssetsOutDir() + "/update.log");
					FileInputStream inStream = new FileInputStream(updateLogFile);
  			        byte [] buffer = new byte[inStream.available()];
  			        inStream.read(buffer);
  			        inStream.close();
  	
  					String str = new String(buffer, "UTF-8");
					PlayerAnalyzer.SendUserDefinedMessage(type, str);
					updateLogFile.delete();
				} catch (Exception e) {
				}
      		}
      			   break;
      		case UPDATE_ENGINE_NOTIFY_SMALL_DOWNLOAD_SIZE:
      		{
	   			   int downloadSize = msg.getData().getInt("download");
	   			   int totalSize = msg.getData().getInt("total");
	   			   sUpdateView.OnSmallDownLoadSize(downloadSize, totalSize);
      		}
      			   break;
      		case UPDATE_ENGINE_NOTIFY_SMALL_DOWNLOAD_START:
      		{
	   			   sUpdateView.OnSmallDownloadStart();
      		}
      			   break;
      		}
          }
       };    
       
      /**
       * Each Notify method builds a Message with its code and any payload and posts it, doing no
       * UI work on the calling thread.
       */
      public static void NotifyStart()
      {
    	    Message smsg = new Message();
    	   	smsg.what = UPDATE_ENGINE_NOTIFY_START;
    	   	sNotifyHandler.sendMessage(smsg);
      }
      
      public static void NotifyEnd()
      {
    	    Message smsg = new Message();
    	   	smsg.what = UPDATE_ENGINE_NOTIFY_END;
    	   	sNotifyHandler.sendMessage(smsg);
      }
      
      public static void NotifyFail()
      {
    	    Message smsg = new Message();
    	   	smsg.what = UPDATE_ENGINE_NOTIFY_FAIL;
    	   	sNotifyHandler.sendMessage(smsg);      
      }
      
      public static void NotifyLocalVersion(String version)
      {
    	    Message smsg = new Message();
    	   	smsg.what = UPDATE_ENGINE_NOTIFY_LOCAL_VERSION;
    	   	smsg.obj = version;
    	   	sNotifyHandler.sendMessage(smsg);    
      }
      
      public static void NotifyLastestVersion(String version)
      {
    	    Message smsg = new Message();
    	   	smsg.what = UPDATE_ENGINE_NOTIFY_LASTEST_VERSION;
    	   	smsg.obj = version;
    	   	sNotifyHandler.sendMessage(smsg);   	  
      }
      
      /**
       * The step travels as its decimal string in msg.obj.
       */
      public static void NotifyStep(int step)
      {
    	    Message smsg = new Message();
    	   	smsg.what = UPDATE_ENGINE_NOTIFY_STEP;
    	   	smsg.obj = String.valueOf(step);
    	   	sNotifyHandler.sendMessage(smsg);        
      }
      
      /**
       * Byte counts travel in a Bundle under the keys download and total, which the handler reads
       * back.
       */
      public static void NotifyDownloadSize(int downloadSize, int totalSize)
      {
    	    Message smsg = new Message();
    	   	smsg.what = UPDATE_ENGINE_NOTIFY_DOWNLOAD_SIZE;
    	   	Bundle data = new Bundle();
            data.putInt("download", downloadSize);
            data.putInt("total", totalSize);
            smsg.setData(data);       
    	   	sNotifyHandler.sendMessage(smsg);           
      }

      public static void NotifyDownloadStart()
      {
    	    Message smsg = new Message();
    	   	smsg.what = UPDATE_ENGINE_NOTIFY_DOWNLOAD_START;
    	   	sNotifyHandler.sendMessage(smsg);           
      }
      
      public static void NotifyCommit()
      {
    	    Message smsg = new Message();
    	   	smsg.what = UPDATE_ENGINE_NOTIFY_COMMIT;
    	   	sNotifyHandler.sendMessage(smsg);           
      }
      
      public static void NotifyEngineInitFinish()
      {
    	    Message smsg = new Message();
    	   	smsg.what = UPDATE_ENGINE_NOTIFY_ENGINE_INIT_FINISH;
    	   	sNotifyHandler.sendMessage(smsg);              
      }
      
      /**
       * The type is both matched against U_CheckMD5SmallPackage and used as the tag for the sent
       * update log.
       */
      public static void NotifyException(String type)
      {
    	    Message smsg = new Message();
    	   	smsg.what = UPDATE_ENGINE_NOTIFY_EXCEPTION;
    	   	smsg.obj = type;
    	   	sNotifyHandler.sendMessage(smsg);             
      }

      /**
       * Same payload layout as NotifyDownloadSize, but the handler routes it to the small-package
       * progress display.
       */
      public static void NotifySmallDownloadSize(int downloadSize, int totalSize)
      {
    	    Message smsg = new Message();
    	   	smsg.what = UPDATE_ENGINE_NOTIFY_SMALL_DOWNLOAD_SIZE;
    	   	Bundle data = new Bundle();
            data.putInt("download", downloadSize);
            data.putInt("total", totalSize);
            smsg.setData(data);       
    	   	sNotifyHandler.sendMessage(smsg);           
      }
      
      public static void NotifySmallDownloadStart()
      {
    	    Message smsg = new Message();
    	   	smsg.what = UPDATE_ENGINE_NOTIFY_SMALL_DOWNLOAD_START;
    	   	sNotifyHandler.sendMessage(smsg);                 	  
      }

}
