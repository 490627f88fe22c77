// Stand-in for the AWS Android SDK's document-API Primitive (not reachable here): a string value.
package com.amazonaws.mobileconnectors.dynamodbv2.document.datatype;

public class Primitive {

    private final String value;

    public Primitive(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }
}
