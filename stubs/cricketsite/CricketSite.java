// Stand-in for the cricket site that the app scrapes, which can't be reached from these machines:
// a small HTTP server on this machine serving the points table and player pages at the paths the
// app asks for, laid out the way CricbuzzScraper reads them. Its data is invented sample data.
// Start it by hand with: java stubs/cricketsite/CricketSite.java [port]   (default 8089)
package cricketsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class CricketSite {

    public static final String POINTS_TABLE_PATH = "/cricket-series/2772/bangladesh-premier-league-2019/points-table";
    public static final String PLAYER_PATH = "/cricket-stats/player/";

    private static final String[] STAT_COLUMNS = {"Test", "ODI", "T20I", "IPL"};

    /** team, matches, won, lost, no result, points, net run rate */
    private static final String[][] STANDINGS = {
            {"Rangpur Riders", "6", "5", "1", "0", "10", "+1.105"},
            {"Dhaka Dynamites", "6", "4", "2", "0", "8", "+0.612"},
            {"Comilla Victorians", "6", "4", "2", "0", "8", "+0.233"},
            {"Chittagong Vikings", "6", "3", "3", "0", "6", "-0.087"},
            {"Khulna Titans", "6", "2", "4", "0", "4", "-0.315"},
            {"Rajshahi Kings", "6", "2", "4", "0", "4", "-0.640"},
            {"Sylhet Sixers", "6", "1", "5", "0", "2", "-0.902"},
    };

    /** A player the site has a profile for. */
    static final class Profile {
        final boolean withImage;
        final Map<String, String> basic = new LinkedHashMap<>();
        final String[][] batting;
        final String[][] bowling;
        final String description;

        Profile(boolean withImage, String[] basic, String[][] batting, String[][] bowling, String description) {
            this.withImage = withImage;
            for (int i = 0; i < basic.length; i += 2) {
                this.basic.put(basic[i], basic[i + 1]);
            }
            this.batting = batting;
            this.bowling = bowling;
            this.description = description;
        }
    }

    private static final Map<String, Profile> PROFILES = new LinkedHashMap<>();

    static {
        PROFILES.put("8001", new Profile(true,
                new String[]{"Born", "Mar 20, 1989 (29 years)", "Age", "29 years", "Bat Style", "Left Handed Bat",
                        "Bowl Style", "Right-arm offbreak", "Teams", "Bangladesh, Comilla Victorians",
                        "Name", "Tamim Rahman"},
                new String[][]{{"Matches", "12", "80", "41", "0"}, {"Runs", "701", "2630", "1002", "0"},
                        {"Highest", "128", "154", "103*", "0"}},
                new String[][]{{"Matches", "12", "80", "41", "0"}, {"Wickets", "0", "0", "1", "0"}},
                "<p>An opening batsman from Chittagong, known for his <b>attacking</b> starts.</p>"));
        PROFILES.put("8005", new Profile(false,
                new String[]{"Born", "Jul 2, 1991 (27 years)", "Age", "27 years", "Bat Style", "Right Handed Bat",
                        "Bowl Style", "Left-arm orthodox", "Teams", "Bangladesh A, Dhaka Dynamites",
                        "Name", "Shakil Hasan"},
                new String[][]{{"Matches", "3", "25", "30", "4"}, {"Runs", "98", "512", "421", "37"}},
                new String[][]{{"Matches", "3", "25", "30", "4"}, {"Wickets", "5", "31", "36", "3"},
                        {"Economy", "3.41", "4.90", "7.02", "8.10"}},
                "<p>A spin-bowling all-rounder from Dhaka.</p>"));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Cricket site stand-in on http://127.0.0.1:" + port + POINTS_TABLE_PATH
                + " and http://127.0.0.1:" + port + PLAYER_PATH + "<id>");
    }

    /** Starts the stand-in on 127.0.0.1 at the given port (0 for any free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", CricketSite::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        int status = 200;
        if (path.equals(POINTS_TABLE_PATH)) {
            body = page(pointsTable());
        } else if (path.startsWith(PLAYER_PATH)) {
            Profile profile = PROFILES.get(path.substring(PLAYER_PATH.length()));
            // The site answers for any id; only players it knows get the profile block.
            body = page(profile == null ? "<div class=\"cb-list-item\">No profile found</div>" : profile(profile));
        } else {
            status = 404;
            body = page("Not found");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String page(String content) {
        return "<!DOCTYPE html><html><head><title>Cricket</title></head><body>" + content + "</body></html>";
    }

    private static String pointsTable() {
        StringBuilder html = new StringBuilder("<h1>Points Table</h1><table class=\"table cb-srs-pnts\"><thead><tr>");
        for (String head : new String[]{"Team", "M", "W", "L", "NR", "Pts", "NRR"}) {
            html.append("<th>").append(head).append("</th>");
        }
        html.append("</tr></thead><tbody>");
        for (String[] standing : STANDINGS) {
            html.append(row(standing));
        }
        return html.append("</tbody></table><table class=\"table\"><tr><td>Other</td></tr></table>").toString();
    }

    /** The #playerProfile block: [image item], basic table, then header/stats pairs and the description. */
    private static String profile(Profile profile) {
        StringBuilder html = new StringBuilder("<div id=\"playerProfile\">");
        if (profile.withImage) {
            // This image path is not one of the paths that handle serves, so a request for it gets
            // the 404 page rather than an image.
            html.append("<div class=\"cb-list-item\"><img src=\"/images/player.jpg\"></div>");
        }
        html.append("<div class=\"cb-list-item\"><table>");
        for (Map.Entry<String, String> entry : profile.basic.entrySet()) {
            html.append(row(entry.getKey(), entry.getValue()));
        }
        html.append("</table></div>");
        html.append("<div class=\"cb-list-header\">Batting Career Summary</div>").append(stats(profile.batting));
        html.append("<div class=\"cb-list-header\">Bowling Career Summary</div>").append(stats(profile.bowling));
        html.append("<div class=\"cb-list-header\">Profile</div><div class=\"cb-list-item\"><div class=\"list-content\">")
                .append(profile.description).append("</div></div>");
        return html.append("</div>").toString();
    }

    private static String stats(String[][] rows) {
        StringBuilder html = new StringBuilder("<div class=\"cb-list-item\"><table><tr><th></th>");
        for (String column : STAT_COLUMNS) {
            html.append("<th class=\"player-stats-header\">").append(column).append("</th>");
        }
        html.append("</tr></table><table>");
        for (String[] values : rows) {
            html.append(row(values));
        }
        return html.append("</table></div>").toString();
    }

    private static String row(String... values) {
        StringBuilder html = new StringBuilder("<tr>");
        for (String value : values) {
            html.append("<td>").append(value).append("</td>");
        }
        return html.append("</tr>").toString();
    }
}
