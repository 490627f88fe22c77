/*
 * Gives the app one shared handle on a DynamoDB table, reached with credentials from a Cognito
 * identity pool. The first getInstance call builds the credentials provider and a client bound to
 * the US West 1 region, then loads the table description. Later calls return that same object and
 * ignore the context they pass. getFileByID and getBookLibrary both read through dbTable, so they
 * depend on loadTable having run.
 */
package com.valrotra.reading_engine;

import android.content.Context;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.dynamodbv2.document.Expression;
import com.amazonaws.mobileconnectors.dynamodbv2.document.Table;
import com.amazonaws.mobileconnectors.dynamodbv2.document.datatype.Document;
import com.amazonaws.mobileconnectors.dynamodbv2.document.datatype.Primitive;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

import java.util.List;

public class DatabaseAccess {

    private final String COGNITO_POOL_ID = "YOUR_COGNITO_IDENTITY_POOL_ID";
    // Region of your Cognito identity pool ID.
    private final Regions COGNITO_REGION = Regions.US_WEST_1;
    private final String sensoryBoxStreamingSamplesTable = "REpdfFilesInfo";
    private final String bookLibraryTable = "book";
    private Context context;
    private AmazonDynamoDBClient dbClient;
    private Table dbTable;
    private CognitoCachingCredentialsProvider credentialsProvider;


    /**
     * Reached only through getInstance. The steps run in order: provider, then client, then
     * region, then table.
     */
    private DatabaseAccess(Context context) {
        this.context = context;
        // Initialize the Amazon Cognito credentials provider
        credentialsProvider = new CognitoCachingCredentialsProvider(
                context,
                COGNITO_POOL_ID, // Identity pool ID
                COGNITO_REGION // Region
        );
        Log.d("TAG", "DatabaseAccess() called with: context = [" + credentialsProvider.getIdentityId() + "]");

        dbClient = new AmazonDynamoDBClient(credentialsProvider);
        dbClient.setRegion(Region.getRegion(Regions.US_WEST_1));
        Log.d("TAG", "DatabaseAccess() called with: context = [" + dbClient.getRegions() + "]");

        // Runs after setRegion, so the table is looked up in the region just set on the client.
        loadTable();
    }

    public void loadTable() {
        dbTable = Table.loadTable(dbClient, bookLibraryTable);
    }

    private static volatile DatabaseAccess instance;

    /**
     * Being synchronized makes the null check and the creation one step, so concurrent first calls
     * still build a single instance.
     */
    public static synchronized DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    public Document getFileByID(String fileId) {
        return dbTable.getItem(new Primitive(fileId));
    }

    public List<Document> getBookLibrary() {
        // A scan with an empty Expression applies no filter, and getAllResults collects every item
        // of the table into the returned list.
        return dbTable.scan(new Expression()).getAllResults();
    }

}
