package app.remote.control;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * run() blocks in socket.connect(), so it belongs on a worker thread. It posts an empty message
 * with what 0 to handler when it finishes.
 */
public class BluetoothClient implements Runnable {
    // The default Bluetooth adapter.
    public BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    // The device matching addr.
    public BluetoothDevice device;
    // Whether the device was found.
    public boolean connected = false;
    // Whether to open a secure socket.
    public boolean secure = false;
    // Address of the chosen device.
    public String addr;

    public Handler handler;

    // The Bluetooth related variables. Static so that write() can be used without an instance.
    public static BluetoothSocket socket;
    public static OutputStream outputStream;
    public BluetoothClient(Context context) {

    }

    public static boolean write(String msg){
        // String.getBytes() uses the platform default charset.
        byte[] buffer = msg.getBytes();
        if (socket != null && outputStream != null){
            try {
                outputStream.write(buffer);
            }catch (IOException e){
                // The closed stream stays in the static field. Later writes keep returning false
                // until run() opens a new stream.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException err) {
                        err.printStackTrace();
                    }
                }
                return false;
            }
        }else
            return false;
        return true;
    }

    @Override
    public void run(){
        /*
        Connects to the device at addr and notifies the handler when done.
         */
        // The result is not used.
        adapter.isEnabled();
        try {
            // get a bluetoothDevice object associated with the chosen address.
            this.device = adapter.getRemoteDevice(this.addr);
            // Here connected only means getRemoteDevice accepted addr; it does not mean a link
            // exists. An invalid address throws, and the flag stays false.
            connected = true;
        } catch (Exception ignore) { }
        if (this.connected){
            // The socket of an earlier connection is closed and dropped, so it neither leaks nor
            // stands in for this one.
            try {
                if (socket != null) socket.close();
            } catch (IOException e) { }
            socket = null;
            outputStream = null;
            // Open an RFCOMM socket to the device.
            try {
                // a secure bonded socket object
                if (secure)
                    socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                else
                    // An insecure unbonded socket object
                    socket = device.createInsecureRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            }catch (IOException e){ }

            // A socket that could not be created stays null. One that could not be connected is
            // closed and dropped, and outputStream stays null.
            if (socket != null) {
                try{
                    // connect to the device associated with the BluetoothSocket we chose.
                    socket.connect();
                    // We will write bytes to the socket and they will be sent over.
                    outputStream = socket.getOutputStream();
                }catch (IOException e){
                    try {
                        socket.close();
                    } catch (IOException err) { }
                    socket = null;
                }
            }
        }
        // Sent on every path, whether the connection succeeded or failed. The receiver has to
        // check the socket state itself.
        handler.sendEmptyMessage(0);
    }
}
