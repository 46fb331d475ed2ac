/*
 * Inflates the common_ppt_ctrl layout and keeps its root view. It attaches no listeners, and its
 * onPause only calls the superclass.
 */
package app.numpad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cytelor.wireless_keyboard.R;

public class PptControlFragment extends Fragment {
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.common_ppt_ctrl,container,false);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
