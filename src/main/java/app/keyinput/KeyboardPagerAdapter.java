package app.keyinput;

import androidx.fragment.app.Fragment;

import b.k.a.j;
import b.k.a.q;

import app.numpad.GyroFragment;
import app.numpad.MouseControlFragment;
import app.numpad.NumpadFragment2;
import app.numpad.PptControlFragment2;

public class KeyboardPagerAdapter extends q {

    public NumpadFragment2 keyboardFragment;
    public PptControlFragment2 numpadFragment;
    public MouseControlFragment controlFragment;
    public GyroFragment mouseFragment;
    public int count;

    public KeyboardPagerAdapter(j fm, NumpadFragment2 keyboardFragment, PptControlFragment2 numpadFragment, MouseControlFragment controlFragment, GyroFragment mouseFragment, int count) {
        super(fm);
        this.keyboardFragment = keyboardFragment;
        this.numpadFragment = numpadFragment;
        this.controlFragment = controlFragment;
        this.mouseFragment = mouseFragment;
        this.count = count;
    }

    @Override
    public int c() {
        return count;
    }

    @Override
    public Fragment e(int position) {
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
