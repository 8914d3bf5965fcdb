// Stand-in for the Basic4Android runtime's LayoutBuilder: loads a layout, runs its designer script
// (designerscripts.LS_<name>) and joins its buttons to the module's <id>_Click subs.
package anywheresoftware.b4a.keywords;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import anywheresoftware.b4a.BA;

import java.util.LinkedHashMap;

@SuppressWarnings("deprecation")
public class LayoutBuilder {
	/** The screen that designer sizes are made for, in dip. */
	private static final double REFERENCE_WIDTH = 320, REFERENCE_HEIGHT = 480;
	private static double scaleRate;
	private static DisplayMetrics screen;

	public static class ViewWrapperAndAnchor {
		public final ViewWrapper vw;

		ViewWrapperAndAnchor(ViewWrapper vw) {
			this.vw = vw;
		}
	}

	/** A view's left, top, width and height: its place in its AbsoluteLayout, in pixels. */
	public static class ViewWrapper {
		public final View view;
		/** Whether it was made to fill the screen; such a view keeps its size when the layout is scaled. */
		final boolean fillsScreen;

		ViewWrapper(View view, boolean fillsScreen) {
			this.view = view;
			this.fillsScreen = fillsScreen;
		}

		private AbsoluteLayout.LayoutParams place() {
			return (AbsoluteLayout.LayoutParams) view.getLayoutParams();
		}

		public int getLeft() { return place().x; }
		public int getTop() { return place().y; }
		public int getWidth() { return place().width; }
		public int getHeight() { return place().height; }
		public void setLeft(int left) { place().x = left; view.requestLayout(); }
		public void setTop(int top) { place().y = top; view.requestLayout(); }
	}

	/**
	 * Adds layout res/layout/<name>.xml to the parent and lays it out with its designer script. Each view
	 * with an id is set into the activity's field _<id> when it has one.
	 */
	public static LinkedHashMap<String, ViewWrapperAndAnchor> loadLayout(String name, ViewGroup parent, BA ba) throws Exception {
		Resources res = parent.getResources();
		String packageName = parent.getContext().getPackageName();
		screen = res.getDisplayMetrics();
		// This stub inflates an Android XML layout resource; the Basic4Android LayoutBuilder reads
		// the layout file saved by its visual designer.
		View root = LayoutInflater.from(parent.getContext()).inflate(res.getIdentifier(name, "layout", packageName), parent, false);
		parent.addView(root);
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
		collect(root, views, ba);
		Class.forName(packageName + ".designerscripts.LS_" + name)
				.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
				.invoke(null, views, screen.widthPixels, screen.heightPixels, screen.density);
		return views;
	}

	private static void collect(final View view, LinkedHashMap<String, ViewWrapperAndAnchor> views, final BA ba) throws Exception {
		if (view.getId() != View.NO_ID) {
			final String id = view.getResources().getResourceEntryName(view.getId());
			ViewGroup.LayoutParams place = view.getLayoutParams();
			boolean fills = place.width == ViewGroup.LayoutParams.MATCH_PARENT || place.height == ViewGroup.LayoutParams.MATCH_PARENT;
			if (place.width == ViewGroup.LayoutParams.MATCH_PARENT)
				place.width = screen.widthPixels;
			if (place.height == ViewGroup.LayoutParams.MATCH_PARENT)
				place.height = screen.heightPixels;
			views.put(id, new ViewWrapperAndAnchor(new ViewWrapper(view, fills)));
			if (view instanceof Button)
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Here only Buttons get a click sub, named after the view id;
						// Basic4Android joins events for all views by the event name set in the
						// designer.
						ba.raiseEvent(v, id + "_click");
					}
				});
			try {
				ba.activity.getClass().getField("_" + id).set(ba.activity, view);
			} catch (NoSuchFieldException e) {
				// the module does not use this view by name
			}
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), views, ba);
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/** Scales each view's left, top, width and height by how much the screen differs from the reference one, damped by the rate. */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		double size = (screen.widthPixels + screen.heightPixels) / screen.density / (REFERENCE_WIDTH + REFERENCE_HEIGHT);
		double factor = 1 + scaleRate * (size - 1);
		for (ViewWrapperAndAnchor v : views.values())
			if (!v.vw.fillsScreen) {
				AbsoluteLayout.LayoutParams place = v.vw.place();
				v.vw.view.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (place.width * factor), (int) (place.height * factor),
						(int) (place.x * factor), (int) (place.y * factor)));
			}
	}
}
