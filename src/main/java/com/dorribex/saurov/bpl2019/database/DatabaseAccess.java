/*
 * Wraps one SQLite database, opened through DatabaseOpenHelper, behind a per-application singleton
 * and turns its rows into Match, Team, Player and Venue objects. A caller gets the instance, calls
 * open to fetch a writable handle into a shared field, runs queries and then calls close. Each
 * list query returns rows in id order and closes its cursor before returning. The match queries
 * share one column list and one row-mapping method.
 */
package com.dorribex.saurov.bpl2019.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Single access point to the bundled database. Callers open it, run their queries and close it.
 */
public class DatabaseAccess {
    /**
     * The column order here is the order matches() reads by index: 0 match_no, 1 team1, 2 team2, 3
     * date, 4 time, 5 link. Callers append WHERE, ORDER BY and LIMIT to it.
     */
    private static final String MATCH_COLUMNS = "SELECT match_no, team1, team2, date, time, link FROM matches";

    private static DatabaseAccess instance;
    private final Context context;
    private final SQLiteOpenHelper openHelper;
    /**
     * Null until open runs. Every query dereferences it, so a query made before open throws
     * NullPointerException.
     */
    private SQLiteDatabase database;

    private DatabaseAccess(Context context) {
        this.context = context;
        this.openHelper = new DatabaseOpenHelper(context);
    }

    /**
     * One instance for the application; a new application (a fresh process) gets a new one.
     */
    public static synchronized DatabaseAccess getInstance(Context context) {
        // Keying on the application context means no activity is held in the static field. A
        // different application context replaces the instance and its helper.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new DatabaseAccess(appContext);
        }
        return instance;
    }

    public void open() {
        database = openHelper.getWritableDatabase();
    }

    public void close() {
        if (database != null) {
            database.close();
        }
    }

    public List<Match> getRecentMatches(String date1, String date2) {
        return matches(MATCH_COLUMNS + " WHERE date = ? OR date = ? ORDER BY id", date1, date2);
    }

    public Match getFirstMatch() {
        // LIMIT 1 gives at most one row. On an empty table, get(0) throws
        // IndexOutOfBoundsException.
        return matches(MATCH_COLUMNS + " ORDER BY id LIMIT 1").get(0);
    }

    public List<Match> getAllMatches() {
        return matches(MATCH_COLUMNS + " ORDER BY id");
    }

    public List<Match> getTeamMatches(int teamId) {
        // Both placeholders take the same id, so a match counts whether the team is listed first
        // or second. For example, team 2 matches rows with team1 = 2 or team2 = 2.
        String id = String.valueOf(teamId);
        return matches(MATCH_COLUMNS + " WHERE team1 = ? OR team2 = ? ORDER BY id", id, id);
    }

    public String getTeamName(int teamId) {
        Cursor cursor = database.rawQuery("SELECT name FROM teams WHERE id = ?",
                new String[]{String.valueOf(teamId)});
        // moveToFirst is false when no team has that id, and the method then returns null.
        String name = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return name;
    }

    public List<Team> getTeams() {
        List<Team> teams = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT id, name FROM teams ORDER BY id", null);
        while (cursor.moveToNext()) {
            teams.add(new Team(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return teams;
    }

    public List<Player> getSquad(int teamId) {
        List<Player> players = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT name, role, link FROM players WHERE team_id = ? ORDER BY id",
                new String[]{String.valueOf(teamId)});
        while (cursor.moveToNext()) {
            players.add(new Player(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return players;
    }

    public List<Venue> getVenues() {
        List<Venue> venues = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT name, city, link FROM venues ORDER BY id", null);
        while (cursor.moveToNext()) {
            venues.add(new Venue(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return venues;
    }

    /**
     * Binds args to the ? placeholders in order; with no args, the varargs parameter passes an
     * empty array. Rows become Match objects in cursor order.
     */
    private List<Match> matches(String sql, String... args) {
        List<Match> matches = new ArrayList<>();
        Cursor cursor = database.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            matches.add(new Match(cursor.getString(0), cursor.getInt(1), cursor.getInt(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        return matches;
    }
}
