/*
 * Immutable name, role and profile link for one row of the players table, built by
 * DatabaseAccess.getSquad in that column order.
 */
package com.dorribex.saurov.bpl2019.database;

public class Player {
    private final String name;
    private final String role;
    private final String playerLink;

    public Player(String name, String role, String playerLink) {
        this.name = name;
        this.role = role;
        this.playerLink = playerLink;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public String getPlayerLink() {
        return playerLink;
    }
}
