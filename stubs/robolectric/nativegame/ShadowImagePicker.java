/*
 * Stand-in for libgame's ImagePicker callback: it logs the result.
 */
package nativegame;

import com.dorrolin.engine.photo.ImagePicker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ImagePicker.class)
public class ShadowImagePicker {
    @Implementation
    protected static void nativeOnPhotoResult(String path) {
        NativeLog.call("ImagePicker.nativeOnPhotoResult", path);
    }
}
