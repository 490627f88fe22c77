// Stand-in for the AWS Android SDK's document-API Search (not reachable here): the items a scan
// found.
package com.amazonaws.mobileconnectors.dynamodbv2.document;

import com.amazonaws.mobileconnectors.dynamodbv2.document.datatype.Document;

import java.util.List;

public class Search {

    private final List<Document> results;

    Search(List<Document> results) {
        this.results = results;
    }

    /**
     * The list is complete here; the SDK's Search fetches the remaining pages first.
     */
    public List<Document> getAllResults() {
        return results;
    }
}
