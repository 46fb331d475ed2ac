/*
 * Builds a touchpad screen from a layout given in the arguments, reading the connection and pager
 * from the serialized "con" and "pager" entries. Touchpad motion goes to MouseTouchListener, the
 * two mouse buttons send "m02" and "m03" through WifiKeyListener, the window-switch buttons use
 * KeyTouchListener, and the container listener stops the pager from swiping. Arguments must be
 * present. The connection and pager are read before any listener is built because each listener
 * receives them at construction.
 */
package app.numpad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cytelor.wireless_keyboard.R;

import app.keyinput.KeyTouchListener;
import app.keyinput.MouseTouchListener;
import app.keyinput.WifiConnectActivity;
import app.keyinput.WifiKeyListener;

public class MouseControlFragment extends Fragment {
    public View rootView;

    public int layoutRes;
    public ViewPager viewPager;
    public MouseTouchListener touchpadController;
    public WifiConnectActivity connection;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        layoutRes = getArguments().getInt("xmlRes",R.layout.common_mouse_mode);
        // The casts assume the bundle holds objects of these exact types; any other type throws
        // ClassCastException here.
        connection = (WifiConnectActivity) getArguments().getSerializable("con");
        viewPager = (ViewPager) getArguments().getSerializable("pager");

        rootView = inflater.inflate(layoutRes,container,false);

        touchpadController = new MouseTouchListener(rootView.findViewById(R.id.mouse),rootView.findViewById(R.id.mouse_2),connection, viewPager);

        Button mouseLeftButton = rootView.findViewById(R.id.mouse_left);
        Button mouseRightButton = rootView.findViewById(R.id.mouse_right);
        Button switchWindow = rootView.findViewById(R.id.switch_windows);
        Button switchConfirm = rootView.findViewById(R.id.switch_comfirm);

        mouseLeftButton.setOnTouchListener(new WifiKeyListener("m02", connection, viewPager));
        mouseRightButton.setOnTouchListener(new WifiKeyListener("m03", connection, viewPager));
        switchWindow.setOnTouchListener(new KeyTouchListener());
        switchConfirm.setOnTouchListener(new KeyTouchListener());

        // The touchpad listener handles the mouse_space area, and its container only blocks pager
        // interception.
        rootView.findViewById(R.id.mouse_space).setOnTouchListener(touchpadController);
        rootView.findViewById(R.id.mouse_container).setOnTouchListener(new MouseContainerTouchListener(this));

        return rootView;
    }
}
