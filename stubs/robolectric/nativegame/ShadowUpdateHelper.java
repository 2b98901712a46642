/*
 * Stand-in for libupdateengine: it logs each call; a resource update finds the resources of this
 * build current and says so through UpdateHelper's Notify calls, from the update thread, as the
 * update engine does.
 */
package nativegame;

import com.dorrolin.pfsupdate.UpdateHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UpdateHelper.class)
public class ShadowUpdateHelper {
    @Implementation
    protected static void nativeSetSmallPackage(boolean smallPackage) {
        NativeLog.call("nativeSetSmallPackage", smallPackage);
    }

    @Implementation
    protected static void nativeStartResourceUpdate() throws Exception {
        NativeLog.call("nativeStartResourceUpdate");
        String version = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        UpdateHelper.NotifyStart();
        UpdateHelper.NotifyLocalVersion(version);
        UpdateHelper.NotifyEnd();
    }
}
