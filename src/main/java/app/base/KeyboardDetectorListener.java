/*
 * Resizes a root view as the keyboard opens and closes. On open its height becomes the reported
 * window height minus the view's top offset in the window. On close it goes back to MATCH_PARENT.
 * A layout pass is requested either way, and each change is logged through the page's logger.
 */
package app.base;

import android.view.View;
import android.view.ViewGroup;

import app.permission.KeyboardListener;

/**
 * <p><b>Keyboard Detector</b> <br/>
 * 키보드가 열리면 루트 뷰의 높이를 창 높이에 맞추고, 닫히면 MATCH_PARENT로 되돌린다<br/></p>
 */
public final class KeyboardDetectorListener implements KeyboardListener {

    public final View rootView;

    public final BaseStackView page;

    public KeyboardDetectorListener(View rootView, BaseStackView fragment) {
        this.rootView = rootView;
        page = fragment;
    }

    @Override
    public void onKeyboardStateChanged(boolean isOpen, int wHeight, int sHieght, int nHeight) {

        int[] xy = new int[2];
        rootView.getLocationInWindow(xy);

        page.getLogger().debug("KeyboardDetector isOpen=" + isOpen + " wHeight=" + wHeight + " sHieght=" + sHieght + " nHeight=" + nHeight + " aTop=0");
        if (isOpen) {
            // For example, wHeight 1200 with the view's top at 80 in the window gives a height of
            // 1120.
            rootView.getLayoutParams().height = wHeight - xy[1];
        } else {
            rootView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Writing the LayoutParams height alone does not re-measure the view; requestLayout
        // applies the new value.
        rootView.requestLayout();
    }
}
