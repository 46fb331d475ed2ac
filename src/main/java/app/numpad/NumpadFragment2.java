/*
 * Hosts an 18-key numpad whose keys show either text from a string array or multimedia icons.
 * onCreateView inflates the layout named by the xmlRes argument and wires both switches to their
 * listeners. It also gives every key a KeyTouchListener with no activity, so the keys only
 * vibrate. setKeyLabels and applyMultimediaIcons rewrite the buttons in numpadButtons order, and
 * relabelling ends with updateTextSizes, which needs window to be set by the caller.
 */
package app.numpad;

import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.keyinput.KeyTouchListener;

import com.cytelor.wireless_keyboard.R;

public class NumpadFragment2 extends Fragment {

    public Button[] numpadButtons;
    public View rootView;
    public SwitchCompat numLockSwitch;
    public SwitchCompat multimediaSwitch;
    public int buttonPadding = -1;
    public int layoutRes;
    public Window window;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        // getArguments must not be null here, so the fragment has to be created with an arguments
        // bundle.
        layoutRes = getArguments().getInt("xmlRes", R.layout.common_numpad);
        View v = inflater.inflate(layoutRes, container, false);

        // Button sizes exist only after layout, so icons are resized while multimedia mode is on
        // whenever the keypad, and so each button, changes size; not on every layout, since
        // applyMultimediaIcons asks for a new layout itself.
        v.findViewById(R.id.numpad_keypad).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // multimediaSwitch is assigned further down, but this runs only after layout, by
                // which time it is set.
                if (multimediaSwitch.isChecked() && (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)) {
                    applyMultimediaIcons();
                }
            }
        });

        rootView = v;
        numLockSwitch = rootView.findViewById(R.id.numlock);
        numLockSwitch.setOnCheckedChangeListener(new NumLockListener2(this));
        multimediaSwitch = rootView.findViewById(R.id.numlock_multimedia);
        multimediaSwitch.setOnCheckedChangeListener(new MultimediaListener(this));

        Button tab = rootView.findViewById(R.id.tab);
        Button a0 = rootView.findViewById(R.id.a0);
        Button a1 = rootView.findViewById(R.id.a1);
        Button a2 = rootView.findViewById(R.id.a2);
        Button a3 = rootView.findViewById(R.id.a3);

        Button a4 = rootView.findViewById(R.id.a4);
        Button a5 = rootView.findViewById(R.id.a5);
        Button a6 = rootView.findViewById(R.id.a6);
        Button a7 = rootView.findViewById(R.id.a7);

        Button a8 = rootView.findViewById(R.id.a8);
        Button a9 = rootView.findViewById(R.id.a9);
        Button star = rootView.findViewById(R.id.star);
        Button dash = rootView.findViewById(R.id.dash);
        Button backspace = rootView.findViewById(R.id.numpad_backspace);

        Button minus = rootView.findViewById(R.id.minus);
        Button plus = rootView.findViewById(R.id.plus);
        Button dot = rootView.findViewById(R.id.dot);
        Button enter = rootView.findViewById(R.id.enter);

        // Order matters: index i pairs with entry i of the numlock_on, numlock_off and
        // numpad_multimedia arrays, and the string arrays need at least 18 entries for the label
        // loop.
        numpadButtons = new Button[]{a0, a1, a2, a3, a4, a5, a6, a7, a8, a9,
                star, plus, minus, dot, dash, enter, tab, backspace};

        // The top padding of the first key, read before any icon padding is applied, is what
        // setKeyLabels restores on all four sides of every key.
        buttonPadding = numpadButtons[0].getPaddingTop();

        for (Button btn : numpadButtons) {
            btn.setOnTouchListener(new KeyTouchListener());
        }

        setKeyLabels(R.array.numlock_on);
        return v;
    }

    public void updateTextSizes() {
        //not attached to an activity, don't update the text sizes
        if (getActivity() == null) {
            return;
        }
        View view = window.getDecorView();
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);

        // keypadHeight is how far the visible frame's bottom sits above the window's bottom. With
        // a height of 2000 and r.bottom at 1600 it is 400, more than 15%, so a 48 px size becomes
        // (int)(48 × 0.65) = 31.
        int screenHeight = view.getHeight(), keypadHeight = screenHeight - r.bottom;

        for (Button btn : numpadButtons) {

            // Sizes restart from the dimensions on each call, so the 0.65 factor never compounds.
            // Each size is set once: setting a changed size asks for a layout, which calls this
            // again through LayoutListener.
            float size;
            // Labels of more than one character use the function size; single characters and empty
            // text use the number size.
            if (btn.getText().length() > 1) {
                size = getResources().getDimension(R.dimen.func_text_dimen);
            } else {
                size = getResources().getDimension(R.dimen.num_text_dimen);
            }
            if ((keypadHeight >= (0.15 * screenHeight))) { //visible frame is reduced by at least 15%, decrease size
                size = (int) (size * 0.65);
            }
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        }
    }

    public void applyMultimediaIcons() {
        TypedArray multimediaIcons = getResources().obtainTypedArray(R.array.numpad_multimedia);

        for (int i = 0; i < numpadButtons.length; i++) {

            int resId = multimediaIcons.getResourceId(i, 0);
            // A resource id of 0 marks a key with no icon; that key is hidden but keeps its place
            // in the layout.
            if (resId != 0) {
                Drawable d = getActivity().getResources().getDrawable(resId);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // mutate gives this copy its own state, so the tint does not reach other users
                    // of the same drawable. Before Lollipop setTint does not exist, and the icon
                    // stays untinted.
                    d = d.getConstantState().newDrawable().mutate();
                    d.setTint(getActivity().getResources().getColor(R.color.button_tint_light_blue));
                }
                //set padding relative to the button size
                int height = numpadButtons[i].getHeight();
                int width = numpadButtons[i].getWidth();

                // Example: a key 144 high and 200 wide gets padding 40, a 64 px icon and a margin
                // of (200 − 80 − 64) / 2 = 28, which centres the square icon horizontally. Before
                // layout the height is 0, so the icon has zero size until the layout listener
                // reapplies it.
                int padding = (int) (height / 3.6);
                numpadButtons[i].setPadding(padding, padding, padding, padding);

                int paddedDimens = height - padding * 2;
                int symmetricMargin = ((width - padding * 2) - paddedDimens) / 2;

                Rect bounds = new Rect(symmetricMargin, 0, symmetricMargin + paddedDimens, paddedDimens);
                d.setBounds(bounds);

                // setCompoundDrawables uses the bounds set above rather than the drawable's own
                // size.
                numpadButtons[i].setCompoundDrawables(d, null, null, null);
            } else {
                numpadButtons[i].setVisibility(View.INVISIBLE);
            }
            numpadButtons[i].setText("");
        }
        multimediaIcons.recycle();
    }

    public void send(View view) {
        Log.i("frag", "frag");
    }

    public void setKeyLabels(int arrayResId) {
        int i = 0;
        for (Button b : numpadButtons) {
            String next = getResources().getStringArray(arrayResId)[i];
            b.setCompoundDrawables(null, null, null, null);
            b.setVisibility(View.VISIBLE);
            // -1 means the original padding was never captured, so the padding is left as it is.
            if (buttonPadding != -1) {
                b.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
            }
            b.setText(next);
            i++;
        }

        // Text sizes depend on label length, so they are recomputed after every relabel.
        updateTextSizes();
    }
}
