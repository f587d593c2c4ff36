/*
 * Immutable name, city and link for one row of the venues table, built by DatabaseAccess.getVenues
 * in that column order.
 */
package com.dorribex.saurov.bpl2019.database;

public class Venue {
    private final String name;
    private final String city;
    private final String link;

    public Venue(String name, String city, String link) {
        this.name = name;
        this.city = city;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getLink() {
        return link;
    }
}
