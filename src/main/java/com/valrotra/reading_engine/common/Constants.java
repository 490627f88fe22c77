package com.valrotra.reading_engine.common;

import com.valrotra.reading_engine.Model.PDFModel;

public class Constants {
    /**
     * Folder of the downloaded book thumbnails; only this last level is created on demand, so
     * PDFModel.MEDIA_PATH must already exist.
     */
    public static final String AppPATH = PDFModel.MEDIA_PATH + "ReadingEngine/";
}
