/*
 * Builds MotionEvents with any number of finger pointers for the activity tests, plus the action
 * codes for a second finger going down or up.
 */
package com.cytelor.wireless_keyboard;

import android.view.InputDevice;
import android.view.MotionEvent;

/**
 * Builds finger touch events: one (x, y) pair a pointer, every pointer of the given contact size.
 */
public class TouchEvents {

    /**
     * Puts pointer index 1 into the action's index bits, so the event refers to the second finger.
     */
    public static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    public static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    /**
     * Integer division ignores an odd trailing coordinate; pointers get ids 0, 1, ... in argument
     * order.
     */
    public static MotionEvent touch(int action, float size, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].size = size;
            coords[i].pressure = 1;
        }
        // Down and event times are 0, precision is 1 on both axes, and the source is the
        // touchscreen, with no meta state, buttons, device or flags.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
