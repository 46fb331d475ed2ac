/*
 * Turns touches on a pad view into mouse messages sent through the connection. One finger moves
 * the pointer, a tap sends a left click, a second finger turns vertical motion into scroll
 * messages, and a large contact area holds a press until lift. Each event passes two switches. The
 * first, on the masked action, tracks the second finger in touchState and the secondary cursor.
 * The second, on the raw action, handles down, up, cancel and move. downX and downY keep the last
 * position so that each move sends only the change since the previous event.
 */
package app.keyinput;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

// Class for handling the touchpad mouse's input
public class MouseTouchListener implements View.OnTouchListener {

    public ViewPager viewPager;
    public ImageView cursor;
    public ImageView secondaryCursor;
    public WifiConnectActivity connection;
    public int downX;
    public int downY;
    // 0 = one finger moving, 1 = second finger down (scrolling), 2 = second finger just lifted
    public int touchState = 0;
    /**
     * Set when touch-down sent m02/1, so that lift or cancel sends the matching m02/0.
     */
    public boolean longPressed = false;

    /**
     * Position at touch-down, used on lift to decide whether the touch was a tap.
     */
    public int anchorX;
    public int anchorY;

    public MouseTouchListener(View cursor, View secondaryCursor, WifiConnectActivity connection, ViewPager viewPager) {
        this.cursor = (ImageView) cursor;
        this.secondaryCursor = (ImageView) secondaryCursor;
        this.connection = connection;
        this.viewPager = viewPager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a connection or pager nothing is handled, but the event is still consumed.
        if (connection != null && viewPager != null) {
            int action = event.getAction();
            int eventAction = event.getActionMasked();
            switch (eventAction) {
                case MotionEvent.ACTION_POINTER_UP:
                    // Scrolling goes on while two fingers remain
                    if (event.getPointerCount() > 2) break;
                    secondaryCursor.setVisibility(View.INVISIBLE);
                    touchState = 2;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Stops the pager from taking the two-finger gesture as a page swipe.
                    this.viewPager.requestDisallowInterceptTouchEvent(true);
                    touchState = 1;
                    // Index 1 is the second pointer. The image is offset by 16 pixels on each
                    // axis, the same as the main cursor.
                    secondaryCursor.setX((int) event.getX(1) - 16);
                    secondaryCursor.setY((int) event.getY(1) - 16);
                    secondaryCursor.setVisibility(View.VISIBLE);
                    break;
            }

            // getAction keeps the pointer index bits, so pointer down and up events match none of
            // these cases. They reach default and return before downX and downY are updated.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A contact larger than AppSettings.forceLimit counts as a press only when
                    // largeTouchPressEnabled is set. Either branch keeps the pager from stealing
                    // the drag.
                    if (event.getSize() > AppSettings.forceLimit && AppSettings.largeTouchPressEnabled) {
                        this.viewPager.requestDisallowInterceptTouchEvent(true);
                        VibrationHelper.vibrateMillis(20);
                        connection.sendMessage("m02/1");
                        longPressed = true;
                    } else {
                        this.viewPager.requestDisallowInterceptTouchEvent(true);
                        longPressed = false;
                    }
                    cursor.setVisibility(View.VISIBLE);
                    cursor.setX(event.getX() - 16);
                    cursor.setY(event.getY() - 16);
                    anchorX = (int) event.getX();
                    anchorY = (int) event.getY();
                    break;

                case MotionEvent.ACTION_UP:
                    cursor.setVisibility(View.INVISIBLE);
                    // Counts as a tap when the lift is within 5 pixels of the touch-down on both
                    // axes. For example, down at (100,200) and up at (104,197) clicks, but up at
                    // (106,200) does not. A held large press that is released in place sends both
                    // the click and m02/0.
                    if (Math.abs(event.getX() - anchorX) <= 5 && (Math.abs(event.getY() - anchorY) <= 5)) {
                        connection.sendMessage("mleftclick");
                        VibrationHelper.vibrateMillis(10);
                    }
                    if (longPressed) {
                        VibrationHelper.vibrateLight();
                        connection.sendMessage("m02/0");
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled touch is no click, but a press it started is released
                    cursor.setVisibility(View.INVISIBLE);
                    if (longPressed) {
                        connection.sendMessage("m02/0");
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    cursor.setX((int) event.getX() - 16);
                    cursor.setY((int) event.getY() - 16);
                    // The first move after the second finger lifts only resets the reference to
                    // where the remaining finger is. This keeps the gap between the old and new
                    // positions from being sent as motion.
                    if (touchState == 2) {
                        touchState = 0;
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        return true;
                    }
                    if (touchState == 1) {
                        secondaryCursor.setX((int) event.getX(1) - 16);
                        secondaryCursor.setY((int) event.getY(1) - 16);
                        // Scrolling uses only the first pointer's vertical change. Upward sends
                        // m06 and downward sends m07, both with a positive amount scaled by
                        // speedFactor. For example, downY 300 and y 290 send m06 with speedFactor
                        // times 10. No change sends nothing.
                        if (event.getY() < downY) {
                            connection.sendMessage("m06:" + (AppSettings.speedFactor() * (downY - event.getY())));
                        } else if (event.getY() > downY) {
                            connection.sendMessage("m07:" + (AppSettings.speedFactor() * (event.getY() - downY)));
                        }
                    } else {
                        // Each axis is accelerated by raising its delta to the power 1.2, keeping
                        // the sign and truncating, then scaling. For example, dx 10 gives 15.85,
                        // truncated to 15, and dx -10 gives -15. Both are then multiplied by
                        // speedFactor and cast to int.
                        float x;
                        if (event.getX() - downX >= 0) {
                            x = (int) Math.pow((int) event.getX() - downX, 1.2f);
                        } else {
                            x = (int) -Math.pow(downX - (int) event.getX(), 1.2f);
                        }
                        float y;
                        if (event.getY() - downY >= 0) {
                            y = (int) Math.pow((int) event.getY() - downY, 1.2f);
                        } else {
                            y = (int) -Math.pow(downY - (int) event.getY(), 1.2f);
                        }
                        x *= AppSettings.speedFactor();
                        y *= AppSettings.speedFactor();
                        connection.sendMessage("m01:" + ((int) x) + "," + ((int) y));
                    }
                    break;
                default:
                    return true;
            }

            // Save the current position to get the delta movement
            downX = (int) event.getX();
            downY = (int) event.getY();
        }
        return true;
    }
}
