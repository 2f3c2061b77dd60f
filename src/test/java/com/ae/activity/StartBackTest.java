/*
 * Checks the path from the menu into the editor and what back does there. The first test starts
 * MainActivity from the intent the menu's button sent, then checks every instance View field by
 * reflection. It then opens and backs out of each tool. The second test presses back repeatedly:
 * each press closes the innermost open view, and only with nothing open does back ask before
 * returning to the menu.
 */
package com.ae.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.melriza.fotosxor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

public class StartBackTest extends EditorTestBase {

	@Test
	public void menuOpensTheEditorWithEveryViewFound() throws Exception {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.menu_fotosPro).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// Starting from the menu's own intent means any extras it carries reach the editor.
		activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		settle();
		for (Field f : MainActivity.class.getDeclaredFields()) {
			// Only non-static fields of a View type are checked. The field name is the failure
			// message, so a failure points at the unfound view.
			if (View.class.isAssignableFrom(f.getType()) && !java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
				f.setAccessible(true);
				assertNotNull(f.getName(), f.get(activity));
			}
		}
		// Each tool is opened and then closed with back, so none of them may throw on open or on
		// back.
		for (String tool : new String[] { "Gallery", "Camera", "Background", "Sticker", "Text", "Save", "Share" }) {
			tap(tool);
			activity.onBackPressed();
			settle();
		}
	}

	@Test
	public void backAsksBeforeTheMenuAndOtherwiseClosesTheOpenPanel() throws Exception {
		startEditor();
		openEditor(80, 60);
		activity.onBackPressed();
		settle();
		// The first back hides only the filter list and keeps the edit view.
		assertEquals(View.GONE, view(R.id.viewCrop_hrz_listview_filter).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.main_ViewEditPhoto).getVisibility());
		activity.onBackPressed();
		settle();
		assertEquals(View.GONE, view(R.id.main_ViewEditPhoto).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.main_ViewCropImage).getVisibility());
		activity.onBackPressed();
		settle();
		assertEquals(View.GONE, view(R.id.main_ViewCropImage).getVisibility());

		tap("Sticker");
		activity.onBackPressed();
		settle();
		assertEquals(View.GONE, view(R.id.main_multi_viewF_Sticker).getVisibility());
		// While a panel is open, back closes it without asking.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		activity.onBackPressed();
		settle();
		// With nothing open, back asks. Confirming starts MenuActivity and finishes the editor.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to back menu?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		Intent menu = shadowOf(activity).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
