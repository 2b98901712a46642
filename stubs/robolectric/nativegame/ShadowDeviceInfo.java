/*
 * Stand-in for libgame's DeviceInfo callbacks: each logs its name and arguments.
 */
package nativegame;

import com.dorrolin.engine.DeviceInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DeviceInfo.class)
public class ShadowDeviceInfo {
    @Implementation
    protected static void nativeOnSetBatteryInfo(float batteryLevel, boolean isCharge) {
        NativeLog.call("nativeOnSetBatteryInfo", batteryLevel, isCharge);
    }

    @Implementation
    protected static void nativeOnSetReachabilityInfo(int status) {
        NativeLog.call("nativeOnSetReachabilityInfo", status);
    }
}
