/*
 * Checks, under Robolectric, three rules of the library. DynamoDBAPI groups the book table into
 * categories; RoomDB replaces its cache rather than appending and reads it back grouped the same
 * way; PDFModel derives a local file path from the link. Tables come from
 * ReaderJobsTest.writeTable, and describe reduces a library to comparable strings.
 */
package com.valrotra.reading_engine;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.valrotra.reading_engine.Model.PDFCategoryModel;
import com.valrotra.reading_engine.Model.PDFModel;
import com.valrotra.reading_engine.Model.RoomPDFModelData;
import com.valrotra.reading_engine.apis.DynamoDBAPI;
import com.valrotra.reading_engine.apis.RoomDB;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the library rests on: grouping by category, the Room cache and the local file path. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {
    /**
     * Robolectric's application supplies the context for DynamoDBAPI and RoomDB.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dynamoDbBooksAreGroupedByCategoryIdAndNamedByTheFirstBook() throws Exception {
        // b1 and b2 share c1 but carry different names. The expected "Stories" shows that the
        // category takes the name of the first book listed.
        ReaderJobsTest.writeTable(new JSONArray().put(book("b1", "c1", "Stories")).put(book("b2", "c1", "Tales"))
                .put(book("b3", "c2", "Numbers")));

        assertEquals(Map.of("c1", "Stories: [b1, b2]", "c2", "Numbers: [b3]"), describe(new DynamoDBAPI(app).getBookLibrary()));
    }

    @Test
    public void roomCacheIsReplacedAndGroupedTheSameWay() throws Exception {
        RoomDB roomDB = RoomDB.getInstance(app);
        ReaderJobsTest.writeTable(new JSONArray().put(book("b1", "c1", "Stories")).put(book("b2", "c2", "Numbers")));
        roomDB.addBooksToDataBase(new DynamoDBAPI(app).getBookLibrary());
        // The second table has none of the first books. After the second addBooksToDataBase, a
        // cache equal to online proves that b1 and b2 were removed.
        ReaderJobsTest.writeTable(new JSONArray().put(book("b3", "c3", "Animals")).put(book("b4", "c3", "Animals")));
        HashMap<String, PDFCategoryModel> online = new DynamoDBAPI(app).getBookLibrary();
        roomDB.addBooksToDataBase(online);

        HashMap<String, PDFCategoryModel> cached = roomDB.getBooksLibraryFromLocalDatabase();
        assertEquals(describe(online), describe(cached));
        // c3 holds b3 and b4. The first model read back is b3, with every field mapped and the
        // path built from the link's last segment.
        PDFModel stored = cached.get("c3").getPdfModelList().get(0);
        assertEquals(List.of("b3", "Title b3", "http://127.0.0.1/b3.pdf", "http://127.0.0.1/b3.png", "About b3",
                        "Animals", "c3", PDFModel.PDF_PATH + "b3.pdf"),
                List.of(stored.getFileID(), stored.getFileTitle(), stored.getFileLink(), stored.getFileThumb(),
                        stored.getFileDesc(), stored.getFileCategory(), stored.getFileCategoryID(), stored.getFilePath()));
    }

    @Test
    public void localPathKeepsOnlyTheLinksLastSegment() {
        RoomPDFModelData data = new RoomPDFModelData();
        data.setFileLink("http://127.0.0.1/books/a/book.pdf");
        assertEquals(PDFModel.PDF_PATH + "book.pdf", new PDFModel(data).getFilePath());

        // A link without a slash is kept whole as the file name.
        data.setFileLink("plain.pdf");
        assertEquals(PDFModel.PDF_PATH + "plain.pdf", new PDFModel(data).getFilePath());
    }

    private static JSONObject book(String id, String categoryId, String categoryName) throws Exception {
        // Links point at the loopback address and are never fetched here.
        return new JSONObject().put("PK", id).put("fileTitle", "Title " + id).put("categoryID", categoryId)
                .put("categoryName", categoryName).put("fileDescription", "About " + id)
                .put("fileLink", "http://127.0.0.1/" + id + ".pdf").put("thumbnail", "http://127.0.0.1/" + id + ".png");
    }

    /** Each category id with "name: [book ids]". */
    private static Map<String, String> describe(HashMap<String, PDFCategoryModel> library) {
        // A HashMap, so only category ids count, not their order; book order inside a category is
        // kept in the list text.
        Map<String, String> described = new HashMap<>();
        for (Map.Entry<String, PDFCategoryModel> category : library.entrySet()) {
            List<String> ids = new ArrayList<>();
            for (PDFModel pdfModel : category.getValue().getPdfModelList()) {
                ids.add(pdfModel.getFileID());
            }
            described.put(category.getKey(), category.getValue().getCategoryName() + ": " + ids);
        }
        return described;
    }
}
