/*
 * Drives the personal screen from the main drawer: shown details, the edit mode behind the
 * title-bar button, name and sex checks, avatar picking and upload, saving and log off. Saved
 * values are read back through loggedIn. The avatar is a generated PNG handed back as the picker's
 * result.
 */
package com.ixdarel.intercityexpress.driver.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdarel.android.frame.utils.PhotoUtils;
import com.ixdarel.intercityexpress.driver.AppTestBase;
import com.ixdarel.intercityexpress.driver.MainActivity;
import com.ixdarel.intercityexpress.driver.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: personal info shown, checked, saved on the server, avatar picked and uploaded, log off. */
public class PersonalActivityTest extends AppTestBase {

	@Test
	public void editsNameUploadsAvatarSavesAndLogsOff() throws Exception {
		loggedIn(PHONE);
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.drawer_left_pic).performClick();
		PersonalActivity personal = openNext(PersonalActivity.class);
		// Shown values carry a two-space prefix.
		assertEquals("  张建国", ((TextView) personal.findViewById(R.id.personal_name)).getText().toString());
		assertEquals("  男", ((TextView) personal.findViewById(R.id.personal_sex)).getText().toString());
		assertTrue(((RadioButton) personal.findViewById(R.id.rb_sex_man)).isChecked());
		personal.findViewById(R.id.personal_pic).performClick();
		// Outside edit mode, tapping the avatar starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());

		Button next = personal.findViewById(R.id.titlebar_next_button);
		assertTrue(next.isShown());
		// The first press switches to edit mode and turns the button into save.
		next.performClick();
		assertTrue(personal.findViewById(R.id.personal_edit).isShown());
		assertEquals("保存", next.getText().toString());
		EditText name = personal.findViewById(R.id.personal_edit_name);
		name.setText("");
		next.performClick();
		waitForToast("用户名不能为空!");
		name.setText("李四");

		// In edit mode the avatar tap opens PhotoUtils, which starts a picker for a result.
		personal.findViewById(R.id.personal_pic).performClick();
		PhotoUtils photo = openNext(PhotoUtils.class);
		Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
		File png = File.createTempFile("head", ".png");
		png.deleteOnExit();
		// A 400 x 200 image, so the size check below can tell it apart from the stored icon.
		ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertTrue(photo.isFinishing());
		// The loading dialog shown during the upload; the same instance is waited on for the save.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor("upload", () -> !loading.isShowing());
		ImageView pic = personal.findViewById(R.id.personal_pic);
		// Waits until the shown drawable is wider than 96 px.
		waitFor("uploaded avatar shown", () -> pic.getDrawable().getIntrinsicWidth() > 96);
		next.performClick();
		waitFor("save", () -> !loading.isShowing());

		UserInfo saved = loggedIn(PHONE);
		assertEquals("李四", saved.getDriver_name());
		assertEquals("男", saved.getDriver_sex());
		BufferedImage icon = ImageIO.read(new URL(saved.getDriver_icon()));
		// The 400 x 200 upload is stored as a 300 x 300 icon.
		assertEquals(300, icon.getWidth());
		assertEquals(300, icon.getHeight());

		// Log off clears the login and opens MainActivity, then LoginActivity.
		personal.findViewById(R.id.personal_log_off).performClick();
		assertFalse(app.isLogin());
		assertEquals("退出登录成功!", ShadowToast.getTextOfLatestToast());
		openNext(MainActivity.class);
		openNext(LoginActivity.class);
	}

	@Test
	public void saveAsksForSexWhenTheUserHasNone() {
		// Starts with no sex saved, so saving must ask for one.
		loggedIn(PHONE).setDriver_sex(null);
		PersonalActivity personal = open(PersonalActivity.class);
		Button next = personal.findViewById(R.id.titlebar_next_button);
		// The first press enters edit mode; the second tries to save and is refused.
		next.performClick();
		next.performClick();
		waitForToast("请选择性别!");
		personal.findViewById(R.id.rb_sex_woman).performClick();
		next.performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor("save", () -> !loading.isShowing());
		assertEquals("女", loggedIn(PHONE).getDriver_sex());
	}
}
