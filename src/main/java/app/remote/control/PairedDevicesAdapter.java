package app.remote.control;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.cytelor.wireless_keyboard.R;

import java.util.ArrayList;
import java.util.Set;

/**
 * Lists bonded devices handed in by the caller. Unlike discovery, the rows never change unless
 * that set changes.
 */
public class PairedDevicesAdapter extends RecyclerView.Adapter<PairedDevicesAdapter.PairedDeviceViewHolder> {
    // We do not need an array list but we need the reference to the Bluetooth paired devices,
    // which is what the pairedDevices object is. It is a reference to the Bluetooth paired
    // devices.
    public Set<BluetoothDevice> pairedDevices;
    public AppCompatActivity activity;

    public PairedDevicesAdapter(AppCompatActivity activity, Set<BluetoothDevice> pairedDevices) {
        super();
        // We do not have to register a receiver for the paired devices; they are passed in.

        this.activity = activity;
        // The set is kept by reference. The row count and contents follow whatever the caller's
        // set holds.
        this.pairedDevices = pairedDevices;
    }

    /*
    A ViewHolder for one row of the list of paired Bluetooth devices to choose from.
    */

    public class PairedDeviceViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public TextView nameText;

        /**
         * The result carries only "addr", with no "secured" extra, unlike the discovery list.
         */
        public PairedDeviceViewHolder(AppCompatActivity activity, LinearLayout layout) {
            super(layout);

            this.layout = layout;
            this.layout.setOnClickListener(new View.OnClickListener() {
                // The tag holds the address bound in onBindViewHolder, so a recycled row reports
                // its current device.
                @Override
                public void onClick(View view) {
                    // When we click the layout, we want to get the address as a string of the
                    // device that the layout is bound to.
                    String bindAddress = (String) view.getTag();

                    // Create an intent and return the address to the calling activity.
                    Intent intent = new Intent().putExtra("addr", bindAddress);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
            nameText = layout.findViewById(R.id.bt_picker_textview);
        }
    }


    @Override
    public void onBindViewHolder(PairedDeviceViewHolder holder, int position) {
        // Sets the nameText of the DeviceViewHolder deviceHolder's name.
        // Covert the Set object into an ArrayList in order to iterate over and index the list.
        ArrayList<BluetoothDevice> listDevices = new ArrayList<>(pairedDevices);
        // Every bind copies the set into a new list. The position indexes that copy, so the set's
        // iteration order must stay the same between binds.
        holder.nameText.setText(listDevices.get(position).getName());
        // Sets the tag of the layout of the DeviceHolder deviceHolder's name.
        holder.layout.setTag(listDevices.get(position).getAddress());
    }

    @NonNull
    @Override
    public PairedDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate one row of the device list.
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bt_picker_content, parent, false);

        return new PairedDeviceViewHolder(activity, v);
    }

    @Override
    public int getItemCount() {
        // This has to agree with the list built in onBindViewHolder, which has the same size as
        // the set.
        return pairedDevices.size();
    }
}
