package app.remote.control;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.numpad.MouseModeFragment;
import app.numpad.NumpadFragment;
import app.numpad.PptControlFragment;

// This class will be the apps main PagerAdapter with three pages.

public class MainPagerAdapter extends FragmentPagerAdapter {
    public NumpadFragment touchpadFragment;
    public PptControlFragment keyboardFragment;
    public MouseModeFragment thirdFragment;
    // The three fragment member variables correspond to the swipe pages of our main screen.
    public MainPagerAdapter(FragmentManager fm, NumpadFragment touchpadFragment, PptControlFragment keyboardFragment, MouseModeFragment thirdFragment, String[] navigation_list) {
        super(fm);
        this.touchpadFragment = touchpadFragment;
        this.keyboardFragment = keyboardFragment;
        this.thirdFragment = thirdFragment;
    }

    // Returns the fragment of the given page.
    @Override
    public Fragment getItem(int i) {
        // Pages are fixed: 0 is NumpadFragment, 1 is PptControlFragment, 2 is MouseModeFragment.
        // Any other index falls back to page 0.
        switch(i){
            case 0:
                return this.touchpadFragment;
            case 1:
                return this.keyboardFragment;
            case 2:
                return this.thirdFragment;
                default:
                    return this.touchpadFragment;
        }
    }

    // Returns the number of pages.
    @Override
    public int getCount() {
        // This must match the number of cases handled in the switch above.
        return 3;
    }
}
