/*
 * Supplies an Activity to code that holds an implementation.
 */
package app.upload2;

import android.app.Activity;

public interface ParentActivityProvider {
  Activity getParentActivity();
}
