/*
 * Supplies a pager with four fragments that were built before it and handed in, picking one by
 * page position. The page total is whatever count the caller gave, not the number of fragments.
 */
package app.keyinput;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.numpad.GyroFragment;
import app.numpad.MouseControlFragment;
import app.numpad.NumpadFragment2;
import app.numpad.PptControlFragment2;

public class KeyboardPagerAdapter extends FragmentPagerAdapter {

    public NumpadFragment2 numpadFragment;
    public PptControlFragment2 pptFragment;
    public MouseControlFragment mouseFragment;
    public GyroFragment gyroFragment;
    /**
     * Returned as the page total, so the pager asks only for positions below it. With a count of
     * 3, for example, gyroFragment at position 3 is never requested.
     */
    public int count;

    public KeyboardPagerAdapter(FragmentManager fm, NumpadFragment2 numpadFragment, PptControlFragment2 pptFragment, MouseControlFragment mouseFragment, GyroFragment gyroFragment, int count) {
        super(fm);
        this.numpadFragment = numpadFragment;
        this.pptFragment = pptFragment;
        this.mouseFragment = mouseFragment;
        this.gyroFragment = gyroFragment;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 map to numpadFragment, pptFragment, mouseFragment and gyroFragment. Any
        // other position falls through to default and gets numpadFragment.
        switch (position) {
            case 3:
                return gyroFragment;
            case 0:
            default:
                return numpadFragment;
            case 1:
                return pptFragment;
            case 2:
                return mouseFragment;
        }
    }

}
