package app.wifi.layout;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cytelor.wireless_keyboard.view.NumpadRelativeLayout;

public class AspectResizer implements Runnable {
    public final int primarySize;
    public final int secondarySize;
    public final LinearLayout layoutView;

    public AspectResizer(NumpadRelativeLayout view, int primarySize, int secondarySize, LinearLayout layoutView){
        this.primarySize = primarySize;
        this.secondarySize = secondarySize;
        this.layoutView = layoutView;
    }

    @Override
    public void run() {
        int size = primarySize;
        int size2 = secondarySize;
        if (size > 5 * secondarySize / 4) {
            size = 5 * secondarySize / 4;
        } else {
            size2 = 4 * size / 5;
        }
        ViewGroup.LayoutParams params = layoutView.getLayoutParams();
        params.width = size2;
        params.height = size;
        layoutView.setLayoutParams(params);
    }
}
