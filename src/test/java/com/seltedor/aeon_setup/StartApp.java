/*
 * A run rather than a check: it starts the starter service and main as the tests do, then prints
 * every laid-out view that has an id, with its entry name, position, size, text and a hidden or
 * disabled mark, followed by the B4A log lines.
 */
package com.seltedor.aeon_setup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The app's start, as Android launches it: the starter service, then main. Prints the screen and the log. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		Robolectric.buildService(starter.class).create().startCommand(0, 1);
		print(Robolectric.buildActivity(main.class).setup().get().findViewById(android.R.id.content));
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("B4A"))
			System.out.println("log: " + item.msg);
	}

	private static void print(View view) {
		// Only views that are placed in an AbsoluteLayout and have an id are printed; the others
		// are still walked for their children.
		if (view.getLayoutParams() instanceof AbsoluteLayout.LayoutParams && view.getId() != View.NO_ID) {
			AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
			System.out.printf("%-13s left %3d top %3d width %3d height %3d %s%s%n", view.getResources().getResourceEntryName(view.getId()),
					p.x, p.y, p.width, p.height, view instanceof TextView ? "\"" + ((TextView) view).getText() + "\"" : "",
					view.getVisibility() != View.VISIBLE ? " hidden" : view.isEnabled() ? "" : " disabled");
		}
		// The loop condition checks for ViewGroup, so a leaf view ends the recursion.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			print(((ViewGroup) view).getChildAt(i));
	}
}
