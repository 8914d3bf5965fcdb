// Stand-in for the Basic4Android runtime's IntentWrapper: the members of an Intent that this project reads.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.os.Bundle;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
	/** The action, or "" when the intent has none. */
	public String getAction() {
		String action = getObject().getAction();
		return action == null ? "" : action;
	}

	public String ExtrasToString() {
		Bundle extras = getObject().getExtras();
		if (extras == null)
			return "no extras";
		extras.size(); // reads the parcelled extras, so that they show
		return extras.toString();
	}
}
