/*
 * Holds one book's metadata as immutable strings and derives the local file path where its PDF is
 * stored. It is built either from a DynamoDB Document or from a RoomPDFModelData row. Both
 * constructors compute the path the same way, so a book loaded online or offline maps to the same
 * file. isFileExist checks that path on disk.
 */
package com.valrotra.reading_engine.Model;

import android.os.Build;
import android.util.Log;

import com.amazonaws.mobileconnectors.dynamodbv2.document.datatype.Document;

import java.io.File;

public class PDFModel {
    private final String mFileID;
    private final String mFileLink;
    private final String mFileTitle;
    private final String mFileThumb;
    private final String mFileDesc;
    private String mFileCategoryName;
    private final String mFileCategoryID;
    private final String mPath;

    /**
     * Root folder for media: devices at SDK 23 or lower whose model name lacks the given string
     * use the external SD path, and all others use the emulated storage path.
     */
    public static final String MEDIA_PATH = (Build.VERSION.SDK_INT <= 23 && !Build.MODEL.toLowerCase().contains("x96s")) ? "/mnt/external_sd/SensoryBox/" : "/storage/emulated/0/SensoryBox/";
    public static final String PDF_FOLDER_NAME = "PDF";
    public static final String PDF_PATH =  MEDIA_PATH + PDF_FOLDER_NAME + "/";

    public PDFModel(Document document){
        // Concatenating with "" turns a null result into the text "null" rather than leaving the
        // field null.
        this.mFileID = ""  +  document.get("PK").asString();
        this.mFileLink = ""  +  document.get("fileLink").asString();
        this.mFileTitle = ""  +  document.get("fileTitle").asString();
        this.mFileThumb = ""  +  document.get("thumbnail").asString();
        this.mFileDesc = ""  +  document.get("fileDescription").asString();
        this.mFileCategoryName = "" + document.get("categoryName").asString();
        this.mFileCategoryID = "" + document.get("categoryID").asString();
        // Keeps only the text after the last '/': a link ending in books/a.pdf gives PDF_PATH +
        // "a.pdf", while a link with no '/' gives lastIndexOf -1, so the whole link is used.
        this.mPath = PDF_PATH + mFileLink.substring(mFileLink.lastIndexOf('/') + 1);
    }

    public PDFModel(RoomPDFModelData roomPDFModelData){
        this.mFileID = ""  +  roomPDFModelData.getFileID();
        this.mFileLink = ""  +  roomPDFModelData.getFileLink();
        this.mFileTitle = ""  +  roomPDFModelData.getFileTitle();
        this.mFileThumb = ""  +  roomPDFModelData.getFileThumb();
        this.mFileDesc = ""  +  roomPDFModelData.getFileDesc();
        this.mFileCategoryName = "" + roomPDFModelData.getFileCategoryName();
        this.mFileCategoryID = "" + roomPDFModelData.getFileCategoryID();
        this.mPath = PDF_PATH + mFileLink.substring(mFileLink.lastIndexOf('/') + 1);
        Log.d("TAG", "PDFModel() called with: document = [" + mFileLink + "]");
        Log.d("TAG", "PDFModel() called with: document = [" + mPath + "]");
    }
    public String getFileThumb() {
        return mFileThumb;
    }

    public String getFileID() {
        return mFileID;
    }

    public String getFileLink() {
        return mFileLink;
    }
    public String getFilePath() {
        return mPath;
    }

    public boolean isFileExist() {
        if ((new File(getFilePath())).exists()){
            return true;
        }
        else return false;
    }
    public String getFileTitle() {
        return mFileTitle;
    }

    public String getFileCategory() {
        return mFileCategoryName;
    }

    public String getFileDesc() {
        return mFileDesc;
    }

    public String getFileCategoryID() {
        return mFileCategoryID;
    }
}
