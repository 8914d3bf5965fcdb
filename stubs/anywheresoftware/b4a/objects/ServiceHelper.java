// Stand-in for the Basic4Android runtime's ServiceHelper: starts the starter service and hands it its start intent.
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
	public final Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	/** Nothing is set up for services on this runtime. */
	public static void init() {
	}

	public static class StarterHelper {
		private static final ArrayList<Runnable> waitingForLayouts = new ArrayList<>();

		/**
		 * keepAwake and baClass are ignored and the intent is started as it is, unlike the B4A
		 * runtime, which takes a wake lock when keepAwake is true.
		 */
		public static void startServiceFromReceiver(Context context, Intent intent, boolean keepAwake, Class<?> baClass) {
			context.startService(intent);
		}

		/** The starter is created before it is started, so the start is always handled at once. */
		public static boolean onStartCommand(BA ba, Runnable handleStart) {
			handleStart.run();
			return true;
		}

		public static void addWaitForLayout(Runnable r) {
			waitingForLayouts.add(r);
		}

		public static void removeWaitForLayout() {
			waitingForLayouts.clear();
		}

		public static void runWaitForLayouts() {
			for (Runnable r : new ArrayList<>(waitingForLayouts))
				r.run();
		}

		/** The broadcast that a receiver passed in the extra b4a_internal_intent, else the start intent itself. */
		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper service, BA ba) {
			Intent broadcast = intent.getParcelableExtra("b4a_internal_intent");
			return AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), broadcast != null ? broadcast : intent);
		}
	}
}
