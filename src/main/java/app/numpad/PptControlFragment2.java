/*
 * Inflates the layout named by the xmlRes argument and makes every Button and ImageButton in it a
 * repeating key. A press sends once, and holding the key sends the press again after 700 ms and
 * then every 80 ms until release.
 */
package app.numpad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import app.keyinput.KeyTouchListener;
import app.keyinput.RepeatTouchListener;
import app.keyinput.WifiConnectActivity;

import com.cytelor.wireless_keyboard.R;

public class PptControlFragment2 extends Fragment {

    /**
     * Must be set before onCreateView, since each KeyTouchListener keeps the value it had when it
     * was created; if the value is null, the keys only vibrate.
     */
    public WifiConnectActivity keySink;
    public int layoutRes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        layoutRes = getArguments().getInt("xmlRes", R.layout.common_ppt_ctrl);
        View v = inflater.inflate(layoutRes, container, false);

        for (View tv : v.getTouchables()) {
            if (tv instanceof Button || tv instanceof ImageButton) {
                KeyTouchListener listener = new KeyTouchListener(keySink);
                RepeatTouchListener repeatListener = new RepeatTouchListener(700, 80, listener);
                tv.setOnTouchListener(repeatListener);
            }
        }

        return v;
    }
}
