/*
 * Reads and writes a Blacklist table of phone numbers and a single-row Settings table in SQLite,
 * on top of DatabaseHelper. Each method opens the database at DB_PATH plus DB_NAME, runs one query
 * or change, and closes it again, keeping the handle in the inherited myDataBase and any cursor in
 * the field cur. The first constructor calls createDataBase before any query runs.
 */
package talleno.src.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.io.IOException;
import java.util.Hashtable;

public class DatabaseMethods extends DatabaseHelper {
	
	/**
	 * Row index for the loop in returnPhoneNumbers, reset to zero at the start of each call.
	 */
	int count=0;
	String myPath= DB_PATH + DB_NAME;
	/**
	 * Maps each Blacklist id, as a string, to its phone number; replaced with a new table on each
	 * call.
	 */
	Hashtable resultSet=new Hashtable<>();
	/**
	 * Reused across calls, so a read that finds no Settings row returns the values of the previous
	 * read.
	 */
	Hashtable<String, Integer> settingsRes= new Hashtable<>();
	Cursor cur;
	
	/**
	 * Column names in the Settings table, also used as keys in settingsRes.
	 */
	public static String SERVICE_TOGGLE="serviceToggleBit";
	public static String SETTINGS_RADIO="radioGroup";
	

	/**
	 * An IOException from createDataBase is only printed, so the object is still built.
	 */
	public DatabaseMethods(Context context) {
		super(context);
		
		try {
			this.createDataBase();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}

	public DatabaseMethods(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		
		super(context, name, factory, version);
	}
	
	
	public Hashtable returnPhoneNumbers(){

		count=0;
		resultSet=new Hashtable<>();
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		
		cur=myDataBase.query("Blacklist", 
				new String[] {
				"id",
				"phoneNumber"
				} , null, null, null, null, "id");
		cur.moveToFirst();
		int cnt=cur.getCount();
		
		// Rows come back ordered by id, so three rows give keys such as "1", "2" and "3" in that
		// order.
		if(cnt >0)
		{
			while(count<cnt)
			{
			 resultSet.put(cur.getString(cur.getColumnIndex("id")), cur.getString(cur.getColumnIndex("phoneNumber")));
			 cur.moveToNext();
			 ++count;
			}
		}

		cur.close();
		myDataBase.close();
		
		return resultSet;
	}
	
	public void insertPhoneNumber(String _phoneNumber )
	{	
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("phoneNumber", _phoneNumber);
		
		myDataBase.insert("Blacklist", null, initialValues);
		
		myDataBase.close();
	}
	
	public void deletePhoneNumber(int _id )
	{
		
		try
		{
		      myDataBase = SQLiteDatabase.openDatabase(myPath, null,
						SQLiteDatabase.OPEN_READWRITE);
		      cur=myDataBase.rawQuery("Delete from Blacklist where id='"+ _id +"'  ",null);
		      // Moving the cursor makes the DELETE statement run before the cursor is closed.
		      cur.moveToFirst();	
		      cur.close();
		      myDataBase.close();
		}
		 catch(Exception e)
		 {
			 // Failures are shown as a long toast through myContext and not rethrown to the
			 // caller.
			 Toast.makeText(myContext, e.toString(), Toast.LENGTH_LONG).show();
		 }
		
	}
	
	public void updatePhoneNumber(String _id, String _phoneNumber)
	{
		try
		{
			ContentValues cv = new ContentValues();
			cv.put("phoneNumber", _phoneNumber);
			
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
			// The id is passed as a bound argument to the "id=?" clause.
			myDataBase.update("Blacklist", cv, "id=?", new String[] { String.valueOf(_id) });
			myDataBase.close();
		}
		 catch(Exception e)
		 {
			 Toast.makeText(myContext, e.toString(), Toast.LENGTH_LONG).show();
		 }
		
	}
	
	public Hashtable<String, Integer> returnSettings()
	{
		
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		
		cur=myDataBase.query("Settings", 
				new String[] {
				SERVICE_TOGGLE,
				SETTINGS_RADIO
				} , null, null, null, null, null);
		
		cur.moveToFirst();
		int cnt=cur.getCount();
		
		// Only the first Settings row is read, with both columns taken as ints.
		if(cnt >0)
		{	      
			 settingsRes.put(SERVICE_TOGGLE, cur.getInt(cur.getColumnIndex(SERVICE_TOGGLE)));
			 settingsRes.put(SETTINGS_RADIO, cur.getInt(cur.getColumnIndex(SETTINGS_RADIO)));
		}
		cur.close();
		myDataBase.close();
		return settingsRes;
	}
	
	public void updateServiceStatus(int _serviceToggle)
	{
		try
		{
			ContentValues cv = new ContentValues();
			cv.put(SERVICE_TOGGLE, _serviceToggle);
		
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
			// A null where clause updates every row in Settings.
			myDataBase.update("Settings", cv, null, null);
			myDataBase.close();
		}
		 catch(Exception e)
		 {
			 Toast.makeText(myContext, e.toString(), Toast.LENGTH_LONG).show();
		 }
	}
		
	public void updateBlockSetting(int _rdoGroup)
	{
		try
		{
			ContentValues cv = new ContentValues();
			cv.put(SETTINGS_RADIO, _rdoGroup);
		
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
			// A null where clause updates every row in Settings, changing only the radio column.
			myDataBase.update("Settings", cv, null, null);
			myDataBase.close();
		}
		 catch(Exception e)
		 {
			 Toast.makeText(myContext, e.toString(), Toast.LENGTH_LONG).show();
		 }
	}		
	
}
