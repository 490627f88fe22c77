// Stand-in for the AWS Android SDK's document-API Expression (not reachable here): an empty,
// unfiltered scan expression.
package com.amazonaws.mobileconnectors.dynamodbv2.document;

public class Expression {
}
