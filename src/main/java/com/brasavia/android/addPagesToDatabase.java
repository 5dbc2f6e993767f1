/*
 * Records in an issue's pages database the image files of the pages named in a comma-separated
 * list, then tells the web layer the work is done. execute ignores its argument: it finds pages.db
 * in the configured folder, parses each list entry into a folder name and a pageId, and queues one
 * imageItem per file in each existing folder. All queued items are then inserted in a single
 * transaction. Afterwards the download dialog is dismissed, and two JavaScript callbacks receive
 * lun and whether the transaction was marked successful.
 */
package com.brasavia.android;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.brasavia.android.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public class addPagesToDatabase implements Callback  {
	String filenamesPlusPageId ;
	String finalBaseLocalUrl4;
	/**
	 * Holds the path of the last pages.db match found by execute. If nothing matched, it keeps its
	 * initial value, and that value is what openDatabase receives.
	 */
	String pagesDbLocation = "";
	String lun;
	public addPagesToDatabase(String filenamesPlusPageId, String finalBaseLocalUrl4, String lun) {
		this.filenamesPlusPageId = filenamesPlusPageId;
		this.finalBaseLocalUrl4 = finalBaseLocalUrl4;
		this.lun = lun;
	}


	@Override
	public void execute(Boolean result) {
		Boolean downloadSuccessful = false;

		Log.d("D", "multiZippedImagesDownloadQueue download addPagesToDatabase 1 " + filenamesPlusPageId + " has been successfully downloaded! Now Insert them");		
		Log.d("D", "multiZippedImagesDownloadQueue download addPagesToDatabase 1  finalBaseLocalUrl4 = " + finalBaseLocalUrl4);	
		LinkedList<imageItem> imageItems = new LinkedList<imageItem>();
		File finalBaseLocalUrl4ForDB = new File(finalBaseLocalUrl4);
		// Unlike addFirstPagesToDatabase, this class looks for the database directly in the
		// configured folder, not in its parent.
		ArrayList<File> filesForDB = new ArrayList<File>(Arrays.asList(finalBaseLocalUrl4ForDB.listFiles()));
		Object[] listOfFiles = filesForDB.toArray();
		for ( Object fileFindDb : listOfFiles){
			// The journal test keeps a SQLite journal such as pages.db-journal from being chosen.
			// If several names match, the last one wins.
			if(fileFindDb.toString().contains("pages.db") && !fileFindDb.toString().contains("journal")){
				Log.d("D", "multiZippedImagesDownloadQueue download addPagesToDatabase 1 fileFindDb.toString() = " + fileFindDb.toString());
				pagesDbLocation = fileFindDb.toString();
			}
		}

		// entries look like "<pageName>pageID<id>", separated by commas
		String[] arr = filenamesPlusPageId.split(",");
		for(int i = 0; i < arr.length ; i++){
			String pageName = "";
			String id = "";
			// For the entry p3pageID12 this yields pageName p3 and id 12. An entry without pageID
			// leaves arr2 with one element, so reading arr2[1] throws and execute stops before any
			// insert.
			String[] arr2 = arr[i].split("pageID");
			pageName = arr2[0];
			id = arr2[1];
			Log.d("D", "multiZippedImagesDownloadQueue download addPagesToDatabase 2 pageName = " + pageName + " id = " + id);	
			// The name is appended with concat and no separator, so finalBaseLocalUrl4 needs a
			// trailing separator for the folder to be found. Listed pages whose folder is missing
			// are only logged.
			File pageFolder = new File(finalBaseLocalUrl4.concat(pageName));	
			if(pageFolder.exists()){ 
				Log.d("D", "multiZippedImagesDownloadQueue download addPagesToDatabase 3 1 pageid " + id + " folder exists!");
				ArrayList<File> pageFolderFiles = new ArrayList<File>(Arrays.asList(pageFolder.listFiles()));
				for (File nam : pageFolderFiles){
					Log.d("D", "multiZippedImagesDownloadQueue download addPagesToDatabase 3 1 2 pageid " + id + " iinerfile name = " + nam.getName());
					int sizeX = 0;
					int sizeY = 0;
					int pageIdForInsert = 0;
					String columnsForPage = "pageId, type, base64image, sizeX, sizeY";
					String query = "";
					String values = "";
					String type = "";

					// The id is parsed once per file, so a non-numeric id throws only when its
					// folder exists and holds at least one file.
					pageIdForInsert = Integer.parseInt(id);
						// Decoded images give their real size, undecodable ones stay 0 by 0, and
						// the text PDF gets a fixed 100 by 100 without being decoded.
						if (!nam.getName().endsWith("pagetext.pdf")) {
							Bitmap bmap = BitmapFactory.decodeFile(nam.getAbsolutePath());
							if(bmap != null) {
								sizeX = bmap.getWidth();
								sizeY = bmap.getHeight();
							}
						} else {
							sizeX = 100;
							sizeY = 100;
						}
						
						if(nam.getName().endsWith("pagetext.pdf") || nam.getName().endsWith("text.gif")){
							type = "LT";
						} else if(nam.getName().endsWith("graph.jpg")){
							type = "LG";
						} else if(nam.getName().endsWith("low.jpg")){
							type = "LL";
						}

					// The files directory prefix is replaced by a dot, giving a path relative to
					// that directory. This path is what the base64image column stores.
					String imagePathCut = nam.getAbsolutePath().replace(BrasaVia.getInstance().getFilesDir().toString(), ".");
					Log.d("D", "multiZippedImagesDownloadQueue download addPagesToDatabase 3 1 3 base64Image = " + imagePathCut);
					values = "'" + pageIdForInsert  + "', '" + type + "', '" + imagePathCut + "', '" + sizeX + "', '" + sizeY + "'";
					query = "INSERT INTO images (" + columnsForPage + ") VALUES (" + values + ")";
					imageItem itemToInsert = new imageItem(pageIdForInsert, type, imagePathCut, sizeX, sizeY);
					imageItems.add(itemToInsert);
					Log.d("D", "multiZippedImagesDownloadQueue download addPagesToDatabase 3 1 4 query = " + query);
				}
			} else {
				Log.d("D", "multiZippedImagesDownloadQueue download addPagesToDatabase 3 2 pageid " + id + " folder DOES NOT exist");
				Log.d("D", "multiZippedImagesDownloadQueue download addPagesToDatabase 3 2 pageName " + pageName + " folder DOES NOT exist");
			}
		}

		Log.d("D", "multiZippedImagesDownloadQueue download addPagesToDatabase 4 INSERT Happening imageItems = " + imageItems.size());
		Log.d("D", "multiZippedImagesDownloadQueue download addPagesToDatabase IN UNZIP zipFileName imageItems Size = " + imageItems.size());
		// The database is opened once for all pages. With NO_LOCALIZED_COLLATORS and no create
		// flag, the file must already exist.
		SQLiteDatabase pagesDb = SQLiteDatabase.openDatabase(pagesDbLocation, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		try {
			pagesDb.beginTransaction();
			for (int qr = 0; qr < imageItems.size(); qr++) {
				imageItem itemInsert = imageItems.get(qr);
			    ContentValues cv = new ContentValues();
			    cv.put("pageId",itemInsert.getPageIdForInsert());
			    cv.put("type", itemInsert.getImageType());
			    cv.put("base64image", itemInsert.getBase64Image());
			    cv.put("sizeX", itemInsert.getWidth());
			    cv.put("sizeY", itemInsert.getHeight());
	
			    // insert reports a failing row by returning -1 rather than throwing, so the other
			    // rows still commit and the result flag still becomes true.
			    pagesDb.insert("images", null, cv);
			}
			Log.d("D", "multiZippedImagesDownloadQueue download addPagesToDatabase 4 INSERT Happening Before setTransactionsuccessful");
			pagesDb.setTransactionSuccessful();
			// The flag is set only after the transaction is marked successful. An empty item list
			// still commits an empty transaction and reports true.
			downloadSuccessful = true;
			Log.d("D", "multiZippedImagesDownloadQueue download addPagesToDatabase 4 INSERT Happening after setTransactionsuccessful");
		} catch (Exception e) {
			Log.d("D", "multiZippedImagesDownloadQueue download addPagesToDatabase 4 INSERT e = " + e);
		} finally {
			Log.d("D", "multiZippedImagesDownloadQueue download addPagesToDatabase 4 INSERT Happening end transaction");
			pagesDb.endTransaction();
		}
		pagesDb.close();
		// Notify brasavia web that it has been finished.
		try {
			// Any exception from dismissing the dialog is logged, so the web callbacks below still
			// run.
			BrasaVia.getInstance().downloadFile.dismissDialog();
		}catch (Exception e){
			Log.d("D", "Dismiss Null " + e);
		}
		// lun is passed to both web callbacks as their first argument, and whether the rows were
		// stored as their second.
		BrasaVia.executeJavascript(String.format("xc_msg_process_finished('%s',%s); xc_ajax_process_finished('%s',%s);",lun,downloadSuccessful,lun,downloadSuccessful));

	}

}
