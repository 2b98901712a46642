/*
 * Stand-in for the native game's side of the JNI calls (libgame, libupdateengine are not here):
 * each native call the Java side makes is logged, under the tag "native", with its arguments.
 */
package nativegame;

import android.util.Log;

import java.util.Arrays;

public class NativeLog {
    public static final String TAG = "native";

    static void call(String name, Object... args) {
        Log.i(TAG, name + Arrays.deepToString(args));
    }
}
