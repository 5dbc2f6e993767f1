/*
 * Registers the image files of every page folder of an issue in that issue's pages database.
 * execute ignores its argument: it lists the parent folder of the configured path, sorts the
 * entries, and picks the pages.db file among them. It then walks the sorted entries, gives each
 * page folder a pageId from its position, and queues one imageItem per file. After each entry the
 * queued items are written in a transaction and the queue is emptied, so each folder's rows commit
 * separately.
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
import java.util.Comparator;
import java.util.LinkedList;

public class addFirstPagesToDatabase implements Callback {
	String filenamesPlusPageId;
	String finalBaseLocalUrl4;
	String pagesDbLocation = "";
	String lun;
	public addFirstPagesToDatabase(String filenamesPlusPageId , String finalBaseLocalUrl4, String lun) {
		this.filenamesPlusPageId = filenamesPlusPageId;
		this.finalBaseLocalUrl4 = finalBaseLocalUrl4;
		this.lun = lun;
	}
	@Override
	public void execute(Boolean result) {
		Boolean downloadSuccessful = false;
		Log.d("D", "addFirstPagesToDatabase call 1");
		
		Log.d("D", "addFirstPagesToDatabase call 2 finalBaseLocalUrl4 = " + finalBaseLocalUrl4 + " filenamesPlusPageId = " + filenamesPlusPageId + " lun = " + lun);
		File finalBaseLocalUrl4DatabaseDestDir = new File(finalBaseLocalUrl4);				
		// The database and the page folders sit beside the configured path, so the search runs in
		// its parent. A path with no parent makes getParent return null, and the File constructor
		// then throws.
		File issueFolder = new File(finalBaseLocalUrl4DatabaseDestDir.getParent());
		ArrayList<File> filesForDB = new ArrayList<File>(Arrays.asList(issueFolder.listFiles()));
		// Page folders are taken in name order, shorter names first, so "p2" comes before "p10".
		filesForDB.sort(Comparator.comparing((File f) -> f.getName().length()).thenComparing(File::getName));
		Object[] listOfFiles = filesForDB.toArray();
		LinkedList<imageItem> imageItems = new LinkedList<imageItem>();
		
		for(int i = 0;i < listOfFiles.length; i++){
			Log.d("D", "addFirstPagesToDatabase call 3 listOfFiles[" + i + "] = " + listOfFiles[i]);
		}
		
		// A name matches if it contains pages.db but not journal, which keeps a SQLite journal
		// such as pages.db-journal from being chosen. If several names match, the last one in
		// sorted order wins.
		for (Object fileFindDb : listOfFiles){
			if(fileFindDb.toString().contains("pages.db") && !fileFindDb.toString().contains("journal")){
				Log.d("D", "addFirstPagesToDatabase call 4 fileFindDb.toString() = " + fileFindDb.toString());
				pagesDbLocation = fileFindDb.toString();
			}
		}
		File pagesDb = new File(pagesDbLocation);
		
		// Nothing is read or written unless the chosen path names an existing file. openDatabase
		// below is called without a create flag.
		if(pagesDb.exists()){
			Log.d("D", "addFirstPagesToDatabase call 5 pagesDb exists");
			int tempPageId = 0;
			int pageIdForInsert = 0;
			// This loop runs over every sorted entry, plain files included. The database block at
			// the end of its body runs once per entry, so an entry that adds no items just opens
			// and commits an empty transaction.
			for(int k = 0 ; k < filesForDB.size(); k++){
				File pageFolder = new File(filesForDB.get(k).toString());
				// Every folder without ".db" in its path counts as a page folder, and its position
				// among such folders in name order becomes its pageId, starting at 1.
				if(!pageFolder.toString().contains(".db") && pageFolder.isDirectory()){
					// With entries p1, p2, p10 and pages.db, the folders get pageIds 1, 2 and 3,
					// and pages.db is skipped by the .db test.
					tempPageId++;
					ArrayList<File> pageFolderFiles = new ArrayList<File>(Arrays.asList(pageFolder.listFiles()));
				
					for(int l = 0 ; l < pageFolderFiles.size(); l++){
						Log.d("D", "addFirstPagesToDatabase call 6 for folder " + pageFolder.getName() + " temp id = " + tempPageId + " pageFiles i = " + pageFolderFiles.get(l).getName());
					}
					for (File nam : pageFolderFiles){
						int sizeX = 0;
						int sizeY = 0;
						String columnsForPage = "pageId, type, base64image, sizeX, sizeY";
						String query = "";
						String type = "";				
						pageIdForInsert = tempPageId;
						
						// Sizes come from decoding each image. A file that BitmapFactory cannot
						// decode keeps 0 by 0, and the text PDF is not decoded but gets a fixed
						// 100 by 100.
						if(!nam.getName().endsWith("pagetext.pdf")){
							Bitmap bmap = BitmapFactory.decodeFile(nam.getAbsolutePath());
							if(bmap != null) {
								sizeX = bmap.getWidth();
								sizeY = bmap.getHeight();
							}
						} else {
							sizeX = 100;
							sizeY = 100;
						}
						
						// The type code follows the file suffix. A file that matches none of these
						// suffixes is still queued, with an empty type.
						if(nam.getName().endsWith("pagetext.pdf") || nam.getName().endsWith("text.gif")){
							type = "LT";
						} else if(nam.getName().endsWith("graph.jpg")){
							type = "LG";
						} else if(nam.getName().endsWith("low.jpg")){
							type = "LL";
						}
						
						// stored path is relative to the app's files directory
						String imagePathCut = nam.getAbsolutePath().replace(BrasaVia.getInstance().getFilesDir().toString(), ".");
						// This SQL string is only logged; the rows are written
						// through ContentValues below.
						String values = "'" + pageIdForInsert  + "', '" + type + "', '" + imagePathCut + "', '" + sizeX + "', '" + sizeY + "'";
						query = "INSERT INTO images (" + columnsForPage + ") VALUES (" + values + ")";
						// The base64image column receives this relative path, not encoded image
						// data.
						imageItem itemToInsert = new imageItem(pageIdForInsert, type, imagePathCut, sizeX, sizeY);
						imageItems.add(itemToInsert);
						Log.d("D", "addFirstPagesToDatabase call 7 query = " + query);
					}
						
				}
				// NO_LOCALIZED_COLLATORS opens the file read-write without setting up locale
				// collation. The handle is opened and closed again for each entry of the outer
				// loop.
				SQLiteDatabase pagesDbCopy = SQLiteDatabase.openDatabase(pagesDbLocation, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
					try {
						pagesDbCopy.beginTransaction();
						for (int qr = 0; qr < imageItems.size(); qr++) {
							imageItem itemInsert = imageItems.get(qr);
						    ContentValues cv = new ContentValues();
						    cv.put("pageId",itemInsert.getPageIdForInsert());
						    cv.put("type", itemInsert.getImageType());
						    cv.put("base64image", itemInsert.getBase64Image());
						    cv.put("sizeX", itemInsert.getWidth());
						    cv.put("sizeY", itemInsert.getHeight());
				
						    // insert returns -1 on an SQL error instead of throwing, so one failed
						    // row does not stop the others from committing.
						    pagesDbCopy.insert("images", null, cv);
						}
						Log.d("D", "addFirstPagesToDatabase call 8 INSERT Happening Before setTransactionsuccessful");
						pagesDbCopy.setTransactionSuccessful();
						// committed items must not be inserted again on the next folder
						imageItems.clear();
						Log.d("D", "addFirstPagesToDatabase call 8 INSERT Happening after setTransactionsuccessful");
					} catch (Exception e) {
						Log.d("D", "addFirstPagesToDatabase call 8 INSERT e = " + e);
					} finally {
						Log.d("D", "addFirstPagesToDatabase call 8 INSERT Happening end transaction");
						// endTransaction commits only if setTransactionSuccessful ran; otherwise
						// it rolls back.
						pagesDbCopy.endTransaction();
					}
					pagesDbCopy.close();
					Log.d("D", "addFirstPagesToDatabase call 9 INSERT Happening end transaction ALL OK?");

			}
			
		} else {
			Log.d("D", "addFirstPagesToDatabase call 5 pagesDb does not exist");
		}
	}

}
