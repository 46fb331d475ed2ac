/*
 * Builds the Bluetooth touchpad screen from common_mouse_mode. One shared MouseButtonTouchListener
 * sends the left and right button commands, and the mouse space area goes to SpaceTouchFragment, a
 * TouchpadListener. viewPager is a public field this class never sets, so the touchpad listener
 * receives whatever it holds when onCreateView runs.
 */
package app.numpad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cytelor.wireless_keyboard.R;

import app.remote.control.TouchpadListener;

public class MouseModeFragment extends Fragment {
    public View rootView;
    public Button mouseLeftButton;
    public Button mouseRightButton;
    public RelativeLayout mouseSpaceLayout;

    public ViewPager viewPager;
    public TouchpadListener touchpadListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.common_mouse_mode,container,false);

        mouseLeftButton = rootView.findViewById(R.id.mouse_left);
        mouseRightButton = rootView.findViewById(R.id.mouse_right);
        Button switchWindow = rootView.findViewById(R.id.switch_windows);
        Button switchConfirm = rootView.findViewById(R.id.switch_comfirm);
        mouseSpaceLayout = rootView.findViewById(R.id.mouse_space);

        // A single instance serves both buttons because it picks the command from the touched
        // view's id.
        MouseButtonTouchListener buttonListener = new MouseButtonTouchListener(this);
        mouseLeftButton.setOnTouchListener(buttonListener);
        mouseRightButton.setOnTouchListener(buttonListener);
        touchpadListener = new SpaceTouchFragment(this,viewPager,rootView);
        mouseSpaceLayout.setOnTouchListener(touchpadListener);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
