/*
 * Stand-in for the phone's own message and contact stores (content://sms, content://mms and
 * content://com.android.contacts), which belong to the device and are absent under Robolectric.
 * Each authority gets an in-memory SQLite database. Queries run for real through
 * SQLiteQueryBuilder, which wraps the selection in parentheses as the phone's providers do, and
 * insert() adds rows, so tests and tries seed the stores through the ContentResolver;
 * openCursors() tells tests how many of the cursors handed out the app left open.
 */
package michael.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

public class PhoneStores extends ContentProvider {
	private static final String[] TABLES = {
			"sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, body TEXT, date INTEGER, type INTEGER)",
			"pdu (_id INTEGER PRIMARY KEY, thread_id INTEGER, date INTEGER, msg_box INTEGER, sub TEXT)",
			"part (_id INTEGER PRIMARY KEY, mid INTEGER, ct TEXT, cl TEXT, _data TEXT, text TEXT)",
			"addr (_id INTEGER PRIMARY KEY, msg_id INTEGER, address TEXT, type INTEGER)",
			"phone_lookup (_id INTEGER PRIMARY KEY, number TEXT, display_name TEXT, photo_id INTEGER)",
			"data (_id INTEGER PRIMARY KEY, data15 BLOB)" };
	/** Every cursor that query() has handed out since install(). */
	private static final List<Cursor> CURSORS = new ArrayList<Cursor>();
	private SQLiteDatabase db;

	/** Registers the stores under the authorities that the app reads. */
	public static void install() {
		synchronized (CURSORS) {
			CURSORS.clear();
		}
		for (String authority : new String[] { "sms", "mms", "com.android.contacts" }) {
			Robolectric.setupContentProvider(PhoneStores.class, authority);
		}
	}

	/** How many of the cursors handed out are still open. */
	public static int openCursors() {
		int open = 0;
		synchronized (CURSORS) {
			for (Cursor cursor : CURSORS) {
				open += cursor.isClosed() ? 0 : 1;
			}
		}
		return open;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		for (String table : TABLES) {
			db.execSQL("CREATE TABLE " + table);
		}
		return true;
	}

	/**
	 * The table that a uri names and, where a path segment picks rows, that column and value:
	 * mms/part/&lt;_id&gt;, mms/&lt;msg_id&gt;/addr, phone_lookup/&lt;number&gt; and
	 * data/phones/filter/&lt;number&gt;.
	 */
	private static String[] table(Uri uri) {
		List<String> path = uri.getPathSegments();
		String last = uri.getLastPathSegment();
		if (uri.getAuthority().equals("sms")) {
			return new String[] { "sms", null, null };
		} else if (uri.getAuthority().equals("mms")) {
			if (path.isEmpty()) {
				return new String[] { "pdu", null, null };
			} else if (path.get(0).equals("part")) {
				return new String[] { "part", path.size() > 1 ? "_id" : null, last };
			}
			return new String[] { "addr", "msg_id", path.get(0) };
		} else if (path.get(0).equals("data") && path.size() == 1) {
			return new String[] { "data", null, null };
		}
		return new String[] { "phone_lookup", path.size() > 1 ? "number" : null, last };
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String[] table = table(uri);
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(table[0]);
		if (table[1] != null) {
			builder.appendWhere(table[1] + "=");
			builder.appendWhereEscapeString(table[2]);
		}
		Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		synchronized (CURSORS) {
			CURSORS.add(cursor);
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table(uri)[0], null, values));
	}

	/** content://mms/part/&lt;_id&gt;: the part's _data file. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		Cursor cursor = query(uri, new String[] { "_data" }, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				throw new FileNotFoundException(uri.toString());
			}
			return ParcelFileDescriptor.open(new File(cursor.getString(0)),
					ParcelFileDescriptor.MODE_READ_ONLY);
		} finally {
			cursor.close();
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the app does not change the stores");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the app does not change the stores");
	}
}
