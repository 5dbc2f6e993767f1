/*
 * Checks that a downloaded SQLite database opens and passes SQLite's integrity check, then passes
 * the outcome to a ConfirmToJavascriptCallback. The database path is derived from the stored zip
 * path. Any exception during the check yields false, and the database is closed before the
 * callback runs. A private helper extracts zip entries into a folder and skips entries that would
 * resolve outside it.
 */
package com.brasavia.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brasavia.android.BrasaVia;
import com.brasavia.android.callback.Callback;
import com.brasavia.android.callback.ConfirmToJavascriptCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ConfirmJsAfterDbIntegrity implements Callback {

	/**
	 * Path of the downloaded zip, from which the database path is derived.
	 */
	private String localFile;
	private ConfirmToJavascriptCallback confirmToJavascriptCallback;

	public ConfirmJsAfterDbIntegrity(String localFile,
			ConfirmToJavascriptCallback confirmToJavascriptCallback) {
		this.localFile = localFile;
		this.confirmToJavascriptCallback = confirmToJavascriptCallback;
	}

	/**
	 * The incoming result is ignored; only the integrity check decides the value passed on.
	 */
	public void execute(Boolean result) {
		Boolean valid = false;

		// The integrity of the downloaded database is checked to verify
		// everything was downloaded properly
		SQLiteDatabase db = null;
		String sql = "";

		try {
			
			Log.d("D", "4 page zip download debug 1, localFile = " + this.localFile);
			Log.d("D", "4 page zip download debug 1, localFile = " + this.localFile.replace("/data/data/com.telsavio.gridview.app/files/", "."));

			File downloadedFile = new File(this.localFile);
			
			// relativeFile is only used for the size logged below.
			String relativePath = this.localFile.replace("/data/data/com.telsavio.gridview.app/files/", ".");
			
			File relativeFile = new File(relativePath);
			
			if(relativeFile.exists()){
				Log.d("D", "4 page zip download relativeFile info " + relativeFile.length());
			}
			
			if(downloadedFile.exists()){
				Log.d("D", "4 page zip download downloadedFile info " + downloadedFile.length());
				Log.d("D", "4 page zip download downloadedFile absolute " + downloadedFile.getAbsolutePath());
				Log.d("D", "4 page zip download downloadedFile can " + downloadedFile.getCanonicalPath());
				Log.d("D", "4 page zip download downloadedFile parent " + downloadedFile.getParent());
				Log.d("D", "4 page zip download downloadedFile name " + downloadedFile.getName());
			}

			// Page zips swap "Zip.zip" for ".db", so "x_pagesZip.zip" becomes "x_pages.db"; other
			// names swap ".zip" for ".db", so "edition.zip" becomes "edition.db".
			if(this.localFile.contains("_pagesZip")){
				db = SQLiteDatabase.openDatabase(this.localFile.replace("Zip.zip",
						".db"), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}
			else{
				db = SQLiteDatabase.openDatabase(this.localFile.replace(".zip",
					".db"), null,  SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}

			// SQLite returns a single row reading "ok" when no problems are found and otherwise
			// returns rows describing errors, so only an exact "ok" in the first row counts as
			// valid.
			sql = "pragma integrity_check";

			Cursor cursor = db.rawQuery(sql, null);

			if (cursor.moveToFirst()) {

				String value = cursor.getString(0);

				if (value.equals("ok")) {

					valid = true;

				}

			}
			cursor.close();

			// Runs whether or not the check passed, but is skipped if any earlier step threw.
			BrasaVia.getPageNumbersInDb();

		} catch (Exception e) {

			Log.d("D", "4 page db error " + e);
			e.printStackTrace();

		} finally {
			// Closing here releases the database before the callback runs, even after an
			// exception.
			if (db != null)
				db.close();
		}

		// This sits outside the try, so the callback fires exactly once and receives false on any
		// failure.
		confirmToJavascriptCallback.execute(valid);

	}
	/**
	 * Extracts each entry of path/zipname into path. Entry names are appended to path directly, so
	 * path is expected to end with a separator. Returns true even when opening or reading fails;
	 * such errors are only logged.
	 */
	private boolean unpackZip(String path, String zipname)
	{
		Log.d("D", "4 page zip unpackZip 1");
	     FileInputStream fin = null;
	     try
	     {
			
			fin = new FileInputStream(path + "/" + zipname );
			
		} catch (FileNotFoundException e1) {
			
			Log.d("D", "4 page zip unpackZip 2 e = " + e1);
			e1.printStackTrace();
		}
	     
	     String _location = path;

	     ZipInputStream zin = new ZipInputStream(fin);
	     ZipEntry ze = null;
	    
	    
	     try {
		 Log.d("D", "4 page zip unpackZip 3");
		while ((ze = zin.getNextEntry()) != null) {
		     
		         System.out.println("unzipping " + ze.getName());
		     
		         System.out.println("to: " + _location + ze.getName());
		         
		         File target = new File(_location + ze.getName());
		         
		         // Entries whose canonical target falls outside the destination, such as names
		         // containing "../", are skipped rather than written.
		         if (!isInsideLocation(_location, target)) {
		             Log.d("D", "4 page zip unpackZip skipping entry outside location " + ze.getName());
		             continue;
		         }
		         
		         if(ze.isDirectory()) {
		             File f = target;
		             f.mkdirs();
		         } 
		         else {
		             byte[] buffer = new byte[1024];
		            
		             FileOutputStream fout = new FileOutputStream(target);
		             
		             // Copies the entry in 1 KB chunks until read reports the end of the entry.
		             for (int c = zin.read(buffer); c > 0; c = zin.read(buffer)) {
		                 fout.write(buffer, 0, c);
		             }             
		             zin.closeEntry();
		             fout.close();
		              
		         }
		   
		       
		  }
		  
	     }
	      catch(IOException e) {
			Log.d("D", "4 page zip unpackZip 4 e = " + e);
			            e.printStackTrace();
			        }

		try
		{
			zin.close();
			
		} 		
		catch (IOException e) {
			
			Log.d("D", "4 page zip unpackZip  5 e = " + e);
			e.printStackTrace();
		}
		
		return true;
	 }

	/**
	 * Compares canonical paths, which resolve "..": "/data/out/../x" becomes "/data/x" and fails
	 * the prefix test against "/data/out/". Canonicalisation drops a trailing separator, so it is
	 * added back to keep a sibling such as "/data/output" from matching "/data/out/".
	 */
	private static boolean isInsideLocation(String location, File target) throws IOException {
		String base = new File(location).getCanonicalPath();
		if (location.endsWith(File.separator) && !base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return target.getCanonicalPath().startsWith(base);
	}
}
