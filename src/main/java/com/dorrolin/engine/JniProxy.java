/*
 * Acts as a static bridge between native game code and a ChannelPlatformInterface for login,
 * accounts, purchases, sharing, server selection and exit screens. initialize must run first,
 * because several methods dereference the interface or the application without a null check.
 * Requests from native code are posted to the UI thread before reaching the interface, while the
 * on* callbacks post their results to the GL thread before calling the matching native method.
 * Getters call the interface on the caller's thread and turn null strings into empty ones.
 */
package com.dorrolin.engine;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

public class JniProxy {
	public static Activity currentActivity = null;
	private static GameApp application;
	private static ChannelPlatformInterface channelPlatformInterface;
	private static Handler mHandler = null;

	/**
	 * Stores the two objects that nearly every other method here uses. isInitialize reports
	 * whether both are set.
	 */
	public static void initialize(GameApp application, ChannelPlatformInterface channelPlatformInterface) {
		JniProxy.application = application;
		JniProxy.channelPlatformInterface = channelPlatformInterface;
	}

	public static void release() {
		// Does nothing when initialize has not supplied an interface.
		if(channelPlatformInterface != null) {
			channelPlatformInterface.release();
		}
	}

	public static boolean isInitialize() {
		return application != null && channelPlatformInterface != null;
	}

	public static boolean isLogined() {
		return channelPlatformInterface.isLogined();
	}

	public static boolean isGuest() {
		return channelPlatformInterface.isGuest();
	}

	/**
	 * Hops to the UI thread, then the GL thread, then the UI thread again. As a result, the
	 * interface's login runs on the UI thread only after the GL thread has reached this task, that
	 * is, after any GL work queued before it.
	 */
	public static void login(final String info) {
		application.runOnUiThread(new Runnable() {
			public void run() {
				application.runOnGLThread(new Runnable() {
					public void run() {
						application.runOnUiThread(new Runnable() {
							public void run() {
								channelPlatformInterface.login(info);
							}
						});
					}
				});
			}
		});
	}

	public static String getSessionId() {
		String ret = channelPlatformInterface.getSessionId();
		// A null from the interface becomes "", so native callers always receive a string.
		// getChannelUserName and getUserID do the same.
		if(ret == null) {
			ret = "";
		}
		return ret;
	}

	public static void guestRegister() {
		application.runOnUiThread(new Runnable() {
			public void run() {
				channelPlatformInterface.guestRegister();
			}
		});
	}

	public static String getChannelUserName() {
		String ret = channelPlatformInterface.getUserName();
		if(ret == null) {
			ret = "";
		}
		return ret;
	}

	public static String getUserID() {
		String ret = channelPlatformInterface.getUserID();
		if(ret == null) {
			ret = "";
		}
		return ret;
	}

	public static String getPlatformID() {
		String ret = "";
        // Unlike the getters above, this one works without an interface and returns "" in that
        // case.
        if(channelPlatformInterface != null) {
            ret = channelPlatformInterface.getPlatformID();
        }
		if(ret == null) {
			ret = "";
		}
		return ret;
	}

	public static String getChannelID() {
		String ret = null;
        if(channelPlatformInterface != null) {
            ret = channelPlatformInterface.getChannelID();
        }
		// Falls back to the channel_id meta-data entry in the app's manifest when there is no
		// interface or it returns null. A missing package gives "".
		if(ret == null) {
			try {
				ApplicationInfo info = GameApp.getApp().getPackageManager().getApplicationInfo(GameApp.getApp().getPackageName(), PackageManager.GET_META_DATA);
				ret = info.metaData.getString("channel_id");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				ret = "";
			}
		}

		return ret;
	}

	public static void changeAccount() {
		application.runOnUiThread(new Runnable() {
			public void run() {
				channelPlatformInterface.changeAccount();
			}
		});
	}

	public static void enterPlatformCenter() {
		application.runOnUiThread(new Runnable() {
			public void run() {
				channelPlatformInterface.enterPlatformCenter();
			}
		});
	}

	public static boolean isSupportPlatformCenter() {
		return channelPlatformInterface.isSupportPlatformCenter();
	}

	public static void enterPlatformForum() {
		application.runOnUiThread(new Runnable() {
			public void run() {
				channelPlatformInterface.enterPlatformForum();
			}
		});
	}

	public static void enterPlatformService(final String serviceName, final String roleID, final String roleName) {
		application.runOnUiThread(new Runnable() {
			public void run() {
				channelPlatformInterface.enterService(serviceName, roleID, roleName);
			}
		});
	}

	public static void enterPlatformFeedback() {
		application.runOnUiThread(new Runnable() {
			public void run() {
				channelPlatformInterface.enterPlatformFeedback();
			}
		});
	}

	public static void logoutPlatform() {
		application.runOnUiThread(new Runnable() {
			public void run() {
				channelPlatformInterface.logoutPlatform();
			}
		});
	}

	public static void setValues(String jsonContent) {
		channelPlatformInterface.setValues(jsonContent);
	}

	native public static void nativeSetMAC(String mac);

	native private static void nativeOnLogined(int status, String msg, String extra);

	/**
	 * Platform results cross to the GL thread before the native method is called.
	 */
	public static void onLogined(final int status, final String msg, final String extra) {
		application.runOnGLThread(new Runnable() {
			public void run() {
				nativeOnLogined(status, msg, extra);
			}
		});
	}


