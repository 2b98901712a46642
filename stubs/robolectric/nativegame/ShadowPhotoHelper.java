/*
 * Stand-in for libgame's PhotoHelper callback: it logs the result.
 */
package nativegame;

import com.dorrolin.engine.photo.PhotoHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PhotoHelper.class)
public class ShadowPhotoHelper {
    @Implementation
    protected static void nativeOnPhotoResult(String path) {
        NativeLog.call("PhotoHelper.nativeOnPhotoResult", path);
    }
}
