/*
 * Builds an on-screen numpad whose eighteen buttons go into numpadButtons in a fixed order. That
 * order indexes both the label arrays and the multimedia icon array. NumLockListener swaps the
 * text labels, and MultimediaSwitchListener swaps in tinted icons sized from each button's current
 * size. loadLabels undoes icon mode by clearing drawables, restoring visibility and the padding
 * captured at creation, then resizing the text. A layout listener reapplies icons when the keypad
 * resizes, and a configuration change recomputes text sizes.
 */
package app.numpad;

import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.cytelor.wireless_keyboard.R;

public class NumpadFragment extends Fragment {
    public View rootView;
    public SwitchCompat numLockSwitch;
    public SwitchCompat numLockMultimediaSwitch;

    /**
     * -1 means the padding has not been captured yet; loadLabels leaves padding alone while it
     * holds that value.
     */
    public int buttonPadding = -1;
    public Button numpadButtons[];
    public Button key0Button, key1Button, key2Button, key3Button , key4Button, key5Button, key6Button, key7Button, key8Button, key9Button,
            starButton, dashButton, backspaceButton, minusButton, plusButton, enterButton, dotButton, tabButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.common_numpad,container,false);

        tabButton = rootView.findViewById(R.id.tab);
        key0Button = rootView.findViewById(R.id.a0);
        key1Button = rootView.findViewById(R.id.a1);
        key2Button = rootView.findViewById(R.id.a2);
        key3Button = rootView.findViewById(R.id.a3);
        key4Button = rootView.findViewById(R.id.a4);
        key5Button = rootView.findViewById(R.id.a5);
        key6Button = rootView.findViewById(R.id.a6);
        key7Button = rootView.findViewById(R.id.a7);
        key8Button = rootView.findViewById(R.id.a8);
        key9Button = rootView.findViewById(R.id.a9);
        starButton = rootView.findViewById(R.id.star);
        dashButton = rootView.findViewById(R.id.dash);
        backspaceButton = rootView.findViewById(R.id.numpad_backspace);
        minusButton = rootView.findViewById(R.id.minus);
        plusButton = rootView.findViewById(R.id.plus);
        enterButton = rootView.findViewById(R.id.enter);
        dotButton = rootView.findViewById(R.id.dot);

        // This order, which differs from the field declarations, decides which entry of
        // numlock_on, numlock_off and numpad_multimedia each button gets. Reordering it needs the
        // same change in those resources.
        numpadButtons = new Button[]{key0Button, key1Button, key2Button, key3Button , key4Button, key5Button, key6Button, key7Button, key8Button, key9Button,
                starButton, plusButton, minusButton, dotButton, dashButton, enterButton, tabButton, backspaceButton};

        // The first button's top padding is later applied to all four sides of every button when
        // labels are restored.
        buttonPadding = numpadButtons[0].getPaddingTop();

        numLockSwitch = rootView.findViewById(R.id.numlock);
        numLockSwitch.setOnCheckedChangeListener(new NumLockListener(this));
        numLockMultimediaSwitch =  rootView.findViewById(R.id.numlock_multimedia);
        numLockMultimediaSwitch.setOnCheckedChangeListener(new MultimediaSwitchListener(this));
        // The keypad starts with num-lock-on labels.
        loadLabels(R.array.numlock_on);

        // applyMultimediaIcons sizes icons from the current button size, which is zero before
        // layout. It is re-run while the multimedia switch is on whenever the keypad, and so each
        // button, changes size; not on every layout, since it asks for a new layout itself.
        rootView.findViewById(R.id.numpad_keypad).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Example: the keypad goes from 300x400 to 300x420, the height differs, and the
                // icons are rebuilt for the new button size.
                if(numLockMultimediaSwitch.isChecked() && (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)){
                    applyMultimediaIcons();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration){
        Log.i("fragchange","cj");
        super.onConfigurationChanged(newConfiguration);
        updateTextSizes();
    }

    Handler handler = new Handler();

    // Nothing is saved across instance state changes.
    @Override
    public void onSaveInstanceState(Bundle outState) {}

    public void updateTextSizes(){
        for (Button b:numpadButtons) {
            // Labels longer than one character use func_text_dimen and single characters use
            // num_text_dimen. getDimension returns pixels, hence the pixel unit.
            b.setTextSize(TypedValue.COMPLEX_UNIT_PX,(b.getText().length()>1)?getResources().getDimension(R.dimen.func_text_dimen):getResources().getDimension(R.dimen.num_text_dimen));
        }
    }

    public void applyMultimediaIcons(){
        TypedArray multimediaIcons = getResources().obtainTypedArray(R.array.numpad_multimedia);

        for(int i=0;i<numpadButtons.length;i++){
            // A 0 id means the array has no icon at this position, and that button is hidden
            // instead.
            int id = multimediaIcons.getResourceId(i, 0);
            if(id !=0){
                Drawable icon = getActivity().getResources().getDrawable(id);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // mutate() on a fresh copy keeps the tint from reaching other drawables that
                    // share the same resource state. Below Lollipop the icon stays untinted.
                    icon = icon.getConstantState().newDrawable().mutate();
                    icon.setTint(getActivity().getResources().getColor(R.color.button_tint_light_blue));
                }
                int buttonHeight = numpadButtons[i].getHeight();
                int buttonWidth = numpadButtons[i].getWidth();
                // Example: height 180 and width 240 give padding 50, an icon bound of 80 and
                // evenLeft 30, so the bounds are (30, 0, 110, 80). Before layout every size is 0
                // and the icon is empty, which is why the layout listener reapplies it.
                int iconMidPadding = (int) (buttonHeight / 3.6);

                numpadButtons[i].setPadding(iconMidPadding, iconMidPadding, iconMidPadding, iconMidPadding);

                int desiredIconBound = (buttonHeight - iconMidPadding * 2);
                int evenLeft = (buttonWidth - iconMidPadding * 2 - desiredIconBound) / 2;

                icon.setBounds(new Rect(evenLeft, 0, desiredIconBound + evenLeft, desiredIconBound));

                numpadButtons[i].setCompoundDrawables(icon, null, null, null);
            } else numpadButtons[i].setVisibility(View.INVISIBLE);
            // Text is cleared on every button, hidden ones included, so no label shows behind an
            // icon.
            numpadButtons[i].setText("");
        }
        // The TypedArray goes back to the system once all indices are read.
        multimediaIcons.recycle();
    }

    public void loadLabels(int mappingResId){
        int i=0;
        for(Button b:numpadButtons){
            // The array must have at least as many entries as numpadButtons, or this index goes
            // out of bounds.
            String placeholderText = getResources().getStringArray(mappingResId)[i];

            // Icons, hidden buttons and icon padding left over from multimedia mode are undone
            // before the label is set.
            b.setCompoundDrawables(null,null,null,null); //remove images
            b.setVisibility(View.VISIBLE);
            if(buttonPadding != -1){
                b.setPadding(buttonPadding,buttonPadding,buttonPadding,buttonPadding);
            }
            b.setText(placeholderText);

            i++;
        }
        updateTextSizes();
    }
}
