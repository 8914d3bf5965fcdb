// Stand-in for the Basic4Android Serial library: a Bluetooth serial-port link (Serial) and the
// adapter's discovery (BluetoothAdmin), on Android's Bluetooth API. Only what this project calls.
package anywheresoftware.b4a.objects;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class Serial {
	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private String eventName;
	private BluetoothSocket socket;

	public void Initialize(String eventName) {
		this.eventName = eventName;
	}

	/** Connects on a thread of its own, then raises <event>_Connected(success) on the main thread. */
	public void Connect(final BA ba, final String macAddress) {
		new Thread(new Runnable() {
			public void run() {
				boolean success = false;
				try {
					socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress).createRfcommSocketToServiceRecord(SERIAL_PORT);
					socket.connect();
					success = true;
				} catch (Exception e) {
					ba.lastException = e;
				}
				ba.raiseEventFromDifferentThread(Serial.this, eventName + "_connected", success);
			}
		}).start();
	}

	public InputStream getInputStream() throws IOException {
		return socket.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return socket.getOutputStream();
	}

	public static class BluetoothAdmin {
		private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

		/** Raises <event>_DeviceFound(name, address) for each device found and <event>_DiscoveryFinished. */
		public void Initialize(final BA ba, final String eventName) {
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			ba.context.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
						BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
						String name = device.getName();
						ba.raiseEvent(BluetoothAdmin.this, eventName + "_devicefound", name == null ? "" : name, device.getAddress());
					} else
						ba.raiseEvent(BluetoothAdmin.this, eventName + "_discoveryfinished");
				}
			}, filter);
		}

		public boolean StartDiscovery() {
			return adapter.startDiscovery();
		}

		public boolean CancelDiscovery() {
			return adapter.cancelDiscovery();
		}
	}
}
