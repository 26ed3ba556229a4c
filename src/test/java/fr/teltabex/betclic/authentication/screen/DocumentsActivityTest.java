/*
 * Covers the documents step for an account whose documents status and deadline the test rewrites
 * in the server's table. MediaStoreStandIn is registered under the media store authority, so
 * images the screen inserts map to files in the app's cache. picture writes a real PNG into such a
 * file, as the camera or the gallery would. choose taps a document button and a dialog choice,
 * then returns the intent the screen started. The test feeds results back, waits until both photos
 * are kept in the screen's preferences, and checks the mail intent built from them.
 */
package fr.teltabex.betclic.authentication.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.StandIn;
import fr.teltabex.betclic.screen.home.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** After login, an account without identity documents takes two photos of them and e-mails them. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsActivityTest {

	/** Stands in for the device's media store: each inserted image gets a file, which the camera app writes. */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * A file's index in this list is the id of the URI that insert returned. query and picture
		 * both look files up by that id, so ids run 0, 1, 2 in insert order and are never reused.
		 */
		private final List<String> files = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The file is named from the list's current size, so the first insert makes photo0.png
			// with id 0 and the second makes photo1.png with id 1.
			files.add(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + files.size() + ".png").getPath());
			// size - 1 is the index of the path just added, which ties the URI's id to that file.
			return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size() - 1);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The only column is DATA, holding the file path, so a lookup of the content URI by
			// that column yields the path. Projection and selection are ignored, and an id never
			// inserted throws from files.get.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { files.get((int) ContentUris.parseId(uri)) });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI reports PNG, which matches what picture writes.
			return "image/png";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Writes a small picture where the media store put the image, as the camera app or the gallery has it. */
	private static void picture(MediaStoreStandIn media, Uri image) throws Exception {
		// Fails if no insert made this id, since the path is taken from the list.
		try (FileOutputStream out = new FileOutputStream(media.files.get((int) ContentUris.parseId(image)))) {
			// Writes a 40 by 30 ARGB bitmap as PNG. The quality of 100 has no effect, because PNG
			// is lossless.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Taps a document button, then the choice of the dialog that asks for the camera or the gallery. */
	private static Intent choose(DocumentsActivity screen, int button, int choice) {
		screen.findViewById(button).performClick();
		// Idling the main looper lets the dialog show before getLatestDialog reads it. The second
		// idle lets the click's activity start happen before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(choice).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void twoPhotosAreSentByEmail() throws Exception {
		// The provider is registered before the app starts, so the screen's inserts reach this
		// instance and its files list.
		MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		StandInServer server = StandIn.startServer();
		// The limit is in Unix seconds: now plus 11 × 86400 + 3600 = 954000 seconds, which the
		// screen must show as 11 days left.
		server.state().exec("UPDATE account SET documentsStatus = 0, documentsLimitDate = CAST(strftime('%s', 'now') AS INTEGER) + 11 * 86400 + 3600 "
				+ "WHERE login = 'jdupont'");
		ActivityController<HomeActivity> home = StandIn.startApp();
		ActivityController<LoginActivity> login = StandIn.logInToStep(home, "jdupont", "secret1", 1985, 3, 12);
		ActivityController<DocumentsActivity> documents = StandIn.open(login, DocumentsActivity.class, false);
		DocumentsActivity screen = documents.get();
		// Sending stays disabled until both documents have a photo.
		assertFalse(screen.findViewById(R.id.send_document).isEnabled());
		assertEquals("11 days left", ((TextView) screen.findViewById(R.id.X_day)).getText().toString());

		// the identity card with the camera
		Intent camera = choose(screen, R.id.identity_card_button, AlertDialog.BUTTON_POSITIVE);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent carries the output URI the screen got from insert. The picture is
		// written there, and RESULT_OK comes back with no data, since the output location is
		// already known.
		Uri card = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(media, card);
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		// its back from the gallery
		Intent gallery = choose(screen, R.id.passeport_button, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// For the gallery the test inserts the image itself, so it gets id 1 and a file. The
		// picked URI then comes back as the result's data.
		Uri back = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		picture(media, back);
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(back));
		// The looper is run so the screen can handle both results before the send button is
		// checked.
		StandIn.runLooper(100);
		assertTrue(screen.findViewById(R.id.send_document).isEnabled());

		// Both photos must be stored as two entries in the screen's preferences before sending,
		// and the test waits for that.
		StandIn.waitFor("both photos kept", () -> screen.getSharedPreferences("document_shared_preference", 0).getAll().size() == 2);
		screen.findViewById(R.id.send_document).performClick();
		// The send button starts a chooser, and the mail intent is wrapped inside it as
		// EXTRA_INTENT.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertArrayEquals(new String[] { "docs@desk-fr.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Identity documents", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		ArrayList<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, attached.size());
		// Attachments are file URIs of the two cache files rather than the content URIs. This
		// shows the screen resolved its images through the DATA column.
		assertTrue(attached.contains(Uri.parse("file://" + media.files.get(0))));
		assertTrue(attached.contains(Uri.parse("file://" + media.files.get(1))));

		StandIn.close(documents, login);
		StandIn.close(login, home);
		home.pause().stop().destroy();
		server.stop();
	}
}
