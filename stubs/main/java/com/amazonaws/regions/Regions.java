// Stand-in for the AWS Android SDK's Regions enum (not reachable here): only the region the app uses.
package com.amazonaws.regions;

public enum Regions {
    US_WEST_1("us-west-1");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