	public static void autoLogin() {
	}

	native private static void nativeOnGuestRegistered(int status);

	/**
	 * Unlike the other callbacks, this calls native code directly on whatever thread delivered the
	 * result.
	 */
	public static void onGuestRegistered(int status) {
		nativeOnGuestRegistered(status);
	}

	native private static void nativeOnLogout();

	public static void onLogout() {
		application.runOnGLThread(new Runnable() {
			public void run() {
				nativeOnLogout();
			}
		});
	}

	private native static void nativeOnBuyFinished(int resultType, String token, String extra);

	/**
	 * productId is passed as the native method's parameter named token.
	 */
	public static void onBuyFinished(final int result, final String productId, final String extra) {
		application.runOnGLThread(new Runnable() {
			public void run() {
				nativeOnBuyFinished(result, productId, extra);
			}
		});
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// android function
	public static void submitExtendDataToSDKJsonStr(final String strJson){
        GameApp.getApp().runOnUiThread(new Runnable() {
			public void run() {
                // The request is dropped silently if no interface is set when the UI thread runs
                // it.
                if(channelPlatformInterface != null) {
                    channelPlatformInterface.submitExtendDataToSDKJsonStr(strJson);
				}
			}
		});
	}


    /**
     * Returns 0 at once, before the posted purchase has run, so the return value says nothing
     * about the outcome.
     */
    public static int purchaseWithJsonStrParam(final String strJson) {

		GameApp.getApp().runOnUiThread(new Runnable() {
			public void run() {
				if(channelPlatformInterface != null) {
					channelPlatformInterface.purchaseWithJsonStrParam(strJson);
				}
			}
		});

        return 0;
    }

    /**
     * Like the purchase call, this returns 0 before the share request has run.
     */
    public static int socialShareWithJsonParam(final String strJson) {
		GameApp.getApp().runOnUiThread(new Runnable() {
			public void run() {
				if(channelPlatformInterface != null) {
					channelPlatformInterface.socialShareWithJsonParam(strJson);
				}
			}
		});
		return 0;
    }

    /**
     * Only stored and read back here. setAutoLogin and isAutoLogin touch nothing else.
     */
    private static boolean autoLogin = false;
	public static void setAutoLogin(boolean isauto) {
		autoLogin = isauto;
	}

	public static boolean isAutoLogin() {
		return autoLogin;
	}

	// 显示暂停界面
	public static void showPauseScreen() {
		channelPlatformInterface.showPauseScreen();
	}

	/**
	 * Chooses, in showExitScreen, between the interface's own exit screen and GameApp's dialog. It
	 * is read when the UI task runs, not when showExitScreen is called.
	 */
	public static boolean usePlatformExit = false;
    public static Runnable exitDialog = null;
	// 显示退出界面
	public static boolean showExitScreen(final String title,final String str) {
		GameApp.getApp().runOnUiThread(new Runnable() {
			public void run() {
				if(usePlatformExit) {
					channelPlatformInterface.showExitScreen();
				} else {
					GameApp.showExitScreen(title, str);
				}
			}
		});
		// Always true, and returned before the exit screen appears.
		return true;
	}
	// 返回获得当前是哪个平台
	public static int getPlatformName() {
		return channelPlatformInterface.getPlatformName();
	}

	// 游戏与子渠道相关的子渠道ID 
	public static String getSubPlatformID() {
		return application.getSubPlatformID();
	}

	///////////////////////切换服务器//////////////////////


	native public static void nativeOnSelectServer(int ZoneID,String ServerName,String InnerIP,String Port);

	/**
	 * Uses the same UI, GL, UI hop as login, so selectServer runs after any GL work queued before
	 * it.
	 */
	public static void selectServer() {
		application.runOnUiThread(new Runnable() {
			public void run() {
				application.runOnGLThread(new Runnable() {
					public void run() {
						application.runOnUiThread(new Runnable() {
							public void run() {
								channelPlatformInterface.selectServer();
							}
						});
					}
				});
			}
		});
	}

	public static void onSelectServer(final String ZoneID,final String ServerName,final String InnerIP,final String Port) {
		application.runOnGLThread(new Runnable() {
			public void run() {
				// ZoneID must be a decimal integer string, so "12" becomes 12. Parsing happens on
				// the GL thread, so a bad value fails there rather than in the caller.
				nativeOnSelectServer(Integer.parseInt(ZoneID),ServerName,InnerIP,Port);
			}
		});

	}

	//////////////////检查服务器///////////////////////////////////////////
	native public static void nativeOnCheckServer();

	/**
	 * Posts the check request with its info string to the interface on the UI thread.
	 */
	public static void checkServer(final String info) {
		application.runOnUiThread(new Runnable() {
			public void run() {
				channelPlatformInterface.checkServer(info);
			}
		});
	}
	/**
	 * Carries no data and only signals native code on the GL thread.
	 */
	public static void onCheckServer() {
		application.runOnGLThread(new Runnable() {
			public void run() {
				JniProxy.nativeOnCheckServer();
			}
		});
	}

	native public static void nativeOnShareResult(final boolean result);

	/**
	 * Forwards the share outcome to native code on the GL thread, like the other callbacks.
	 */
	public static void onShareResult(final boolean result)
    {
		application.runOnGLThread(new Runnable() {
			public void run() {
				nativeOnShareResult(result);
			}
		});
    }
}
