package michael.ym.bk.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ViewFlipper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import michael.host.PhoneStores;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: the app launched on the phone stand-in, its pages, and seeded stores. Seed after
 * launching: installing the stores starts them empty.
 */
final class App {
	static ActivityController<Main_Activity> start() {
		PhoneStores.install();
		return Robolectric.buildActivity(Main_Activity.class).setup();
	}

	static Main_Activity launch() {
		return start().get();
	}

	/** The current page's window in the flipper: a root namespace of its own. */
	static View page(Main_Activity main) {
		return ((ViewFlipper) main.findViewById(R.id.main_layout)).getCurrentView();
	}

	/** Checks a tab's radio button and returns the page's view in the flipper. */
	static View tab(Main_Activity main, int radioId) {
		((RadioButton) main.findViewById(radioId)).setChecked(true);
		return page(main);
	}

	/** Opens a list tab on the seeded stores, waits for its loading layout to hide, fills the list. */
	static ListView list(Main_Activity main, int radioId, int loadingId, int listId) {
		View page = tab(main, radioId);
		await(() -> page.findViewById(loadingId).getVisibility() == View.GONE);
		ListView list = page.findViewById(listId);
		shadowOf(list).populateItems();
		return list;
	}

	/** Runs the main looper until the app's worker threads have made the condition true. */
	static void await(BooleanSupplier done) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 1000);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The shown alert dialog with this title, or null. */
	static AlertDialog dialog(String title) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && title.contentEquals(shadowOf((AlertDialog) d).getTitle())) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	/** Waits for the export's result dialog and returns the file that its message names. */
	static File exported(Main_Activity main, int okTitle) {
		await(() -> dialog(main.getString(okTitle)) != null);
		String message = message(main, okTitle);
		return new File(message.substring(message.indexOf("导出路径为") + 5));
	}

	/** The message of the shown alert dialog with this title. */
	static String message(Main_Activity main, int title) {
		return shadowOf(dialog(main.getString(title))).getMessage().toString();
	}

	static Uri insert(String uri, Object... columnsAndValues) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			Object value = columnsAndValues[i + 1];
			if (value instanceof byte[]) {
				values.put((String) columnsAndValues[i], (byte[]) value);
			} else {
				values.put((String) columnsAndValues[i], String.valueOf(value));
			}
		}
		return RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse(uri), values);
	}

	static void sms(int thread, String address, String body, long date, int type) {
		insert("content://sms", "thread_id", thread, "address", address, "body", body, "date", date,
				"type", type);
	}

	static void contact(String number, String name) {
		insert("content://com.android.contacts/phone_lookup", "number", number, "display_name", name);
	}

	/** A contact whose photo_id names a data row holding a 5x7 PNG in data15. */
	static void contactWithPhoto(String number, String name) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(5, 7, BufferedImage.TYPE_INT_RGB), "png", png);
		long photo = ContentUris.parseId(insert("content://com.android.contacts/data", "data15",
				png.toByteArray()));
		insert("content://com.android.contacts/phone_lookup", "number", number, "display_name", name,
				"photo_id", photo);
	}

	/** Asserts that a row's avatar is the contact's 5x7 photo, or else the default avatar. */
	static void assertAvatar(boolean photo, ImageView avatar) {
		if (photo) {
			Bitmap bitmap = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
			assertEquals(5, bitmap.getWidth());
			assertEquals(7, bitmap.getHeight());
		} else {
			assertEquals(R.drawable.sms_touxiang,
					shadowOf(avatar.getDrawable()).getCreatedFromResId());
		}
	}
}
