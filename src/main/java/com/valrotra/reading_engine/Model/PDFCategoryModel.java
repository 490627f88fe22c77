/*
 * Groups PDF books under one category name; the list starts empty and getPdfModelList returns the
 * live list, so callers fill it by adding to it.
 */
package com.valrotra.reading_engine.Model;

import java.util.ArrayList;
import java.util.List;

public class PDFCategoryModel {
    String categoryName;
    List<PDFModel> pdfModelList;
    public PDFCategoryModel(String categoryName){
        this.categoryName = categoryName;
        this.pdfModelList = new ArrayList<>();
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<PDFModel> getPdfModelList() {
        return pdfModelList;
    }
}
