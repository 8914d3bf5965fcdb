// Stand-in for the Basic4Android RuntimePermissions library: asks for one permission and answers
// with the sub Activity_PermissionResult(permission, granted) of the asking activity.
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
	/** Answers at once when granted; otherwise the activity asks, and its onRequestPermissionsResult answers. */
	public void CheckAndRequest(BA ba, String permission) {
		if (ba.context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
			ba.raiseEvent(null, "activity_permissionresult", permission, true);
		else
			ba.activity.requestPermissions(new String[] {permission}, 1);
	}
}
