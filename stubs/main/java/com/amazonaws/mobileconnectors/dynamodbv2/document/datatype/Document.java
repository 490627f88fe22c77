// Stand-in for the AWS Android SDK's document-API Document (not reachable here): one table item
// read from a JSON object; a missing attribute gives null, as in the service's documents.
package com.amazonaws.mobileconnectors.dynamodbv2.document.datatype;

import org.json.JSONObject;

public class Document {

    private final JSONObject attributes;

    public Document(JSONObject attributes) {
        this.attributes = attributes;
    }

    public Primitive get(String attributeName) {
        return attributes.has(attributeName) ? new Primitive(attributes.optString(attributeName)) : null;
    }
}
