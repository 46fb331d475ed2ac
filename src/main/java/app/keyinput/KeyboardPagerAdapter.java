package app.keyinput;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.numpad.GyroFragment;
import app.numpad.MouseControlFragment;
import app.numpad.NumpadFragment2;
import app.numpad.PptControlFragment2;

public class KeyboardPagerAdapter extends FragmentPagerAdapter {

    public NumpadFragment2 keyboardFragment;
    public PptControlFragment2 numpadFragment;
    public MouseControlFragment controlFragment;
    public GyroFragment mouseFragment;
    public int count;

    public KeyboardPagerAdapter(FragmentManager fm, NumpadFragment2 keyboardFragment, PptControlFragment2 numpadFragment, MouseControlFragment controlFragment, GyroFragment mouseFragment, int count) {
        super(fm);
        this.keyboardFragment = keyboardFragment;
        this.numpadFragment = numpadFragment;
        this.controlFragment = controlFragment;
        this.mouseFragment = mouseFragment;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 3:
                return mouseFragment;
            case 0:
            default:
                return keyboardFragment;
            case 1:
                return numpadFragment;
            case 2:
                return controlFragment;
        }
    }

}
