package de.lansano.ice;

import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.lansano.ice.controller.Update;
import de.lansano.ice.controller.Utils;
import de.lansano.ice.gui.activities.SubMainActivity;

/** Test data in the server's JSON form, a data server on loopback, and the league screen's start. */
public final class Fixture implements AutoCloseable {

    /**
     * The parameter row: "time" becomes the saved update time, and "adIntervall" is stored in the
     * preferences (UpdateTest expects 5).
     */
    public static final String PARA = "{\"time\":\"2016-05-07 14:10:00\",\"adIntervall\":5}";

    private final HttpServer server;
    /**
     * Volatile: the server thread reads answer and hold and writes lastRequest while the test
     * thread does the reverse.
     */
    public volatile String answer;
    public volatile String lastRequest;
    /** The server answers once this is counted down; a test may set one that holds the answer. */
    public volatile CountDownLatch hold = new CountDownLatch(0);

    /**
     * Starts a server on loopback answering every request with the given body, and points the app at
     * it. It answers after a network's delay: support-v4 23.1.1 loses a loader restart that comes
     * while two loads of the same loader still run, as an instant update on start would bring.
     */
    public Fixture(String answer) throws IOException {
        this.answer = answer;
        // Port 0 lets the system pick a free port, read back below; backlog 0 takes the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Read before waiting, so lastRequest is set even while the answer is held.
            lastRequest = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                hold.await();
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag; the answer is still sent.
                Thread.currentThread().interrupt();
            }
            // Reads the field, not the constructor argument, so a test can change the answer
            // between requests.
            byte[] body = this.answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Device.updateServer("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @Override
    public void close() {
        // Stops at once. Afterwards the app still points at this port, where nothing listens.
        server.stop(0);
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores the given data through Update, as the app's update does. */
    public static int load(String json) throws IOException {
        // The server lives only for this one update; returns getUpdateVar's result, negative for
        // answers that cannot be stored.
        try (Fixture fixture = new Fixture(json)) {
            return new Update(app()).getUpdateVar();
        }
    }

    /** Starts the league screen with a connected network and no update due; tab may be null. */
    public static ActivityController<SubMainActivity> league(String liga, Integer tab) {
        Device.network(true);
        // Saving the update time now means no update is due when the screen starts.
        Utils.saveUpdateTime(app());
        return start(liga, tab);
    }

    /** Starts the league screen as another app would: with the extra "liga" and, if given, "g". */
    public static ActivityController<SubMainActivity> start(String liga, Integer tab) {
        Intent intent = new Intent(app(), SubMainActivity.class).putExtra("liga", liga);
        if (tab != null)
            intent.putExtra("g", tab);
        return Robolectric.buildActivity(SubMainActivity.class, intent).setup();
    }

    public static String json(String para, String spiel, String tabelle, String scorer, String incident) {
        // Each section's rows go into a JSON array; "" gives an empty array.
        return "{\"para\":[" + para + "],\"spiel\":[" + spiel + "],\"tabelle\":[" + tabelle
                + "],\"scorer\":[" + scorer + "],\"incident\":[" + incident + "]}";
    }

    /** goals: total, then periods 1 to 5, home and away each, e.g. "4 2 1 0 1 1 2 1 -1 -1 -1 -1". */
    public static String match(int id, String uArt, String home, String away, String goals, int ende) {
        // goals must hold twelve space-separated values, or the loop below runs past the array;
        // they are copied unquoted, so each must be a JSON number.
        String[] g = goals.split(" ");
        String[] keys = {"thg", "tag", "th1", "ta1", "th2", "ta2", "th3", "ta3", "th4", "ta4", "th5", "ta5"};
        // Every match belongs to "old_0"; tests replace that string for another league.
        StringBuilder s = new StringBuilder("{\"id\":" + id + ",\"t_id\":\"old_0\",\"art\":\"vorrunde\",\"u_art\":\""
                + uArt + "\",\"daz\":\"2016-05-06 13:15:00\",\"ort\":\"Moskau\",\"hei\":\"" + home
                + "\",\"aus\":\"" + away + "\",\"ove\":0,\"pen\":0,\"e_fla\":" + ende);
        for (int i = 0; i < keys.length; i++)
            s.append(",\"").append(keys[i]).append("\":").append(g[i]);
        return s.append('}').toString();
    }

    public static String group(int id, String uArt, int pos, int posBes, String team, int points) {
        return "{\"id\":" + id + ",\"t_id\":\"old_0\",\"art\":\"vorrunde\",\"u_art\":\"" + uArt + "\",\"pos\":" + pos
                + ",\"pos_bes\":" + posBes + ",\"mann\":\"" + team + "\",\"spi\":3,\"sie\":1,\"sie_bes\":0,\"nie\":2,"
                + "\"nie_bes\":0,\"tor\":5,\"g_tor\":7,\"dif\":-2,\"pun\":" + points + "}";
    }

    public static String scorer(int id, int place, String player, String team, int goals) {
        return "{\"id\":" + id + ",\"pla\":" + place + ",\"sp_n\":\"" + player + "\",\"mann\":\"" + team
                + "\",\"tore\":" + goals + "}";
    }

    public static String incident(int id, int matchId, String team, String player, int seconds) {
        return "{\"id\":" + id + ",\"s_id\":" + matchId + ",\"mann\":\"" + team + "\",\"sp_n\":\"" + player
                + "\",\"s_ze\":" + seconds + ",\"inci\":1}";
    }
}
