/*
 * Fits TouchpadListener to the constructor that MouseModeFragment calls, passing the pager and
 * root view on to the superclass.
 */
package app.numpad;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.remote.control.TouchpadListener;

public class SpaceTouchFragment extends TouchpadListener {
    public SpaceTouchFragment(MouseModeFragment fragment, ViewPager viewPager, View rootView){
        super(viewPager, rootView);
    }
}
