/*
 * Keeps the ViewPager from claiming any touch on the mouse container by disallowing interception
 * on every event. It returns true, so the event is consumed there.
 */
package app.numpad;

import android.view.MotionEvent;
import android.view.View;

public class MouseContainerTouchListener implements View.OnTouchListener {
    public final MouseControlFragment mouseFragment;

    public MouseContainerTouchListener(MouseControlFragment fragment){
        this.mouseFragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mouseFragment.viewPager.requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
