/*
 * Mutable, serializable record of one book's fields, with a getter and setter per field; PDFModel
 * copies every field except ID from it. It repeats the path constants of PDFModel with the same
 * expressions, so both yield the same folder.
 */
package com.valrotra.reading_engine.Model;

import android.os.Build;

import java.io.Serializable;

public class RoomPDFModelData implements Serializable {
    /**
     * Integer key kept apart from mFileID, the string file identifier; it is not carried over into
     * PDFModel.
     */
    private int ID;

    private String mFileID;

    private String mFileLink;

    private String mFileTitle;

    private String mFileThumb;

    private String mFileDesc;

    private String mFileCategoryID;

    private String mFileCategoryName;

    /**
     * Same choice as in PDFModel: SDK 23 or lower without the given model string selects the SD
     * card path, and any other device selects the emulated storage path.
     */
    public static final String MEDIA_PATH = (Build.VERSION.SDK_INT <= 23 && !Build.MODEL.toLowerCase().contains("x96s")) ? "/mnt/external_sd/SensoryBox/" : "/storage/emulated/0/SensoryBox/";
    public static final String PDF_FOLDER_NAME = "PDF";
    public static final String PDF_PATH =  MEDIA_PATH + PDF_FOLDER_NAME + "/";

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getFileID() {
        return mFileID;
    }

    public void setFileID(String mFileID) {
        this.mFileID = mFileID;
    }

    public String getFileLink() {
        return mFileLink;
    }

    public void setFileLink(String mFileLink) {
        this.mFileLink = mFileLink;
    }

    public String getFileTitle() {
        return mFileTitle;
    }

    public void setFileTitle(String mFileTitle) {
        this.mFileTitle = mFileTitle;
    }

    public String getFileThumb() {
        return mFileThumb;
    }

    public void setFileThumb(String mFileThumb) {
        this.mFileThumb = mFileThumb;
    }

    public String getFileDesc() {
        return mFileDesc;
    }

    public void setFileDesc(String mFileDesc) {
        this.mFileDesc = mFileDesc;
    }

    public String getFileCategoryID() {
        return mFileCategoryID;
    }

    public void setFileCategoryID(String mFileCategoryID) {
        this.mFileCategoryID = mFileCategoryID;
    }

    public String getFileCategoryName() {
        return mFileCategoryName;
    }

    public void setFileCategoryName(String mFileCategoryName) {
        this.mFileCategoryName = mFileCategoryName;
    }
}
