/*
 * Robolectric tests that drive the app through its screens and Android's shadowed Bluetooth. They
 * start the starter service and main, grant or refuse the location permission, broadcast found
 * devices, and feed or read the socket's streams. Each test begins a new process by clearing the
 * modules' static processBA fields. The helpers build on each other (start, search, found,
 * connect), and idle or waitFor pumps the main looper so that posted events run. Results are read
 * from the widgets, the B4A log tag and the bytes the device end receives.
 */
package com.seltedor.aeon_setup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsoluteLayout;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AeonSetupTest {
	/**
	 * AEON is the address the link is expected to reach; LOCATION is the permission asked for
	 * before discovery.
	 */
	private static final String AEON = "00:11:22:33:44:55", LOCATION = "android.permission.ACCESS_FINE_LOCATION";
	private final Application app = RuntimeEnvironment.getApplication();
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

	@Before
	public void newProcess() {
		// Static module state outlives a test in the same JVM; without this reset, the next test
		// would reuse an old BA bound to a finished activity and skip the starter's globals.
		starter.processBA = main.processBA = dashboard.processBA = null;
		main.processGlobalsRun = false;
	}

	private main start() {
		// The service is started first, so main finds starter.processBA set and does not start the
		// service again.
		Robolectric.buildService(starter.class).create().startCommand(0, 1);
		return Robolectric.buildActivity(main.class).setup().get();
	}

	private main search() {
		main screen = start();
		// Granted before the click, so CheckAndRequest answers at once and Connect runs without a
		// permission request.
		shadowOf(app).grantPermissions(LOCATION);
		screen._btnconnect.performClick();
		idle();
		return screen;
	}

	private void found(String address, String name) {
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		// Found devices reach the app only through this broadcast, which BluetoothAdmin's
		// registered receiver turns into a DeviceFound event.
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		idle();
	}

	private main connect() throws Exception {
		main screen = search();
		found(AEON, "AEON");
		waitFor(() -> starter.isConnected);
		return screen;
	}

	private BluetoothSocket socket() throws Exception {
		// The socket of the AEON device: closing it before connecting makes the app's connect
		// fail, and its feeder and sink are the device's ends of the link.
		return adapter.getRemoteDevice(AEON).createRfcommSocketToServiceRecord(UUID.randomUUID());
	}

	private static void idle() {
		// Runs the tasks posted to the main looper, such as events raised from the connect thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 300 times every 10 ms, about 3 s in all, pumping the looper each time
		// because the results are posted from other threads; the assert fails if the condition is
		// still false.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static boolean logged(String text) {
		// Every log call goes through BA.LogInfo, which writes under the tag B4A.
		return ShadowLog.getLogsForTag("B4A").stream().anyMatch(item -> item.msg.contains(text));
	}

	private static String text(android.widget.TextView view) {
		return view.getText().toString();
	}

	@Test
	public void startCreatesTheStarterAndLaysOutMain() {
		main screen = start();
		assertTrue(main.processGlobalsRun);
		assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.getIntentFilter().hasAction(BluetoothDevice.ACTION_FOUND)));
		AbsoluteLayout.LayoutParams button = (AbsoluteLayout.LayoutParams) screen._btnconnect.getLayoutParams();
		// The connect button must be centred: for example, on a 480-pixel-wide screen a 200-pixel
		// button sits at x = 240 - 100 = 140.
		assertEquals(app.getResources().getDisplayMetrics().widthPixels / 2 - button.width / 2, button.x);
		assertEquals("Not connected", text(screen._lblstatus));
	}

	@Test
	public void aclBroadcastStartsTheStarterAsConnected() {
		start();
		assertTrue(logged("bluetooth not connected"));
		app.sendBroadcast(new Intent("android.bluetooth.device.action.ACL_CONNECTED"));
		idle();
		// Builds the service from the intent that the ACL_CONNECTED receiver started, as Android
		// would deliver it.
		Robolectric.buildService(starter.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 2);
		assertTrue(logged("bluetooth is connected"));
	}

	@Test
	public void connectSearchesAndLinksOnlyToAeon() throws Exception {
		main screen = search();
		assertTrue(adapter.isDiscovering());
		assertFalse(screen._btnconnect.isEnabled());
		// Neither a similar name nor a device without a name (reported as "") may start a
		// connection; only the exact name AEON does.
		found("66:77:88:99:AA:BB", "AEON2");
		found("66:77:88:99:AA:CC", null);
		assertTrue(logged("Device found: AEON2"));
		assertFalse(logged("Trying to connect"));
		found(AEON, "AEON");
		// Discovery must be cancelled as soon as AEON is found.
		assertFalse(adapter.isDiscovering());
		waitFor(() -> starter.isConnected);
		assertEquals("Connected", text(screen._lblstatus));
		// Once connected, _setstate must have started the dashboard.
		assertEquals(dashboard.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusedPermissionStartsNoSearch() {
		main screen = start();
		screen._btnconnect.performClick();
		assertEquals(LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
		// -1 is PackageManager.PERMISSION_DENIED, passed as Android would answer the request.
		screen.onRequestPermissionsResult(1, new String[] {LOCATION}, new int[] {-1});
		assertTrue(text(screen._lblstatus).contains("permission"));
		assertFalse(adapter.isDiscovering());
	}

	@Test
	public void failedConnectLogsTheExceptionAndShowsNoLink() throws Exception {
		// Closing the socket in advance makes the app's connect throw; the test expects the
		// exception's message "socket closed" in the log.
		socket().close();
		main screen = search();
		found(AEON, "AEON");
		waitFor(() -> logged("socket closed"));
		assertEquals("Not connected", text(screen._lblstatus));
		assertTrue(screen._btnconnect.isEnabled());
	}

	@Test
	public void lineSentInPiecesShowsAsOneLine() throws Exception {
		main screen = connect();
		OutputStream device = shadowOf(socket()).getInputStreamFeeder();
		// The \r\n is split over the last two pieces and must still end only one line. The sleeps
		// let the app read each piece separately.
		for (String piece : new String[] {"hel", "lo\r", "\n"}) {
			device.write(piece.getBytes());
			Thread.sleep(100);
			idle();
		}
		waitFor(() -> logged("Received: hello"));
		assertEquals("hello", text(screen._lblstatus));
	}

	@Test
	public void streamEndEndsTheLink() throws Exception {
		main screen = connect();
		// Closing the feeder ends the app's input stream, which must end the link and re-enable
		// the button.
		shadowOf(socket()).getInputStreamFeeder().close();
		waitFor(() -> !starter.isConnected);
		assertEquals("Not connected", text(screen._lblstatus));
		assertTrue(screen._btnconnect.isEnabled());
	}

	/**
	 * Clicks a setting button, types the value into the dialog's box, presses OK and returns the
	 * bytes the device received since the previous read.
	 */
	private static byte[] typeSetting(View button, String value, InputStream device) throws Exception {
		button.performClick();
		idle();
		dashboard.mostCurrent._edittext1.setText(value);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return sent(device);
	}

	private static byte[] sent(InputStream device) throws Exception {
		// Reads all that is available in one go, so each call returns only the bytes written since
		// the last one.
		byte[] frame = new byte[device.available()];
		device.read(frame);
		return frame;
	}

	@Test
	public void settingsReachTheDeviceAsFrames() throws Exception {
		// The dashboard is built from the intent that main started after connecting.
		dashboard screen = Robolectric.buildActivity(dashboard.class, shadowOf(connect()).getNextStartedActivity()).setup().get();
		InputStream device = shadowOf(socket()).getOutputStreamSink();
		assertArrayEquals(new byte[] {0x5A, (byte) 0xA5, 6, (byte) 0x83, 0, (byte) 0x90, 1, 0, 0x2C},
				typeSetting(screen.findViewById(R.id.bt_circumference), "300", device));
		assertEquals("300", text(screen._lbl_data_circumference));
		assertArrayEquals(new byte[] {0x5A, (byte) 0xA5, 6, (byte) 0x83, 0, (byte) 0x99, 1, 0x11, 0x70},
				typeSetting(screen.findViewById(R.id.bt_mileage), "70000", device));
		// An empty entry sends no bytes and leaves the label blank.
		assertEquals(0, typeSetting(screen.findViewById(R.id.bt_pulse), "", device).length);
		assertEquals("", text(screen._lbl_data_pulse));
		screen.findViewById(R.id.btnvalid).performClick();
		// The valid button sends its frame at once, without a dialog.
		assertArrayEquals(new byte[] {0x5A, (byte) 0xA5, 5, (byte) 0x81, 3, 2, 0, 3}, sent(device));
		AbsoluteLayout.LayoutParams valid = (AbsoluteLayout.LayoutParams) screen.findViewById(R.id.btnvalid).getLayoutParams();
		AbsoluteLayout.LayoutParams header = (AbsoluteLayout.LayoutParams) screen.findViewById(R.id.img_entete).getLayoutParams();
		// The valid button's right edge must line up with the header image's right edge.
		assertEquals(header.x + header.width, valid.x + valid.width);
	}
}
