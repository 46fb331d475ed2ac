package com.cytelor.wireless_keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cytelor.wireless_keyboard.R;

import app.wifi.layout.AspectResizer;

/**
 * Root of the numpad page. On every size change it fits its keypad into the new size at the
 * keypad's 5:4 height to width ratio.
 */
public class NumpadRelativeLayout extends RelativeLayout {

    public NumpadRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted, because layout params must not change during the layout pass.
        LinearLayout keypad = findViewById(R.id.numpad_keypad);
        post(new AspectResizer(this, h, w, keypad));
    }
}
