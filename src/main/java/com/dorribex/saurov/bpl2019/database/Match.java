/*
 * Immutable value for one row of the matches table, filled by DatabaseAccess in column order and
 * read through getters. team1 and team2 hold team ids, not names.
 */
package com.dorribex.saurov.bpl2019.database;

/**
 * One fixture. Date ("MMM d y") and time ("hh:mm a") are stored as text in GMT+05:30.
 */
public class Match {
    private final String matchNo;
    /**
     * Compared with teams.id by getTeamMatches; getTeamName turns one into a name.
     */
    private final int team1;
    private final int team2;
    private final String date;
    private final String time;
    private final String matchLink;

    public Match(String matchNo, int team1, int team2, String date, String time, String matchLink) {
        this.matchNo = matchNo;
        this.team1 = team1;
        this.team2 = team2;
        this.date = date;
        this.time = time;
        this.matchLink = matchLink;
    }

    public String getMatchNo() {
        return matchNo;
    }

    public int getTeam1() {
        return team1;
    }

    public int getTeam2() {
        return team2;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getMatchLink() {
        return matchLink;
    }
}
