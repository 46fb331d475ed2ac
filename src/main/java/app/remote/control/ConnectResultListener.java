package app.remote.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.cytelor.wireless_keyboard.R;

/**
 * Receives BluetoothClient's message when its connection attempt ends, closes the progress dialog
 * and tells the user whether the socket is connected.
 */
public class ConnectResultListener extends Handler {
    public final Activity activity;
    public final ProgressDialog progressDialog;

    public ConnectResultListener(Activity activity, ProgressDialog progressDialog) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        progressDialog.dismiss();
        // BluetoothClient sends the message on every path, so the socket tells the result.
        boolean connected = BluetoothClient.socket != null && BluetoothClient.socket.isConnected();
        Toast.makeText(activity, connected ? R.string.bt_connected : R.string.bt_connect_failed,
                Toast.LENGTH_SHORT).show();
    }
}
