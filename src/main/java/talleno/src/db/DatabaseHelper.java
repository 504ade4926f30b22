package talleno.src.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * Owns the app's one SQLite database: the Blacklist of numbers and the Settings row. DB_PATH is the
 * app's own databases folder, so DatabaseMethods can open DB_PATH + DB_NAME directly.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	protected static final String DB_NAME = "callblocker.db";
	private static final int DB_VERSION = 1;

	protected String DB_PATH;
	protected SQLiteDatabase myDataBase;
	protected final Context myContext;

	public DatabaseHelper(Context context) {
		this(context, DB_NAME, null, DB_VERSION);
	}

	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		myContext = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	/**
	 * Creates the database from its schema on first use (onCreate); later calls keep the data.
	 */
	public void createDataBase() throws IOException {
		getWritableDatabase();
		close();
	}

	/**
	 * The schema: the blacklist, and the one Settings row with blocking off and mode 2 (blacklist
	 * only).
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE Blacklist (id INTEGER PRIMARY KEY, phoneNumber TEXT)");
		db.execSQL("CREATE TABLE Settings (serviceToggleBit INTEGER, radioGroup INTEGER)");
		db.execSQL("INSERT INTO Settings (serviceToggleBit, radioGroup) VALUES (?, ?)", new Object[] { 0, 2 });
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
