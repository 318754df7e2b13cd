/*
 * Declares one hook per lifecycle stage, each receiving the LifecycleOwner. The create hook is
 * named onCreate2.
 */
package app.base;

import androidx.lifecycle.LifecycleOwner;

public interface LifecycleCallbacks {
    void onCreate2(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onResume(LifecycleOwner owner);

    void onPause(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);
}
