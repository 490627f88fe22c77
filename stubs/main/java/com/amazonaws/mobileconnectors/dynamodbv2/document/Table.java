// Stand-in for the AWS Android SDK's document-API Table (DynamoDB is not reachable here): table T is
// the local file T.json, a JSON array of objects with string attributes, in the folder named by the
// system property DIR_PROPERTY. The file is read again at every call.
package com.amazonaws.mobileconnectors.dynamodbv2.document;

import com.amazonaws.mobileconnectors.dynamodbv2.document.datatype.Document;
import com.amazonaws.mobileconnectors.dynamodbv2.document.datatype.Primitive;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class Table {

    public static final String DIR_PROPERTY = "dynamodb.local.dir";
    private static final String HASH_KEY = "PK";

    private final File file;

    private Table(File file) {
        this.file = file;
    }

    public static Table loadTable(AmazonDynamoDBClient client, String tableName) {
        String dir = System.getProperty(DIR_PROPERTY);
        if (dir == null) {
            throw new IllegalStateException("System property " + DIR_PROPERTY + " is not set");
        }
        File file = new File(dir, tableName + ".json");
        if (!file.isFile()) {
            throw new IllegalStateException("Table not found: " + tableName + " (" + file + ")");
        }
        return new Table(file);
    }

    /**
     * The key attribute is always PK here; the SDK takes it from the table's description.
     */
    public Document getItem(Primitive hashKey) {
        for (Document item : readItems()) {
            if (hashKey.asString().equals(item.get(HASH_KEY).asString())) {
                return item;
            }
        }
        return null;
    }

    /**
     * The expression is ignored, so every item comes back.
     */
    public Search scan(Expression expression) {
        return new Search(readItems());
    }

    private List<Document> readItems() {
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            JSONArray array = new JSONArray(text);
            List<Document> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                items.add(new Document(array.getJSONObject(i)));
            }
            return items;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read table file " + file, e);
        }
    }
}
