// Stand-in for the Basic4Android runtime's BA: calls a module's subs by event name, logs, and
// resumes subs that wait (ResumableSub). Written for this project; only what it calls.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

public class BA {
	public static Context applicationContext;
	public final Context context;
	/** The module's subs, by lower-case name without the leading underscore. */
	public HashMap<String, Method> htSubs = new HashMap<>();
	/** The class instance whose subs are called; null for a module's static subs. */
	public final Object target;
	public Service service;
	public Activity activity;
	/** The exception of the last failed library call, read by LastException. */
	public Exception lastException;

	public BA(Context context, Object layout, BA sharedProcessBA, String packageName, String className) {
		this(context, (Object) null);
	}

	public BA(Context context, Object target) {
		this.context = context;
		this.target = target;
		applicationContext = context.getApplicationContext();
		anywheresoftware.b4a.keywords.Common.Density = context.getResources().getDisplayMetrics().density;
		if (target != null)
			loadHtSubs(target.getClass());
	}

	public void loadHtSubs(Class<?> cls) {
		for (Method m : cls.getDeclaredMethods())
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1).toLowerCase(Locale.ROOT), m);
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		Method sub = htSubs.get(event.toLowerCase(Locale.ROOT));
		if (sub == null) {
			if (throwErrorIfMissingSub)
				throw new RuntimeException("Sub " + event + " was not found.");
			return null;
		}
		try {
			// This stub ignores sender and allowDuringPause, so a sub cannot read its Sender; the
			// Basic4Android runtime records the sender for the sub it calls.
			return sub.invoke(target, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** Raises the event on the main thread, for events that come from a library's own thread. */
	public void raiseEventFromDifferentThread(final Object sender, final String event, final Object... params) {
		new Handler(Looper.getMainLooper()).post(() -> raiseEvent(sender, event, params));
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	/** Modules are never paused on this runtime, so there is nothing to record. */
	public void setActivityPaused(boolean value) {
	}

	/** No hooks are installed on this runtime. */
	public boolean runHook(String name, Object target, Object[] args) {
		return false;
	}

	public static void LogInfo(String message) {
		Log.i("B4A", message);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	/** A sub that waits: resume runs it from its state until it waits again or ends. */
	public abstract static class ResumableSub {
		public int state;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}
}
