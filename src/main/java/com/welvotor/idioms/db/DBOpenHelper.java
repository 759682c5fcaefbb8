package com.welvotor.idioms.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

class DBOpenHelper extends SQLiteOpenHelper {

	private SQLiteDatabase mDataBase;
	public String db_path = "";
	final private Context mContext;


	public DBOpenHelper(Context context) {
		super(context, DBC.DBNAME, null, DBC.VERSION);
		this.db_path = context.getDatabasePath(DBC.DBNAME).getParent() + "/";
		this.mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	public void createDataBase() throws IOException {

		if (!checkDataBase()) {
			// db doesnt exist
			File f = new File(db_path + DBC.DBNAME);
			if (f.exists()) {
				f.delete();
			}

			// By calling this method an empty database will be created into the
			// default system path
			getReadableDatabase();
			this.close();
			try {
				copyDataBase();
				Log.v("Database", "createDatabase database created");
			} catch (IOException e) {
				Log.e("error", "copy database error" + e.getMessage());
				throw new Error("ErrorCopyingDataBase");
			}
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {
		File f = new File(db_path + DBC.DBNAME);

		return f.exists();
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring byte stream.
	 * */
	private void copyDataBase() throws IOException {
		// Open your local db as the input stream
		InputStream myInput = mContext.getAssets().open(DBC.DBNAME);
		// Path to the just created empty db
		String outFileName = db_path + DBC.DBNAME;
		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);
		// transfer byte to inputfile to outputfile
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	public boolean openDataBase() throws SQLException {

		// Open the database
		String myPath = db_path + DBC.DBNAME;
		mDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.CREATE_IF_NECESSARY);
		return mDataBase != null;
	}

	@Override
	public synchronized void close() {
		if (mDataBase != null)
			mDataBase.close();
		super.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		if (oldVersion < 1001) {
			try {
				db.execSQL("ALTER TABLE \"" + DBC.TABLE_DIC
						+ "\" ADD 'tested' INTEGER DEFAULT 0;");
			} catch (Exception e) {
				// column already exists
			}
		}
		if (oldVersion < 1006) {
			try {
				db.execSQL("ALTER TABLE \"" + DBC.TABLE_DIC
						+ "\" ADD 'is_pro' INTEGER DEFAULT 0;");
			} catch (Exception e) {
				// column already exists
			}
		}		
	}

}
