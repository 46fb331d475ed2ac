/*
 * Shows live gyroscope readings and sends the x and z rotation as "m08:" messages over the
 * WifiConnectActivity connection, next to buttons that send key commands through WifiKeyListener.
 * Sensor listening starts only through registerSensors, which GyroAdjustTouchListener calls on
 * release and onResume calls when not adjusting; because adjusting starts true, nothing streams
 * until the adjust button is first released. Pausing and stopping unregister the listener.
 * sensorManager, accelerometer, gyroscope, connection and viewPager are public fields this class
 * reads but never assigns, so whoever creates the fragment has to set them first.
 */
package app.numpad;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cytelor.wireless_keyboard.R;

import app.keyinput.WifiConnectActivity;
import app.keyinput.WifiKeyListener;
import app.text.CommandBuilder;

public class GyroFragment extends Fragment implements SensorEventListener {
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public Sensor gyroscope;

    public View rootView;
    public TextView xText, yText, zText;

    public WifiConnectActivity connection;
    public float[] sensorValues = new float[3];
    public float[] previousValues = new float[3];
    public Boolean adjusting=true;
    public int layoutRes;
    public ViewPager viewPager;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // getArguments() has to return a bundle here; when it has no "xmlRes" entry the
        // wifi_gaming_mode layout is used.
        layoutRes = getArguments().getInt("xmlRes",R.layout.wifi_gaming_mode);
        rootView = inflater.inflate(layoutRes,container,false);

        xText = rootView.findViewById(R.id.gx);
        yText = rootView.findViewById(R.id.gy);
        zText = rootView.findViewById(R.id.gz);

        Button gadjusting = rootView.findViewById(R.id.gadjusting);
        gadjusting.setOnTouchListener(new GyroAdjustTouchListener(this));

        Button gforward = rootView.findViewById(R.id.gforward);
        // Each WifiKeyListener gets the connection and pager values held at this moment, so those
        // fields need to be set before the view is created.
        gforward.setOnTouchListener(new WifiKeyListener("key:87", connection, viewPager));
        Button gbackward = rootView.findViewById(R.id.gbackward);
        gbackward.setOnTouchListener(new WifiKeyListener("key:83", connection, viewPager));
        Button gjump = rootView.findViewById(R.id.gjump);
        gjump.setOnTouchListener(new WifiKeyListener("key:32", connection, viewPager));
        Button gshoot = rootView.findViewById(R.id.gshoot);
        gshoot.setOnTouchListener(new WifiKeyListener("m02", connection, viewPager));

        return rootView;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onPause() {
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onStop();
    }

    public void onResume(){
        super.onResume();
        if(!adjusting){
            registerSensors();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(event.sensor.getType() == Sensor.TYPE_GYROSCOPE){
            sensorValues = event.values;
            xText.setText("" + sensorValues[0]);
            yText.setText("" + sensorValues[1]);
            zText.setText("" + sensorValues[2]);
            // Only send when the x or z rotation changed noticeably
            if (Math.abs(sensorValues[0] - previousValues[0]) > 1e-4f || Math.abs(sensorValues[2] - previousValues[2]) > 1e-4f)
                connection.sendMessage(CommandBuilder.startWith("m08:").append(sensorValues[0]).append(",").append(sensorValues[2]).toString());
            // previousValues starts at zeros and is updated on every gyroscope event, sent or not,
            // so each change is measured against the last reading. With x at 0.5 then 0.50005 and
            // z unchanged, the difference is 5e-5, below 1e-4, and nothing is sent.
            previousValues[0] = sensorValues[0];
            previousValues[2] = sensorValues[2];
        }
    }

    public void registerSensors(){
        adjusting = false;
        // Accelerometer events also reach onSensorChanged but fail the gyroscope type check and
        // are dropped.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_FASTEST);
    }
}
