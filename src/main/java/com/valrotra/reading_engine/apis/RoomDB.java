/*
 * Room database holding a local copy of the book library in one pdf_file table. addBooksToDataBase
 * wipes the table and refills it from a category map. getBooksLibraryFromLocalDatabase rebuilds a
 * map of the same shape from the stored rows. Both use the static instance, which only getInstance
 * assigns, so getInstance must run first.
 */
package com.valrotra.reading_engine.apis;

import android.content.Context;
import android.util.Log;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.valrotra.reading_engine.Model.PDFCategoryModel;
import com.valrotra.reading_engine.Model.PDFModel;
import com.valrotra.reading_engine.Model.RoomPDFModelData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Database(entities = {RoomPDFModelData.class}, version = 1, exportSchema = false)
public abstract class RoomDB extends RoomDatabase {

    private static RoomDB database;
    private static String DATABASE_NAME = "database";

    // Synchronized so the instance is built at most once. The application context keeps it from
    // holding on to an activity. Queries may run on the main thread, and a schema version change
    // with no migration wipes the data.
    public synchronized static RoomDB getInstance(Context context) {
        if (database == null) {
            database = Room.databaseBuilder(context.getApplicationContext(), RoomDB.class, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return database;
    }

    public abstract PDFDao pdfDao();


    // Clears the table, then inserts each book in its own transaction. The whole refill is not one
    // transaction, so a failure partway leaves only the rows inserted so far.
    public void addBooksToDataBase(HashMap<String, PDFCategoryModel> books) {
        database.pdfDao().clearDataBase();
        for (Map.Entry<String, PDFCategoryModel> eachBookCategory : books.entrySet()) {
            PDFCategoryModel pdfCategoryModel = eachBookCategory.getValue();
            Log.d("TAG", "Adding to database : value " + pdfCategoryModel);

            for (PDFModel eachPdfModel : pdfCategoryModel.getPdfModelList()) {
                RoomPDFModelData roomPDFModelData = new RoomPDFModelData();
                roomPDFModelData.setFileID(eachPdfModel.getFileID());
                roomPDFModelData.setFileTitle(eachPdfModel.getFileTitle());
                roomPDFModelData.setFileDesc(eachPdfModel.getFileDesc());
                roomPDFModelData.setFileThumb(eachPdfModel.getFileThumb());
                roomPDFModelData.setFileCategoryID(eachPdfModel.getFileCategoryID());
                // The model's category is stored as categoryName, and
                // getBooksLibraryFromLocalDatabase reads it back as the group name.
                roomPDFModelData.setFileCategoryName(eachPdfModel.getFileCategory());
                roomPDFModelData.setFileLink(eachPdfModel.getFileLink());
                database.pdfDao().insert(roomPDFModelData);
                Log.d("TAG", "addBooksToDataBase() called with: books = [[[" + eachPdfModel.getFileTitle() + "]");

            }
        }
    }

    // Groups rows by categoryID, taking each group's name from the first row seen. Rows with a
    // null category ID share one entry under the null key, and an empty table gives an empty map.
    public HashMap<String, PDFCategoryModel> getBooksLibraryFromLocalDatabase() {

        HashMap<String, PDFCategoryModel> allCategoryBooks = new HashMap<>();
        List<RoomPDFModelData> roomPDFModels = database.pdfDao().getAll();

        for (RoomPDFModelData eachPdfModelData : roomPDFModels) {
            PDFModel pdfModel = new PDFModel(eachPdfModelData);
            if (allCategoryBooks.containsKey(eachPdfModelData.getFileCategoryID())) {
                allCategoryBooks.get(eachPdfModelData.getFileCategoryID()).getPdfModelList().add(pdfModel);
            } else {
                PDFCategoryModel pdfCategoryModel = new PDFCategoryModel(eachPdfModelData.getFileCategoryName());
                pdfCategoryModel.getPdfModelList().add(pdfModel);
                allCategoryBooks.put(eachPdfModelData.getFileCategoryID(), pdfCategoryModel);

            }

        }
        return allCategoryBooks;
    }

}
