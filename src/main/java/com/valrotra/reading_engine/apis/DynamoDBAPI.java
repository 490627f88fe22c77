/*
 * Reads book records through the DatabaseAccess singleton and turns them into app models. getItem
 * maps one record to a PDFModel, or null if the ID is not found. getBookLibrary groups every
 * record into one PDFCategoryModel per category ID.
 */
package com.valrotra.reading_engine.apis;

import android.content.Context;

import com.amazonaws.mobileconnectors.dynamodbv2.document.datatype.Document;
import com.valrotra.reading_engine.DatabaseAccess;
import com.valrotra.reading_engine.Model.PDFCategoryModel;
import com.valrotra.reading_engine.Model.PDFModel;

import java.util.HashMap;
import java.util.List;

public class DynamoDBAPI {

    private final Context mContext;
    private String TAG = DynamoDBAPI.class.getSimpleName();

    public DynamoDBAPI(Context context) {
        this.mContext = context;
    }

    public PDFModel getItem(String uid) {
        Document item = DatabaseAccess.getInstance(mContext).getFileByID(uid);
        if (item != null) {
            return new PDFModel(item);
        }
        return null;
    }
    public HashMap<String, PDFCategoryModel> getBookLibrary() {
        List<Document> bookData = DatabaseAccess.getInstance(mContext).getBookLibrary();
        HashMap<String, PDFCategoryModel> bookLibrary = new HashMap<>();
        // Grouping example: records A (category 1), B (category 2) and C (category 1) give {1: [A,
        // C], 2: [B]}. Each category's name comes from the first record seen with that ID, and the
        // HashMap keeps no category order.
        for (Document document : bookData) {
            PDFModel pdfModel = new PDFModel(document);
            if (bookLibrary.containsKey(document.get("categoryID").asString())) {
                bookLibrary.get(document.get("categoryID").asString()).getPdfModelList().add(pdfModel);
            } else {
                PDFCategoryModel pdfCategoryModel = new PDFCategoryModel(document.get("categoryName").asString());
                pdfCategoryModel.getPdfModelList().add(pdfModel);
                bookLibrary.put(document.get("categoryID").asString(), pdfCategoryModel);
            }
        }
        return bookLibrary;
    }

}
