/*
 * Base game activity that creates the channel platform object and forwards Android lifecycle and
 * result callbacks to that platform's SDK agent. initializeSDK builds MyPlatform and registers it
 * with JniProxy, and m_platform stays null until then, so each forwarder checks it. onCreate sets
 * package-specific static flags from string resources before the base onCreate runs, then starts
 * Crashlytics. Each forwarder calls the super method first and then the agent, in most cases only
 * when the agent reports support for the matching AgentFuncType.
 */
package com.valvivik.sglm;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.dorrolin.engine.GameApp;
import com.dorrolin.engine.JniProxy;
import com.dorrolin.engine.analyzer.UMengAnalyzer;

import io.fabric.sdk.android.Fabric;

import fendebex.framework.enumtype.AgentFuncType;

public abstract class GameAppImpl extends GameApp {
	/**
	 * initializeSDK sets this to the same object it hands to JniProxy, so native code and these
	 * forwarders work through one platform instance.
	 */
	protected MyPlatform m_platform = null;
	@Override
	 protected void initializeSDK() {
		m_platform = new MyPlatform(this);			
		JniProxy.initialize(this, m_platform);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The resource value picks per-package behaviour: "smad" turns off UMeng analytics and the
		// logo video, "qtad" and "jsad" only drop the logo video, and "efgg", "effa", "efha" or
		// "dnad" set the small-package flag.
		String suffix = getString(R.string.platform_suffix);
        if (getString(R.string.platform_suffix).equals("smad")) {
            UMengAnalyzer.enabled = false;
            sHasLogoVideo = false;
        }
        if (getString(R.string.platform_suffix).equals("qtad"))
            sHasLogoVideo = false;
        if (getString(R.string.platform_suffix).equals("jsad"))
            sHasLogoVideo = false;
        s_smallPackageFlag = suffix.equals("efgg") || suffix.equals("effa") || suffix.equals(
                "efha") || suffix.equals("dnad");
        // These statics are assigned before super.onCreate, so they already hold this package's
        // values while the base onCreate runs.
        s_pvHint = getString(R.string.pv_hint);
		super.onCreate(savedInstanceState);	
		
		// Crashlytics and its NDK kit start only after the base onCreate has returned.
		Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
		
		// The handler gets null as its extra argument; the same pattern, each with its own
		// AgentFuncType, repeats in the forwarders below.
		if (m_platform!=null && 
				m_platform.getSDKAgent()!=null &&
				m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnCreateHandle)){
			m_platform.getSDKAgent().onCreateHandle(null);	
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (m_platform!=null && 
				m_platform.getSDKAgent()!=null &&
				m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnStartHandle)){
			m_platform.getSDKAgent().onStartHandle(null);
		}		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (m_platform!=null && 
				m_platform.getSDKAgent()!=null &&
				m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnResumeHandle)){
			m_platform.getSDKAgent().onResumeHandle(null);
		}				
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (m_platform!=null && 
				m_platform.getSDKAgent()!=null &&
				m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnPauseHandle)){
			m_platform.getSDKAgent().onPauseHandle(null);	
		}						
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (m_platform!=null && 
				m_platform.getSDKAgent()!=null &&
				m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnStopHandle)){
			m_platform.getSDKAgent().onStopHandle(null);
		}		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (m_platform!=null && 
				m_platform.getSDKAgent()!=null &&
				m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnDestroyHandle)){
			m_platform.getSDKAgent().onDestroyHandle(null);
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code, result code and Intent reach the agent unchanged, after the base
		// activity has handled them.
		super.onActivityResult(requestCode, resultCode, data);
		if (m_platform!=null && 
				m_platform.getSDKAgent()!=null &&
				m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnActivityResultHandle)){
			m_platform.getSDKAgent().onActivityResultHandle(requestCode, resultCode, data, null);
		}
	}
	@Override
	protected void onRestart() {
	    super.onRestart();
		// Unlike most forwarders, onRestart and onNewIntent skip the isSupportFunction check, so
		// any non-null agent receives them.
		if (m_platform!=null && 
				m_platform.getSDKAgent()!=null){
			m_platform.getSDKAgent().onRestart();
		}		
	}
	@Override
	protected  void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		if (m_platform!=null && 
				m_platform.getSDKAgent()!=null){
			m_platform.getSDKAgent().onNewIntentHandle(intent);
		}			
	}
	@Override
	protected void onSaveInstanceState(Bundle outstate){
		super.onSaveInstanceState(outstate);
		if (m_platform!=null && 
				m_platform.getSDKAgent()!=null &&
				m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnSaveInstanceStateHandle)){
			m_platform.getSDKAgent().onSaveInstanceStateHandle(outstate, null);
		}				
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results reach the agent in the same arrays the system delivered, after the
		// base class has handled them.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (m_platform!=null && 
				m_platform.getSDKAgent()!=null &&
				m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeonRequestPermissionsResultHandle)){
			m_platform.getSDKAgent().onRequestPermissionsResultHandle(requestCode, permissions, grantResults, null);
		}		
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (m_platform!=null && 
				m_platform.getSDKAgent()!=null &&
				m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnConfigurationChangedHandle)){
			m_platform.getSDKAgent().onConfigurationChangedHandle(newConfig,null);
		}		
	}
    
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus changes are forwarded as the raw boolean together with a null extra argument.
		if (m_platform!=null && 
				m_platform.getSDKAgent()!=null &&
				m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnWindowFocusChangedHandle)){
			m_platform.getSDKAgent().onWindowFocusChangedHandle(hasFocus,null);
		}		
	}
}
