/*
 * Room data access interface for the pdf_file table: replacing inserts, deleting every row, and
 * reading every row.
 */
package com.valrotra.reading_engine.apis;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valrotra.reading_engine.Model.RoomPDFModelData;

import java.util.List;

@Dao
public interface PDFDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RoomPDFModelData roomPDFModelData);

    @Query("DELETE FROM pdf_file")
    void clearDataBase();

    @Query("SELECT * FROM pdf_file")
    List<RoomPDFModelData> getAll();
}
