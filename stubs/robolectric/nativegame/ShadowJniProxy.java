/*
 * Stand-in for libgame's JniProxy callbacks: each logs its name and arguments.
 */
package nativegame;

import com.dorrolin.engine.JniProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JniProxy.class)
public class ShadowJniProxy {
    @Implementation
    protected static void nativeSetMAC(String mac) {
        NativeLog.call("nativeSetMAC", mac);
    }

    @Implementation
    protected static void nativeOnLogined(int status, String msg, String extra) {
        NativeLog.call("nativeOnLogined", status, msg, extra);
    }

    @Implementation
    protected static void nativeOnGuestRegistered(int status) {
        NativeLog.call("nativeOnGuestRegistered", status);
    }

    @Implementation
    protected static void nativeOnLogout() {
        NativeLog.call("nativeOnLogout");
    }

    @Implementation
    protected static void nativeOnBuyFinished(int resultType, String token, String extra) {
        NativeLog.call("nativeOnBuyFinished", resultType, token, extra);
    }

    @Implementation
    protected static void nativeOnSelectServer(int zoneID, String serverName, String innerIP, String port) {
        NativeLog.call("nativeOnSelectServer", zoneID, serverName, innerIP, port);
    }

    @Implementation
    protected static void nativeOnCheckServer() {
        NativeLog.call("nativeOnCheckServer");
    }

    @Implementation
    protected static void nativeOnShareResult(boolean result) {
        NativeLog.call("nativeOnShareResult", result);
    }
}
