// Stand-in for the AWS Android SDK's Region (not reachable here): a named region.
package com.amazonaws.regions;

public class Region {

    private final String name;

    private Region(String name) {
        this.name = name;
    }

    public static Region getRegion(Regions region) {
        return new Region(region.getName());
    }

    @Override
    public String toString() {
        return name;
    }
}
