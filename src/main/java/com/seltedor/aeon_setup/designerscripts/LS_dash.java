/*
 * Positions the dashboard views inside panel1 after scaling them: a logo at the top left, a header
 * image centred below it, two rows of four buttons, four caption/value rows, and a button near the
 * bottom. Each placement reads the top, left, width or height of views already placed above it, so
 * the statements must run in this order. Gaps are multiplied by scale, so they grow with screen
 * density.
 */
package com.seltedor.aeon_setup.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_dash{
 
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views,
		int width, int height, float scale) {
		// Sizes are scaled before any positioning, so every width and height read below is the
		// scaled one.
		LayoutBuilder.setScaleRate(0.3);
		LayoutBuilder.scaleAll(views);
		// Every name looked up must be a key in views, because LinkedHashMap.get returns null
		// otherwise and the call throws a NullPointerException. With scale 2 the logo sits 40
		// pixels below the top of panel1.
		views.get("logo_aeon").vw.setTop((int)((views.get("panel1").vw.getTop() + 20.0 * scale)));
		views.get("logo_aeon").vw.setLeft((int)((views.get("panel1").vw.getLeft() + 10.0 * scale)));
		views.get("img_entete").vw.setTop((int)((views.get("logo_aeon").vw.getTop() + views.get("logo_aeon").vw.getHeight() + 40.0 * scale)));
		// Centres the header in panel1 using integer division; a panel at left 0 and width 401
		// with a 300-wide image gives 0 + 200 - 150 = 50.
		views.get("img_entete").vw.setLeft((views.get("panel1").vw.getLeft() + views.get("panel1").vw.getWidth() / 2 - views.get("img_entete").vw.getWidth() / 2));
		// The whole first button row shares one top, 25 scaled units under the header, and starts
		// at the header's left edge.
		views.get("bt_circumference").vw.setTop((int)((views.get("img_entete").vw.getTop() + views.get("img_entete").vw.getHeight() + 25.0 * scale)));
		views.get("bt_circumference").vw.setLeft((views.get("img_entete").vw.getLeft()));
		views.get("bt_pulse").vw.setTop((int)((views.get("img_entete").vw.getTop() + views.get("img_entete").vw.getHeight() + 25.0 * scale)));
		// bt_pulse and bt_revolution each follow their left neighbour with a 12-unit gap, while
		// bt_mileage is flush with the header's right edge, so the row avoids overlap only if the
		// buttons fit within the header width.
		views.get("bt_pulse").vw.setLeft((int)((views.get("bt_circumference").vw.getLeft() + views.get("bt_circumference").vw.getWidth() + 12.0 * scale)));
		views.get("bt_revolution").vw.setTop((int)((views.get("img_entete").vw.getTop() + views.get("img_entete").vw.getHeight() + 25.0 * scale)));
		views.get("bt_revolution").vw.setLeft((int)((views.get("bt_pulse").vw.getLeft() + views.get("bt_pulse").vw.getWidth() + 12.0 * scale)));
		views.get("bt_mileage").vw.setTop((int)((views.get("img_entete").vw.getTop() + views.get("img_entete").vw.getHeight() + 25.0 * scale)));
		views.get("bt_mileage").vw.setLeft((views.get("img_entete").vw.getLeft() + views.get("img_entete").vw.getWidth() - views.get("bt_mileage").vw.getWidth()));
		// Each second-row button sits under the first-row button of the same column, so the
		// columns line up whatever their widths.
		views.get("bt_metric").vw.setTop((int)((views.get("bt_circumference").vw.getTop() + views.get("bt_circumference").vw.getHeight() + 25.0 * scale)));
		views.get("bt_metric").vw.setLeft((views.get("img_entete").vw.getLeft()));
		views.get("bt_option1").vw.setTop((int)((views.get("bt_pulse").vw.getTop() + views.get("bt_pulse").vw.getHeight() + 25.0 * scale)));
		views.get("bt_option1").vw.setLeft((views.get("bt_pulse").vw.getLeft()));
		views.get("bt_option2").vw.setTop((int)((views.get("bt_revolution").vw.getTop() + views.get("bt_revolution").vw.getHeight() + 25.0 * scale)));
		views.get("bt_option2").vw.setLeft((views.get("bt_revolution").vw.getLeft()));
		views.get("bt_option3").vw.setTop((int)((views.get("bt_mileage").vw.getTop() + views.get("bt_mileage").vw.getHeight() + 25.0 * scale)));
		views.get("bt_option3").vw.setLeft((views.get("bt_mileage").vw.getLeft()));
		views.get("label1").vw.setLeft((views.get("img_entete").vw.getLeft()));
		views.get("label1").vw.setTop((int)((views.get("bt_metric").vw.getTop() + views.get("bt_metric").vw.getHeight() + 10.0 * scale)));
		// Each value label starts at the right edge of its caption on the same row.
		views.get("lbl_data_circumference").vw.setLeft((views.get("label1").vw.getLeft() + views.get("label1").vw.getWidth()));
		views.get("lbl_data_circumference").vw.setTop((views.get("label1").vw.getTop()));
		views.get("label2").vw.setLeft((views.get("img_entete").vw.getLeft()));
		views.get("label2").vw.setTop((views.get("label1").vw.getTop() + views.get("label1").vw.getHeight()));
		views.get("lbl_data_pulse").vw.setLeft((views.get("label2").vw.getLeft() + views.get("label2").vw.getWidth()));
		// Values stack below the previous value while captions stack below the previous caption,
		// so the two columns stay level only while caption and value heights match.
		views.get("lbl_data_pulse").vw.setTop((views.get("lbl_data_circumference").vw.getTop() + views.get("lbl_data_circumference").vw.getHeight()));
		views.get("label3").vw.setLeft((views.get("img_entete").vw.getLeft()));
		views.get("label3").vw.setTop((views.get("label2").vw.getTop() + views.get("label2").vw.getHeight()));
		views.get("lbl_data_revolution").vw.setLeft((views.get("label3").vw.getLeft() + views.get("label3").vw.getWidth()));
		views.get("lbl_data_revolution").vw.setTop((views.get("lbl_data_pulse").vw.getTop() + views.get("lbl_data_pulse").vw.getHeight()));
		views.get("label4").vw.setLeft((views.get("img_entete").vw.getLeft()));
		views.get("label4").vw.setTop((views.get("label3").vw.getTop() + views.get("label3").vw.getHeight()));
		views.get("lbl_data_mileage").vw.setLeft((views.get("label4").vw.getLeft() + views.get("label4").vw.getWidth()));
		views.get("lbl_data_mileage").vw.setTop((views.get("lbl_data_revolution").vw.getTop() + views.get("lbl_data_revolution").vw.getHeight()));
		// Anchored to panel1's bottom instead of the rows above: the panel's bottom minus 50
		// scaled units minus the button's own height.
		views.get("btnvalid").vw.setTop((int)((views.get("panel1").vw.getTop() + views.get("panel1").vw.getHeight() - 50.0 * scale - views.get("btnvalid").vw.getHeight())));
		views.get("btnvalid").vw.setLeft((views.get("img_entete").vw.getLeft() + views.get("img_entete").vw.getWidth() - views.get("btnvalid").vw.getWidth()));
}
}
