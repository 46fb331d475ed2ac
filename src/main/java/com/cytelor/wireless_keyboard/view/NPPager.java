package com.cytelor.wireless_keyboard.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.io.Serializable;

/**
 * The Wi-Fi mode's pager. Serializable, because MainWifiActivity hands it to the mouse page in
 * its arguments Bundle.
 */
public class NPPager extends ViewPager implements Serializable {

    public NPPager(Context context) {
        super(context);
    }

    public NPPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
