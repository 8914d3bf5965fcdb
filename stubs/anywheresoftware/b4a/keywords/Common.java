// Stand-in for the Basic4Android runtime's keywords (Common): the calls, logs and constants that
// this project's modules use. Written for this project; only what it calls.
package anywheresoftware.b4a.keywords;

import android.os.Handler;
import android.os.Looper;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4AException;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static float Density = 1f;

	/** Calls the sub of a module (its getObject() class) through the module's processBA; nothing while it has not started. */
	public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
		return callSub(component, sub);
	}

	public static Object CallSubNew2(BA ba, Object component, String sub, Object argument) throws Exception {
		return callSub(component, sub, argument);
	}

	private static Object callSub(Object component, String sub, Object... arguments) throws Exception {
		BA moduleBA = (BA) ((Class<?>) component).getField("processBA").get(null);
		return moduleBA == null ? null : moduleBA.raiseEvent(component, sub, arguments);
	}

	/** Resumes the waiting sub on the main thread after the given milliseconds. */
	public static void Sleep(final BA ba, final BA.ResumableSub sub, int milliseconds) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				try {
					sub.resume(ba, null);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}, milliseconds);
	}

	public static void LogImpl(String logId, String message, int color) {
		BA.LogInfo(message);
	}

	public static String SmartStringFormatter(String format, Object value) {
		// The format is ignored in this stub; in Basic4Android a non-empty format, such as a
		// number format, shapes the value.
		return String.valueOf(value);
	}

	public static B4AException LastException(BA ba) {
		return AbsObjectWrapper.ConvertToWrapper(new B4AException(), ba.lastException);
	}
}
