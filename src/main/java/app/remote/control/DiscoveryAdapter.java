package app.remote.control;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

/**
 * Lists devices reported by Bluetooth discovery in arrival order. A device reported more than once
 * gets one row per report, because nothing here checks for duplicates.
 */
public class DiscoveryAdapter extends RecyclerView.Adapter<DiscoveryAdapter.DeviceViewHolder> {
    public DiscoveryReceiver receiver;
    // Will contain all the devices we discover
    public ArrayList<BluetoothDevice> devices = new ArrayList<>();

    // The Activity in which we are using the DiscoveryAdapter
    public AppCompatActivity activity;

    // We have to pass in the activity in which we are using the DiscoveryAdapter so that we can
    // reference the onClick() callback that uses the Activity context.
    public DiscoveryAdapter(AppCompatActivity activity) {
        super();

        // Kept so each row's click handler can return its result through this activity and finish
        // it.
        this.activity = activity;

        // BroadcastReceiver that gets every BluetoothDevice we discover and adds it to this
        // adapter's devices so that we can use notifyDataSetChanged() and the the devices will
        // populate the layout
        receiver = new DiscoveryReceiver();

        // Register the receiver and listen for the action 'android.bluetooth.device.action.FOUND'
        // which is sent when we discover a device
        activity.registerReceiver(
                receiver,
                new IntentFilter(BluetoothDevice.ACTION_FOUND)
        );
    }

    /**
     * This is an inner class, so it can append to the owning adapter's devices and notify that
     * adapter.
     */
    public class DiscoveryReceiver extends BroadcastReceiver {

        /*
        Called when we discover a BluetoothDevice which has an action
        'android.bluetooth.device.action.FOUND'
         */

        @Override
        public void onReceive(Context context, Intent intent) {
            // Add the BluetoothDevice to this adapter's devices and redraw the layout with the
            // new device in it using the onBindViewHolder method.

            BluetoothDevice device;

            // EXTRA_DEVICE carries the BluetoothDevice that this ACTION_FOUND broadcast reports.
            device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            devices.add(device);
            // The new device is always appended at the end. onBindViewHolder reads the list by
            // position, so the list must not change without a notify.
            DiscoveryAdapter.this.notifyDataSetChanged();
        }
    }


    /*
    A ViewHolder for one row of the list of Bluetooth devices to choose from.
     */

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public TextView nameText;

        /**
         * The holder is static, so it cannot reach the adapter's activity field. The activity has
         * to be passed in.
         */
        public DeviceViewHolder(AppCompatActivity activity, LinearLayout layout) {
            super(layout);

            this.layout = layout;
            this.layout.setOnClickListener(new View.OnClickListener() {
                // The tag is set in onBindViewHolder to the bound device's address, so a recycled
                // row reports its current device. The result always carries "secured" = false.
                @Override
                public void onClick(View view) {
                    // When we click the layout, we want to get the address as a string of the
                    // device that the layout is bound to.
                    String bindAddress = (String) view.getTag();

                    // Create an intent and return the address to the calling activity.
                    Intent intent = new Intent().putExtra("addr", bindAddress)
                            .putExtra("secured", false);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
            nameText = layout.findViewById(R.id.bt_picker_textview);
        }
    }


    /**
     * getName() may return null for a device with no known name.
     */
    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        // Sets the nameText of the DeviceViewHolder deviceHolder's name.
        holder.nameText.setText(devices.get(position).getName());
        // Sets the tag of the DeviceViewHolder deviceHolder's layout.
        holder.layout.setTag(devices.get(position).getAddress());
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate one row of the device list.
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bt_picker_content, parent, false);

        return new DeviceViewHolder(activity, v);
    }

    @Override
    public int getItemCount() {
        // The count follows devices directly. Rows only appear after notifyDataSetChanged(), which
        // the receiver calls after each add.
        return devices.size();
    }
}
