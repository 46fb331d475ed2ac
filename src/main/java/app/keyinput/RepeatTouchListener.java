package app.keyinput;

import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that forwards touches to a delegate and, while the view is
 * held down, repeatedly sends synthetic hover-move events to it: first after
 * initialDelayMs, then every repeatIntervalMs until the touch ends.
 */
public class RepeatTouchListener implements View.OnTouchListener {

    public Handler handler = new Handler();

    /**
     * Both delays must be positive; the constructor rejects others.
     */
    public int initialDelayMs = -1, repeatIntervalMs = -1;
    /**
     * Non-null only between ACTION_DOWN and its UP or CANCEL; the runnable stops once it is null.
     */
    public View touchedView;
    public final View.OnTouchListener delegate;
    public float touchX, touchY;
    public int metaState;

    public Runnable repeatRunnable = new Runnable() {
        public void run() {
            if (touchedView != null) {
                // Repeats reuse the down position and meta state, sent as ACTION_HOVER_MOVE so the
                // delegate can tell them from a real press.
                MotionEvent mEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_HOVER_MOVE, touchX, touchY, metaState);
                delegate.onTouch(touchedView, mEvent); // repeated event
                handler.postDelayed(this, repeatIntervalMs); // reschedule
            } else {
                // view released, stop repeating
                handler.removeCallbacks(RepeatTouchListener.this.repeatRunnable);
            }
        }
    };

    public RepeatTouchListener(int initialDelayMs, int repeatIntervalMs, View.OnTouchListener delegate) {

        if (initialDelayMs <= 0 || repeatIntervalMs <= 0) {
            throw new IllegalArgumentException("non-positive interval");
        }
        this.initialDelayMs = initialDelayMs;
        this.repeatIntervalMs = repeatIntervalMs;
        this.delegate = delegate;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchedView = view; // will be used later
                touchX = motionEvent.getX();
                touchY = motionEvent.getY();
                metaState = motionEvent.getMetaState();
                // Clears a repeat left pending from an earlier touch before scheduling a new one.
                handler.removeCallbacks(repeatRunnable); // just to be sure

                delegate.onTouch(view, motionEvent); // initial click

                handler.postDelayed(repeatRunnable, initialDelayMs); // scheduling for repeating
                // Returning true keeps the rest of the gesture coming to this listener.
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedView = null;
                handler.removeCallbacks(this.repeatRunnable);
                delegate.onTouch(view, motionEvent);
                return true;

            case MotionEvent.ACTION_MOVE:
                // Finger moves are not forwarded and do not stop the repeating.
                break;
        }

        return false;
    }
}
