// Stand-in for the AWS Android SDK's DynamoDB client (the service is not reachable here): it only
// keeps the region it is given; tables are read from local files by Table.
package com.amazonaws.services.dynamodbv2;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;

public class AmazonDynamoDBClient {

    private Region region;

    public AmazonDynamoDBClient(CognitoCachingCredentialsProvider credentialsProvider) {
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public Region getRegions() {
        return region;
    }
}
