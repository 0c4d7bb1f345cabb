/*
 * Pulls changed data from one of two servers and writes it row by row through a content provider.
 * getUpdateVar posts the last saved server time to the address getUrl picks, then hands the JSON
 * reply to jsonToDataVar. jsonToDataVar updates match, table, scorer and incident rows in that
 * order, then stores the new server time and ad interval from the "para" array. The server time
 * lives in the "ICE2016" preferences, so each successful run moves the next request forward. The
 * result is the number of rows written, or -1 when the reply is empty or cannot be parsed.
 */
package de.lansano.ice.controller;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Update {

    private final String TAG = getClass().getSimpleName();
    private boolean debug = true;

    private final String URL_HANN = "http://server-one.example/api/ice2016/user_ice2016_endpoint2.php";
    private final String URL_MITF = "http://www.server-two.example/api/ice2016/user_ice2016_endpoint2.php";

    /**
     * Passed as the third argument of every post call.
     */
    private final String ENDPOINT_VERSION = "2";

    private Context ctx;
    private HttpServerRequest httpRequest;

    /**
     * Set only while debug is on, and used for the elapsed-time log.
     */
    long startTime = 0;
    long lastStartTime = 0;

    public Update(Context ctx ) {
        this.ctx = ctx;
        httpRequest = new HttpServerRequest();
    }

    private String getUrl() {
        // The setting "update_url" points the update at another server, e.g. one on this machine.
        String server = ctx.getSharedPreferences("ICE2016", Context.MODE_PRIVATE).getString("update_url", null);
        // With no override stored, the server is chosen at random on every call.
        if (server != null) return server;

        String returnUrl = "";

        Random rand = new Random();
        // nextInt(100) + 1 yields 1 to 100, so 1 to 49 (49 of 100 draws) choose URL_MITF and 50 to
        // 100 (51 of 100) choose URL_HANN.
        int update_source = rand.nextInt(100) + 1;

        if (update_source < 50) {
            if(debug)Log.e(TAG, "URL_MITF");
            returnUrl = URL_MITF;
        } else {
            if(debug)Log.e(TAG, "URL_MITF");
            returnUrl = URL_HANN;
        }

        return returnUrl;
    }


    public int getUpdateVar() {
        int error = 0;

        if (debug) startTime = System.currentTimeMillis();

        if (debug) lastStartTime = startTime;

        // Sends the server time saved from the last successful reply, or the default from
        // getSavedUpdateTimeDb before any has been saved.
        String answer_all = httpRequest.performPostCall(getUrl(),Utils.getSavedUpdateTimeDb(ctx), ENDPOINT_VERSION);
        // A null or empty reply counts as failure: error goes from 0 to -1 and nothing is written.
        if (answer_all != null && answer_all.length() > 0) {
            // error is still 0 here, so the result is exactly what jsonToDataVar returns.
            error += jsonToDataVar(answer_all);
        } else {
            error--;
        }
        if (debug) Log.e(TAG, "Zeit für den update komplett_VAR: " + Long.toString(System.currentTimeMillis() - startTime));
        if (debug) Log.e(TAG, "Anzahl neue Datensätze bzw. fehler wenn < 0: " + error);


        return error;
    }


    private int jsonToDataVar (String jsonStr) {
        if (debug) Log.e(TAG, "update::jsonToData_VAR");
        int error = 0;
        try {
            // One ContentValues is reused for every row and cleared after each update, so keys
            // from one array never reach another URI.
            ContentValues values = new ContentValues( );

            // Parsing and the five getJSONArray reads below all run before any write, so a
            // malformed reply, or one lacking any of the five keys, writes nothing and yields -1.
            JSONObject jsonObj = new JSONObject(jsonStr);

            //<--JSONs auslesen
            JSONArray jarryPara = jsonObj.getJSONArray("para");
            JSONArray jarryMatches = jsonObj.getJSONArray("spiel");
            JSONArray jarryTables = jsonObj.getJSONArray("tabelle");
            JSONArray jarryTScorer = jsonObj.getJSONArray("scorer");
            JSONArray jarryIncidents = jsonObj.getJSONArray("incident");



            for (int i = 0; i < jarryMatches.length(); i++) {

                JSONObject t = jarryMatches.getJSONObject(i);

                // Numeric fields arrive as JSON strings and go through Integer.parseInt; any value
                // that is not a plain integer throws NumberFormatException and turns the whole
                // result into -1.
                values.put("_id", Integer.parseInt(t.getString("id")));
                values.put("t_id", t.getString("t_id"));
                values.put("art", t.getString("art"));
                values.put("unterart", t.getString("u_art"));
                values.put("datum", t.getString("daz"));
                values.put("ort", t.getString("ort"));
                values.put("heim", t.getString("hei"));
                values.put("ausw", t.getString("aus"));

                values.put("theim", Integer.parseInt(t.getString("thg")));
                values.put("tausw", Integer.parseInt(t.getString("tag")));
                values.put("theim_1", Integer.parseInt(t.getString("th1")));
                values.put("tausw_1", Integer.parseInt(t.getString("ta1")));
                values.put("theim_2", Integer.parseInt(t.getString("th2")));
                values.put("tausw_2", Integer.parseInt(t.getString("ta2")));
                values.put("theim_3", Integer.parseInt(t.getString("th3")));
                values.put("tausw_3", Integer.parseInt(t.getString("ta3")));
                values.put("theim_4", Integer.parseInt(t.getString("th4")));
                values.put("tausw_4", Integer.parseInt(t.getString("ta4")));
                values.put("theim_5", Integer.parseInt(t.getString("th5")));
                values.put("tausw_5", Integer.parseInt(t.getString("ta5")));

                values.put("ot", Integer.parseInt(t.getString("ove")));
                values.put("penalty", Integer.parseInt(t.getString("pen")));

                values.put("ende", Integer.parseInt(t.getString("e_fla")));

                // No selection or arguments are passed, so which row changes is left to the
                // provider behind this URI.
                ctx.getContentResolver().update(ICE2016Provider.CONTENT_URI_SINGLE_MATCH, values, null, null);
                // Counts each update call; the number of rows the provider reports as changed is
                // ignored.
                error++;
                values.clear();
            }

            for (int i = 0; i < jarryTables.length(); i++) {

                JSONObject t = jarryTables.getJSONObject(i);

                values.put("_id", Integer.parseInt(t.getString("id")));
                values.put("t_id", t.getString("t_id"));
                values.put("art", t.getString("art"));
                values.put("u_art", t.getString("u_art"));
                values.put("pos", Integer.parseInt(t.getString("pos")));
                values.put("pos_bes", Integer.parseInt(t.getString("pos_bes")));
                values.put("mann_iso", t.getString("mann"));
                values.put("spiele", Integer.parseInt(t.getString("spi")));
                values.put("sie", Integer.parseInt(t.getString("sie")));
                values.put("sie_bes", Integer.parseInt(t.getString("sie_bes")));
                values.put("nie", Integer.parseInt(t.getString("nie")));
                values.put("nie_bes", Integer.parseInt(t.getString("nie_bes")));
                values.put("tore", Integer.parseInt(t.getString("tor")));
                values.put("ggtore", Integer.parseInt(t.getString("g_tor")));
                values.put("tdiff", Integer.parseInt(t.getString("dif")));
                values.put("punkte", Integer.parseInt(t.getString("pun")));

                ctx.getContentResolver().update(ICE2016Provider.CONTENT_URI_SINGLE_GROUP, values, null, null);
                error++;
                values.clear();
            }


            for (int i = 0; i < jarryTScorer.length(); i++) {

                JSONObject t = jarryTScorer.getJSONObject(i);

                values.put("_id", Integer.parseInt(t.getString("id")));
                values.put("ts_place", Integer.parseInt(t.getString("pla")));
                values.put("ts_player", t.getString("sp_n"));
                values.put("ts_team", t.getString("mann"));
                values.put("ts_goals", Integer.parseInt(t.getString("tore")));

                ctx.getContentResolver().update(ICE2016Provider.CONTENT_URI_SINGLE_TSCORER, values, null, null);
                error++;
                values.clear();
            }


            for (int i = 0; i < jarryIncidents.length(); i++) {

                JSONObject t = jarryIncidents.getJSONObject(i);

                values.put("_id", Integer.parseInt(t.getString("id")));
                values.put("i_mid", Integer.parseInt(t.getString("s_id")));
                values.put("i_team", t.getString("mann"));
                values.put("i_player", t.getString("sp_n"));
                values.put("i_time", Integer.parseInt(t.getString("s_ze")));
                values.put("i_type", Integer.parseInt(t.getString("inci")));

                ctx.getContentResolver().update(ICE2016Provider.CONTENT_URI_SINGLE_INCIDENT, values, null, null);
                error++;
                values.clear();
            }

            // "para" is handled last, so a new server time is stored only after every row array
            // has been written without an exception.
            for (int i = 0; i < jarryPara.length(); i++) {

                JSONObject t = jarryPara.getJSONObject(i);

                String time = t.optString("time");
                // -1 marks a missing key, so a sent value of -1 is skipped the same way.
                int adIntervall = t.optInt("adIntervall", -1);

                // optString returns "" when the key is missing
                if(time != null && time.length() > 0)
                    Utils.saveUpdateTimeDb(ctx, time);

                if(adIntervall != -1)
                    Utils.saveAdIntervall(ctx, adIntervall);
            }

        } catch (JSONException | NumberFormatException e) {
            // Rows already written stay, but the update as a whole failed.
            e.printStackTrace();
            // Replaces the running count no matter how many rows were already written.
            error = -1;
        }

        // The local update time is also stored when zero rows arrived, since 0 is not below -1; it
        // goes to the separate "ice2016" store.
        if (error > -1) {
            Utils.saveUpdateTime(ctx);
        }
        return error;
    }
}
