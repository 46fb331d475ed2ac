package app.remote.control;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.numpad.MouseModeFragment;
import app.numpad.NumpadFragment;
import app.numpad.PptControlFragment;

// This class will be the apps main PagerAdapter with three pages.

public class MainPagerAdapter extends FragmentPagerAdapter {
    public NumpadFragment numpadFragment;
    public PptControlFragment pptFragment;
    public MouseModeFragment mouseFragment;
    // The three fragment member variables correspond to the swipe pages of our main screen.
    public MainPagerAdapter(FragmentManager fm, NumpadFragment numpadFragment, PptControlFragment pptFragment, MouseModeFragment mouseFragment, String[] navigation_list) {
        super(fm);
        this.numpadFragment = numpadFragment;
        this.pptFragment = pptFragment;
        this.mouseFragment = mouseFragment;
    }

    // Returns the fragment of the given page.
    @Override
    public Fragment getItem(int i) {
        // Pages are fixed: 0 is NumpadFragment, 1 is PptControlFragment, 2 is MouseModeFragment.
        // Any other index falls back to page 0.
        switch(i){
            case 0:
                return this.numpadFragment;
            case 1:
                return this.pptFragment;
            case 2:
                return this.mouseFragment;
                default:
                    return this.numpadFragment;
        }
    }

    // Returns the number of pages.
    @Override
    public int getCount() {
        // This must match the number of cases handled in the switch above.
        return 3;
    }
}
