/*
 * Scales the start screen's views and places them in panel1: a logo 40 scaled units from the top,
 * a connect button above the bottom, a status label flush with the bottom with a progress bar
 * directly over it, and a second logo at the panel's centre. Horizontal centring uses integer
 * halves of the widths.
 */
package com.seltedor.aeon_setup.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_main{
 
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3);
		LayoutBuilder.scaleAll(views);
		views.get("imglogo").vw.setTop((int)((views.get("panel1").vw.getTop() + 40.0 * scale)));
		views.get("imglogo").vw.setLeft((views.get("panel1").vw.getLeft() +views.get("panel1").vw.getWidth() / 2 - views.get("imglogo").vw.getWidth() / 2));
		views.get("btnconnect").vw.setLeft((views.get("panel1").vw.getLeft() +views.get("panel1").vw.getWidth() / 2 - views.get("btnconnect").vw.getWidth() / 2));
		// The button's bottom edge ends 150 scaled units above panel1's bottom; with scale 1.5
		// that is 225 pixels.
		views.get("btnconnect").vw.setTop((int)((views.get("panel1").vw.getTop() + views.get("panel1").vw.getHeight() - 150.0 * scale - views.get("btnconnect").vw.getHeight())));
		views.get("lblstatus").vw.setLeft((views.get("panel1").vw.getLeft() +views.get("panel1").vw.getWidth() / 2 - views.get("lblstatus").vw.getWidth() / 2));
		views.get("lblstatus").vw.setTop((views.get("panel1").vw.getTop() + views.get("panel1").vw.getHeight() - views.get("lblstatus").vw.getHeight()));
		// Must follow the status label's placement, since it reads that label's new top.
		views.get("progressbar1").vw.setTop((views.get("lblstatus").vw.getTop() - views.get("progressbar1").vw.getHeight()));
		views.get("progressbar1").vw.setLeft((views.get("lblstatus").vw.getLeft()));
		views.get("logo_aeon").vw.setLeft((views.get("panel1").vw.getLeft() +views.get("panel1").vw.getWidth() / 2 - views.get("logo_aeon").vw.getWidth() / 2));
		views.get("logo_aeon").vw.setTop((views.get("panel1").vw.getTop() +views.get("panel1").vw.getHeight() / 2 - views.get("logo_aeon").vw.getHeight() / 2));
}
}
