package com.cytelor.wireless_keyboard;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.remote.control.DiscoveryAdapter;
import app.remote.control.PairedDevicesAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Set;

/***************************************************************************************************
 * BtDevicePicker lists the paired bluetooth devices in the "paired devices" section and the devices
 * found by discovery in the "available devices" section.
 *
 * Opened from MainBtActivity.
 **************************************************************************************************/
public class BtDevicePicker extends AppCompatActivity {

    public BluetoothAdapter bluetoothAdapter;
    public DiscoveryAdapter availableAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up the window layout
        setContentView(R.layout.bt_picker);

        // Get the default adapter and start scanning for devices
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Discovery runs asynchronously and keeps going system-wide until cancelled, so onDestroy
        // must cancel it.
        bluetoothAdapter.startDiscovery();

        // Initialize paired devices recycler view
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter
                .getBondedDevices();
        RecyclerView pairedDevicesRecyclerView = findViewById(R.id.bt_picker_paired_recyclerview);
        pairedDevicesRecyclerView.setLayoutManager(new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false));
        pairedDevicesRecyclerView.setAdapter(
                new PairedDevicesAdapter(this, pairedDevices));

        // Initialize available devices recycler view
        RecyclerView infoRecyclerView = findViewById(R.id.bt_picker_available_recyclerview);
        infoRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        this.availableAdapter = new DiscoveryAdapter(this);
        infoRecyclerView.setAdapter(availableAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the scan started in onCreate. unregisterReceiver throws IllegalArgumentException
        // if availableAdapter.receiver was never registered with this activity.
        bluetoothAdapter.cancelDiscovery();
        unregisterReceiver(availableAdapter.receiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up button closes the picker without setting a result.
            case android.R.id.home:
                // The Up button closes the picker
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
