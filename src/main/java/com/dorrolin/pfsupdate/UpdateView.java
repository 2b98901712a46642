/*
 * Builds the update screen from the updateview layout: a sprite running along a track, a progress
 * bar, the local version and a status message. UpdateHelper's handler calls the On methods, and
 * each sets the message and a progress value between 0 and 1, which updateProgress turns into
 * right margins for the bar and sprite. Normal downloads fill 0.1 to 0.85, the commit step creeps
 * on a timer up to 0.95 and the end sets 1.0, while small-package downloads use the whole range
 * from 0 to 1. Once clicks are enabled, a tap plays a jump or hit animation before the sprite
 * returns to running.
 */
package com.dorrolin.pfsupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrolin.areal.base.R;
import com.dorrolin.engine.BitmapHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateView extends FrameLayout{
	/**
	 * Static and overwritten by every new view; OnCommit casts it to Activity, so the context
	 * passed in must be one.
	 */
	static Context sContext = null;
	View rootView = null;
	UpdateHelper updateHelper = null;
	ImageView spriteView = null;
	ImageView trackView = null;
	ImageView progressView = null;
	TextView  versionView = null;
	TextView  messageView = null;
	boolean autoAdd = false;
	/**
	 * True while the run loop shows; a click animation clears it so further taps are ignored until
	 * setSpriteRun sets it again.
	 */
	boolean isRun = true;
	Timer autoAddTimer = null;
	/**
	 * Last value given to updateProgress, kept so onLayout can reapply it and the commit timer can
	 * add to it.
	 */
	float currentProgress = 0;
	AnimationDrawable run = null;
	AnimationDrawable jump = null;
	AnimationDrawable hit = null;
	boolean hasClickEnable = false;
	
	public UpdateView(Context context) {
		super(context);
		sContext = context;
		LayoutInflater inflate = LayoutInflater.from(context);
		rootView = inflate.inflate(R.layout.updateview, this);
		spriteView = (ImageView) rootView.findViewById(R.id.sprite);
		trackView = (ImageView) rootView.findViewById(R.id.track);
		progressView = (ImageView) rootView.findViewById(R.id.progress);
		versionView = (TextView) rootView.findViewById(R.id.version);
		messageView = (TextView) rootView.findViewById(R.id.message);
		
		// Each frame lasts 57 ms, the same figure the click handler uses to time the jump and hit
		// animations.
		try {
		    run = new AnimationDrawable();
		    run.setOneShot(false);
	        for (int i = 1; i <= 14; i++)
	        {	 
	        	Bitmap bitmap = BitmapHelper.decodeSampleBitmapFromAssets(String.format("update/run_%d.png", i), 128, 128);
	        	BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
                run.addFrame(bd, 57);
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
		
		try {
		    jump = new AnimationDrawable();
	        // Unlike run, a load failure here sets jump to null, which the click handler checks
	        // before choosing it; hit below follows the same rule.
	        for (int i = 1; i <= 9; i++)
	        {	 
	        	Bitmap bitmap = BitmapHelper.decodeSampleBitmapFromAssets(String.format("update/jump_%d.png", i), 128, 128);
	        	BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
                jump.addFrame(bd, 57);
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	        jump = null;
	    }
		
		try {
		    hit = new AnimationDrawable();
	        for (int i = 1; i <= 12; i++)
	        {	 
	        	Bitmap bitmap = BitmapHelper.decodeSampleBitmapFromAssets(String.format("update/hit_%d.png", i), 128, 128);
	        	BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
                hit.addFrame(bd, 57);
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	        hit = null;
	    }	
	}

	
	public void enableClickListener()
	{
		// The hasClickEnable flag makes repeated calls install only one listener.
		if(!hasClickEnable)
		{
			setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View arg0){
			    	if(isRun)
			    	{
			    		AnimationDrawable dr = null;
			    		int dtime = 0;
			    		// With both animations loaded, hit is chosen about 23% of the time and
			    		// jump otherwise; with only one, that one is used, and with neither a tap
			    		// does nothing.
			    		if(hit != null && jump != null)
			    		{
			    			if(Math.random() < 0.2333)
			    		    {
			    		    	dr = hit;
			    		    	// The delay is frame count times 57 ms, so 12 x 57 = 684 ms for
			    		    	// hit and 9 x 57 = 513 ms for jump, one pass before the sprite
			    		    	// goes back to running.
			    		    	dtime = 57 * 12;
			    		    }
			    		    else
			    		    {
			    		    	dr = jump;
			    		    	dtime = 57 * 9;
			    		    }
			    		}
			    		else
			    		{
			    			if(hit != null)
			    			{
			    				dr = hit;
			    				dtime = 57 * 12;
			    			}
			    			
			    			if(jump != null)
			    			{
			    				dr = jump;
			    				dtime = 57 * 9;
			    			}
			    		}
			    		
			    		if(dr != null)
				    	{
				    		spriteView.setImageDrawable(dr);
				    		((AnimationDrawable)spriteView.getDrawable()).start();
				    		isRun = false;
				    		spriteView.postDelayed(new Runnable(){
								@Override
								public void run()
								{
									   setSpriteRun();
								}}, dtime);
				    		
				    	}
			    	}
			    }
			});
			hasClickEnable = true;
		}

	}
	
	/**
	 * Also used when the update starts, so the sprite runs whether or not a click animation was
	 * playing.
	 */
	private void setSpriteRun()
	{
		isRun = true;
		spriteView.setImageDrawable(run);
		((AnimationDrawable)spriteView.getDrawable()).start();
	}
	
	/**
	 * Margins depend on measured widths, which are zero before layout, so progress is reapplied
	 * when a layout pass changes the size; the margins it sets cause another pass, which must not
	 * set them again.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		if (changed)
			updateProgress(currentProgress);
	}
	
	private void updateProgress(float progress)
	{
		// Offset falls from 90% of the track width at progress 0 to 0 at progress 1; with a 1000
		// px track and progress 0.1, start is 900 and offset is (0 - 900) x 0.1 + 900 = 810.
		float start = trackView.getWidth() * 0.9f;
		float end = 0;
		int offset = (int) ((end - start) * progress + start);
		
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) spriteView.getLayoutParams();
		// The sprite's margin is the offset less half its width plus 20 px, so a 128 px sprite at
		// offset 810 gets 810 - 64 + 20 = 766.
		lp2.rightMargin = offset - spriteView.getWidth()/2 + 20;
		spriteView.setLayoutParams(lp2);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
		lp.rightMargin = offset;
		progressView.setLayoutParams(lp);
		
		currentProgress = progress;
	}
	
	public void setUpdateHelper(UpdateHelper helper)
	{
		updateHelper = helper;
	}
	
	/**
	 * A commit timer left from an earlier attempt is cancelled first so it cannot push progress
	 * past the reset value of 0.1.
	 */
	public void OnUpdateStart()
	{
		if(autoAddTimer != null)
		{
			autoAddTimer.cancel();
			autoAddTimer = null;
		}
		
		updateProgress(0.1f);
		setSpriteRun();
		messageView.setText(R.string.update_start);
	}
	
	/**
	 * The timer is stopped before setting 1.0 so a pending tick cannot pull progress back to 0.95.
	 */
	public void OnUpdateEnd()
	{
		if(autoAddTimer != null)
		{
			autoAddTimer.cancel();
			autoAddTimer = null;
		}
		
		updateProgress(1.0f);
		messageView.setText(R.string.update_finish);
	}
	
	public void OnUpdateFail()
	{
		if(autoAddTimer != null)
		{
			autoAddTimer.cancel();
			autoAddTimer = null;
		}
		
		// The dialog cannot be dismissed, so retrying is the only way on; its button needs the
		// helper set through setUpdateHelper.
		AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
		alert.setTitle("");
		alert.setMessage(R.string.update_fail_message);
		alert.setPositiveButton(R.string.update_retry, new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface arg0, int arg1)
			 {
				 updateHelper.RetryUpdate();
			 }
		});
		alert.setCancelable(false);
		alert.create().show();
	}
	
	public void OnLocalVersion(String localVersion)
	{
		// The label is the update_version string followed directly by the version, with no
		// separator added.
		String strVerison = sContext.getString(R.string.update_version) + localVersion;
		versionView.setText(strVerison);
	}
	
	public void OnLastestVersion(String lastestVersion)
	{
		
	}
	
	public void OnStep(int step)
	{
		
	}
	
	public void OnDownLoadSize(int downloadSize, int totalSize)
	{
		// Sizes above 1 MiB show in MB and the rest in KB, with two decimals and no leading zero
		// below 1, so 512 bytes shows as .50KB.
		DecimalFormat df = new DecimalFormat(".00");
		String strDownload = "";
		float download = downloadSize;
		if(download > 1048576.0f)
		{
			strDownload = df.format(download/1048576.0f) + "MB";
		}
		else
		{
			strDownload = df.format(download/1024.0f) + "KB";
		} 
		
		String strTotal = "";
		float total = totalSize;
		if(total > 1048576.0f)
		{
			strTotal = df.format(total/1048576.0f) + "MB";
		}
		else
		{
			strTotal = df.format(total/1024.0f) + "KB";
		} 
		
		// Maps the downloaded fraction onto 0.1 to 0.85, after the 0.1 set at start; 5 MiB of 10
		// MiB gives 0.5 x 0.75 + 0.1 = 0.475.
		float progress = (download/total) * 0.75f + 0.1f;
		updateProgress(progress);
		String strDownloadSize = sContext.getString(R.string.update_download) + strDownload + "/" + strTotal;
		messageView.setText(strDownloadSize);
	}
		
	public void OnDownloadStart()
	{
		String strDownloadSize = sContext.getString(R.string.update_download);
		messageView.setText(strDownloadSize);
	}
	
	public void OnCommit()
	{
		String strDownloadSize = sContext.getString(R.string.update_commit);
		messageView.setText(strDownloadSize);
		
		// While committing, progress creeps up by 0.01 every 500 ms, capped at 0.95, until
		// OnUpdateStart, OnUpdateEnd or OnUpdateFail cancels the timer; a repeated call replaces
		// the running timer.
		if(autoAddTimer != null)
		{
			autoAddTimer.cancel();
		}
		// Timer runs on its own thread, so each tick moves to the UI thread before touching
		// currentProgress and the views.
		autoAddTimer = new Timer();
        autoAddTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                ((Activity)sContext).runOnUiThread(new Runnable()
                {
                	@Override
                	public void run() 
                	{
                		Log.d("UpdateView", "autoAdd");
            			// Starting from 0.85 after a full download, ten ticks, about five seconds,
            			// reach the 0.95 cap.
            			currentProgress += 0.01;
            			if(currentProgress > 0.95f)
            			{
            				currentProgress = 0.95f;
            			}
            			updateProgress(currentProgress);
                	}

                });
            }
        }, 500, 500);
        

	}
	
	public void OnSmallDownLoadSize(int downloadSize, int totalSize)
	{
		// Size text uses the same MB and KB formatting as OnDownLoadSize.
		DecimalFormat df = new DecimalFormat(".00");
		String strDownload = "";
		float download = downloadSize;
		if(download > 1048576.0f)
		{
			strDownload = df.format(download/1048576.0f) + "MB";
		}
		else
		{
			strDownload = df.format(download/1024.0f) + "KB";
		} 
		
		String strTotal = "";
		float total = totalSize;
		if(total > 1048576.0f)
		{
			strTotal = df.format(total/1048576.0f) + "MB";
		}
		else
		{
			strTotal = df.format(total/1024.0f) + "KB";
		} 
		
		// Unlike OnDownLoadSize, the raw fraction is used, so the small-package download runs the
		// whole range from 0 to 1.
		float progress = (download/total);
		updateProgress(progress);
		String strDownloadSize = sContext.getString(R.string.update_download) + strDownload + "/" + strTotal;
		messageView.setText(strDownloadSize);
	}
		
	public void OnSmallDownloadStart()
	{
		// Shows the message before setting its text and resets progress to 0 before small-package
		// sizes arrive.
		messageView.setVisibility(android.view.View.VISIBLE);
		messageView.setText(R.string.update_small_download);
		updateProgress(0.0f);
	}
}
