/*
 * Sizes a layout to the largest box with a 4:5 width-to-height ratio that fits within the given
 * width and height. The view passed in is not stored.
 */
package app.wifi.layout;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cytelor.wireless_keyboard.view.NumpadRelativeLayout;

public class AspectResizer implements Runnable {
    public final int height;
    public final int width;
    public final LinearLayout layoutView;

    public AspectResizer(NumpadRelativeLayout view, int height, int width, LinearLayout layoutView){
        this.height = height;
        this.width = width;
        this.layoutView = layoutView;
    }

    @Override
    public void run() {
        int keypadHeight = height;
        int keypadWidth = width;
        // For example, width 400 and height 600 cap the height at 500. Width 400 and height 400
        // shrink the width to 320 instead. Integer division truncates both results.
        if (keypadHeight > 5 * width / 4) {
            keypadHeight = 5 * width / 4;
        } else {
            keypadWidth = 4 * keypadHeight / 5;
        }
        ViewGroup.LayoutParams params = layoutView.getLayoutParams();
        params.width = keypadWidth;
        params.height = keypadHeight;
        layoutView.setLayoutParams(params);
    }
}
