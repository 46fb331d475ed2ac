package app.numpad;

import android.view.MotionEvent;
import android.view.View;

import com.cytelor.wireless_keyboard.R;

import app.remote.control.BluetoothClient;

/**
 * Forwards left and right mouse button presses over BluetoothClient: a press sends "ldn" or "rdn",
 * a release or cancel sends "lup" or "rup".
 */
public class MouseButtonTouchListener implements View.OnTouchListener {
    public MouseButtonTouchListener(MouseModeFragment fragment){}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // One listener serves both buttons, so the view id picks the command. A cancel, as when
        // the pager takes the touch for a swipe, releases like an up. Other ids and actions send
        // nothing.
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (v.getId() == R.id.mouse_left){
                    BluetoothClient.write("ldn");
                } else if (v.getId() == R.id.mouse_right) {
                    BluetoothClient.write("rdn");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (v.getId() == R.id.mouse_left){
                    BluetoothClient.write("lup");
                } else if (v.getId() == R.id.mouse_right) {
                    BluetoothClient.write("rup");
                }
                break;
            default:break;
        }
        // Returning false leaves the event unconsumed, so the button keeps its normal pressed
        // handling.
        return false;
    }
}
