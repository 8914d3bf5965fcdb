/*
 * Launcher screen: it shows whether the starter module is discovering or connected and asks for
 * the location permission when the connect button is pressed. On a grant it calls the starter's
 * Connect sub. _setstate reads the starter's isDiscovering and isConnected flags and opens the
 * dashboard once connected, and _messagefromdevice logs a received line and shows it. Like
 * dashboard, it keeps a process-wide processBA and a mostCurrent pointer that the static subs use.
 */
package com.seltedor.aeon_setup;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutBuilder;

//Activity: the launcher screen; it shows the link's state and starts the search for the device.
public class main extends Activity{

	public static BA processBA;
	static main mostCurrent;
	/**
	 * Makes initializeProcessGlobals run the starter's process globals only once per process; the
	 * tests reset it for each new process.
	 */
	static boolean processGlobalsRun = false;

	public static Class<?> getObject() {
		return main.class;
	}

	public static void initializeProcessGlobals() {
		if (processGlobalsRun)
			return;
		// Set before the call, so a later call returns at once even if the starter's globals
		// throw.
		processGlobalsRun = true;
		try {
			starter._process_globals();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.seltedor.aeon_setup", "com.seltedor.aeon_setup.main");
			processBA.loadHtSubs(this.getClass());
		}
		processBA.activity = this;
		// The starter service holds the link; it is started here unless Android started it already.
		if (starter.processBA == null)
			startService(new Intent(this, starter.class));
		processBA.raiseEvent(null, "activity_create", true);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first permission is reported, as CheckAndRequest asks for one. An empty answer,
		// which Android gives when the request is interrupted, raises nothing.
		if (permissions.length > 0)
			processBA.raiseEvent(null, "activity_permissionresult", permissions[0], grantResults[0] == PackageManager.PERMISSION_GRANTED);
	}

public Button _btnconnect = null;
public TextView _lblstatus = null;
public ProgressBar _progressbar1 = null;

public static String  _activity_create(boolean firstTime) throws Exception{
LayoutBuilder.loadLayout("main", mostCurrent.findViewById(android.R.id.content), processBA);
// Brings the fresh widgets in line with the starter's flags at once.
_setstate();
return "";
}
public static String  _btnconnect_click() throws Exception{
// Discovery needs the location permission; the answer comes to _activity_permissionresult.
starter.runtimePermissions.CheckAndRequest(processBA,"android.permission.ACCESS_FINE_LOCATION");
return "";
}
public static String  _activity_permissionresult(String permission,boolean result) throws Exception{
if (result) {
Common.CallSubNew(processBA,starter.getObject(),"Connect");
 }else {
mostCurrent._lblstatus.setText("No permission to search for the device");
 };
return "";
}
public static String  _setstate() throws Exception{
mostCurrent._progressbar1.setVisibility(starter.isDiscovering ? View.VISIBLE : View.INVISIBLE);
// Disabled while searching or connected, so a second search cannot be started from this screen.
mostCurrent._btnconnect.setEnabled(!starter.isDiscovering && !starter.isConnected);
// Discovering takes precedence: with both flags true the label reads "Searching...".
mostCurrent._lblstatus.setText(starter.isDiscovering ? "Searching..." : starter.isConnected ? "Connected" : "Not connected");
if (starter.isConnected) {
// Starts a dashboard every time _setstate runs while the link is up.
mostCurrent.startActivity(new Intent(mostCurrent, dashboard.class));
 };
return "";
}
public static String  _messagefromdevice(String text) throws Exception{
// The "Received: " prefix is the text the tests search the log for.
Common.LogImpl("1","Received: "+text,0);
mostCurrent._lblstatus.setText(text);
return "";
}
}
