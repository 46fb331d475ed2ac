/*
 * Records the touch size of ten touches on a view, five per round, and updates an instruction
 * label and a size readout as each touch lands. Each press stores its size in the array for the
 * current round, and each release advances the shared counter. The fifth release switches the
 * prompt to the second round. The tenth release averages both rounds, sets calibratedThreshold and
 * marks calibration as done.
 */
package app.keyinput;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytelor.wireless_keyboard.R;

/*
 * Records the touch sizes of two rounds of five touches and derives a threshold
 * lying between the averages of both rounds.
 */
public class CalibrationTouchListener implements View.OnTouchListener {
    public float calibratedThreshold;
    /**
     * Counts completed touches and advances only on release. Counts 0–4 select a first-round slot,
     * 5–9 select a second-round slot, and from 10 on presses are ignored.
     */
    public int touchCount = 0;
    public float[] downSizes = new float[5];
    public float[] upSizes = new float[5];
    public TextView instructionView, dataView;
    public Context context;
    public Button saveButton;
    public boolean calibrated = false;

    public CalibrationTouchListener(TextView instructionView, TextView dataView, Button saveButton, View mainView, Context context) {
        touchCount = 0;
        this.instructionView = instructionView;
        this.dataView = dataView;
        this.saveButton = saveButton;
        this.context = context;
        dataView.setText(String.format(context.getResources().getString(R.string.calibration_data), 0f, 0));
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchCount < 5) {
                    downSizes[touchCount] = event.getSize();
                    instructionView.setText(String.format(context.getResources().getString(R.string.calibration_ins1), touchCount + 1));
                    dataView.setText(String.format(context.getResources().getString(R.string.calibration_data), event.getSize(), touchCount + 1));
                } else if (10 > touchCount && touchCount >= 5) {
                    upSizes[touchCount - 5] = event.getSize();
                    instructionView.setText(String.format(context.getResources().getString(R.string.calibration_ins2), touchCount - 4));
                    dataView.setText(String.format(context.getResources().getString(R.string.calibration_data), event.getSize(), touchCount - 4));
                }
                break;
            case MotionEvent.ACTION_UP:
                // After the fifth touch the counter still reads 4 because the increment comes
                // below, so this shows the second round with zero touches.
                if (touchCount == 4) {
                    instructionView.setText(String.format(context.getResources().getString(R.string.calibration_ins2), touchCount - 4));
                    dataView.setText(String.format(context.getResources().getString(R.string.calibration_data), 0f, touchCount - 4));
                } else if (touchCount == 9) {
                    float avgDown = 0;
                    for (float d : downSizes) {
                        avgDown += d;
                    }
                    avgDown /= downSizes.length;

                    float avgUp = 0;
                    for (float u : upSizes) {
                        avgUp += u;
                    }
                    avgUp /= downSizes.length;


                    // Places the threshold 80% of the way from the first-round average to the
                    // second; averages 0.2 and 0.4 give (0.4 − 0.2) × 0.8 + 0.2 = 0.36.
                    calibratedThreshold = (avgUp - avgDown) * 0.8f + avgDown;

                    calibrated = true;
                    instructionView.setText(R.string.calibration_ins3);
                    saveButton.setText(R.string.save_cap);
                }
                // A press with no release leaves the counter unchanged, so the next press
                // overwrites the same slot.
                touchCount++;

                break;
        }

        // Handling every event keeps the rest of each gesture, including the release that advances
        // the counter, coming to this listener.
        return true;

    }
}
