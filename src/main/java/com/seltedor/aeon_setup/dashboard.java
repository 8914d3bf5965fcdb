/*
 * Settings screen: each of four buttons opens the same number dialog, shows the entered value in
 * its label and hands it to a sub of the starter module, while the valid button asks the starter
 * to record the setup. The activity keeps itself in mostCurrent. On the first create it makes
 * processBA and registers its underscore subs, so LayoutBuilder can route button clicks to the
 * _<id>_click subs and fill the view fields. The static subs reach the views only through
 * mostCurrent, so they assume an activity has been created.
 */
package com.seltedor.aeon_setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutBuilder;

//Activity: the settings screen; each setting is typed in a dialog and sent to the device.
public class dashboard extends Activity{

	/**
	 * Made once per process and shared by every instance of this activity; each create points its
	 * activity at the newest one.
	 */
	public static BA processBA;
	static dashboard mostCurrent;

	public static Class<?> getObject() {
		return dashboard.class;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.seltedor.aeon_setup", "com.seltedor.aeon_setup.dashboard");
			processBA.loadHtSubs(this.getClass());
		}
		// Set before the event because LayoutBuilder writes the views into the fields of
		// ba.activity, so this instance is the one filled.
		processBA.activity = this;
		// firstTime is always passed as true here, even on later creates.
		processBA.raiseEvent(null, "activity_create", true);
	}

/**
 * Filled by loadLayout from the views whose ids equal these names without the leading underscore.
 */
public TextView _lbl_data_circumference = null;
public TextView _lbl_data_pulse = null;
public TextView _lbl_data_revolution = null;
public TextView _lbl_data_mileage = null;
/**
 * The input box of the searchtemplate layout; every dialog load overwrites it, so it always refers
 * to the latest dialog's box.
 */
public EditText _edittext1 = null;

public static String  _activity_create(boolean firstTime) throws Exception{
LayoutBuilder.loadLayout("dash", mostCurrent.findViewById(android.R.id.content), processBA);
return "";
}
public static String  _bt_circumference_click() throws Exception{
_askvalue("Circumference", mostCurrent._lbl_data_circumference, "SendCircumference");
return "";
}
public static String  _bt_pulse_click() throws Exception{
_askvalue("Pulse", mostCurrent._lbl_data_pulse, "SendPulse");
return "";
}
public static String  _bt_revolution_click() throws Exception{
_askvalue("Revolution", mostCurrent._lbl_data_revolution, "SendRevolution");
return "";
}
public static String  _bt_mileage_click() throws Exception{
// Mileage goes to record_mileage, not to a Send sub like the other three.
_askvalue("Mileage", mostCurrent._lbl_data_mileage, "record_mileage");
return "";
}
public static String  _btnvalid_click() throws Exception{
Common.CallSubNew(processBA,starter.getObject(),"record_setup");
return "";
}
// Asks for a whole number in a dialog made of layout searchtemplate; on OK it is shown in the label
// and passed to the starter's sub. An empty or non-numeric entry shows and sends nothing.
public static String  _askvalue(String title, final TextView label, final String sub) throws Exception{
// A new frame for each dialog, so the template is loaded afresh on every click.
FrameLayout content = new FrameLayout(mostCurrent);
LayoutBuilder.loadLayout("searchtemplate", content, processBA);
new AlertDialog.Builder(mostCurrent).setTitle(title).setView(content).setNegativeButton("Cancel", null)
	.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			int value;
			try {
				// Example: " 300 " trims to 300. An empty entry, "abc" or a number beyond the int
				// range throws NumberFormatException, and the dialog closes with nothing shown or
				// sent.
				value = Integer.parseInt(mostCurrent._edittext1.getText().toString().trim());
			} catch (NumberFormatException e) {
				return;
			}
			label.setText(String.valueOf(value));
			try {
				Common.CallSubNew2(processBA,starter.getObject(),sub,value);
			} catch (Exception e) {
				// onClick cannot declare checked exceptions, so a failure in the starter's sub is
				// rethrown unchecked.
				throw new RuntimeException(e);
			}
		}
	}).show();
return "";
}
}
