/*
 * Shows the details of one match in a dialog: date, venue, teams, flags and final score at the
 * top, then a table with one row per played period, its score and the incidents that fell in it.
 * newInstance stores the match id in the arguments. onCreateView reads it back, keeps the
 * application context and looks up the header views; onViewCreated then queries the match and its
 * incidents through the content resolver. getMatchData fills the header and, as a side effect,
 * counts the periods, so it must run before buildTable, which reads that count.
 */
package de.lansano.ice.gui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.lansano.ice.R;
import de.lansano.ice.controller.ICE2016Provider;
import de.lansano.ice.controller.Utils;
import de.lansano.ice.database.Incident;
import de.lansano.ice.database.MatchDB;

public class MatchDetailFragment extends DialogFragment {
    final String TAG = getClass().getSimpleName();
    final boolean d = false;

    /**
     * Id of the match shown; used as the _id filter for the match and as i_mid for its incidents.
     */
    private int matchid;
    private TextView headerLeft;
    private TextView headerRight;
    private ImageView homeFlag;
    private ImageView awayFlag;
    private TextView homeResult;
    private TextView awayResult;
    private TextView homeTeam;
    private TextView awayTeam;
    private TextView status;
    private TableLayout tab;

    /**
     * Application context used for the queries, resource lookups and every view built in
     * buildTable.
     */
    private Context ctx;
    /**
     * Number of period rows to draw, from 0 to 5; set by getMatchData and read by buildTable.
     */
    private int tableHeaderCount = 0;

    public static MatchDetailFragment newInstance(int matchid) {
        MatchDetailFragment frag = new MatchDetailFragment();
        Bundle args = new Bundle();
        args.putInt("matchid", matchid);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // aufgerufene MatchID
        matchid = getArguments().getInt("matchid");
        ctx = getActivity().getApplicationContext();

        // attachToRoot is false because DialogFragment places the returned view into its dialog
        // itself.
        View v = inflater.inflate(R.layout.matchdetail_dialog, container, false);
        headerLeft = (TextView) v.findViewById(R.id.tvMDHeaderLeft);
        headerRight = (TextView) v.findViewById(R.id.tvMDHeaderRight);
        homeFlag = (ImageView) v.findViewById(R.id.ivFlagHome);
        awayFlag = (ImageView) v.findViewById(R.id.ivFlagAway);
        homeResult = (TextView) v.findViewById(R.id.tvResultHome);
        awayResult = (TextView) v.findViewById(R.id.tvResultAway);
        homeTeam = (TextView) v.findViewById(R.id.tvHome);
        awayTeam = (TextView) v.findViewById(R.id.tvAway);
        tab = (TableLayout) v.findViewById(R.id.tableMatchDetail);

        return v;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // the content
        final RelativeLayout root = new RelativeLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // creating the fullscreen dialog
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(root);
        // The transparent window background leaves only the layout's own background visible, and
        // the MATCH_PARENT window size stretches the dialog to fill the screen; DialogFragment
        // then swaps root for the view from onCreateView.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: this call sets tableHeaderCount and leaves the match cursor on its first
        // row, both of which buildTable relies on.
        Cursor match = getMatchData(matchid);
        Cursor inci = getIncidents(matchid);

        // Tabelle nur bauen, wenn Incidents vorliegen
        if (inci != null && inci.getCount() > 0) {
            buildTable(match, inci);
        } else {
            match.close();
            if (inci != null) inci.close();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Log.e(TAG, "onAttach");
    }


    // Spieldaten laden und Kopfbereich füllen
    private Cursor getMatchData(int matchid) {
        // Selects the single match whose _id equals the given id.
        Cursor c = ctx.getContentResolver().query(
                ICE2016Provider.CONTENT_URI_SINGLE_MATCH,
                MatchDB.getFullProjectionStringArray(),
                "_id = ? ",
                new String[]{String.valueOf(matchid)},
                "_id");

        // The header is filled only when a row exists; otherwise the views keep their layout
        // defaults and tableHeaderCount keeps its previous value.
        if (c != null && c.getCount() >= 1) {
            c.moveToFirst();
            headerLeft.setText(Utils.getLocalizedDateOrTime(c.getString(c.getColumnIndex("datum")), 4));
            headerRight.setText(c.getString(c.getColumnIndex("ort")));

            // A negative home score marks a match without a result, so both sides show "-"; for
            // example theim = -1 gives "-" and "-" whatever tausw holds.
            if(c.getInt(c.getColumnIndex("theim")) < 0) {
                homeResult.setText("-");
                awayResult.setText("-");
            }
            else {
                homeResult.setText(c.getString(c.getColumnIndex("theim")));
                awayResult.setText(c.getString(c.getColumnIndex("tausw")));
            }

            // The lower-cased team code serves as the resource name both for the team's display
            // string and for its flag drawable.
            homeTeam.setText(Utils.getStringResourceByName(
                    c.getString(c.getColumnIndex("heim")).toLowerCase(), ctx));
            awayTeam.setText(Utils.getStringResourceByName(
                    c.getString(c.getColumnIndex("ausw")).toLowerCase(), ctx));

            homeFlag.setImageResource(Utils.getDrawableResourceByName(
                    c.getString(c.getColumnIndex("heim")).toLowerCase(), ctx));
            awayFlag.setImageResource(Utils.getDrawableResourceByName(
                    c.getString(c.getColumnIndex("ausw")).toLowerCase(), ctx));

            // Counts the period columns holding 0 or more. For example, theim_1 to theim_3 = 2, 1,
            // 0 with theim_4 and theim_5 = -1 gives 3, so buildTable draws the three thirds only.
            tableHeaderCount = 0;
            if (c.getInt(c.getColumnIndex("theim_1")) > -1) tableHeaderCount++;
            if (c.getInt(c.getColumnIndex("theim_2")) > -1) tableHeaderCount++;
            if (c.getInt(c.getColumnIndex("theim_3")) > -1) tableHeaderCount++;
            if (c.getInt(c.getColumnIndex("theim_4")) > -1) tableHeaderCount++;
            if (c.getInt(c.getColumnIndex("theim_5")) > -1) tableHeaderCount++;

        }
        return c;
    }

    // Incidents der MatchID laden, sortiert nach Spielzeit
    private Cursor getIncidents(int matchid) {
        // Sorting by i_time keeps the incidents chronological within each period row.
        Cursor c = ctx.getContentResolver().query(
                ICE2016Provider.CONTENT_URI_INCIDENTS,
                Incident.getFullProjectionStringArray(),
                "i_mid = ? ",
                new String[]{String.valueOf(matchid)},
                "i_time");

        if (c != null && c.getCount() >= 1) {
        }
        return c;
    }


    // Tabelle bauen mit den Spielinfos
    private void buildTable(Cursor match, Cursor inci) {

        // Index i selects the period: 0 to 2 are the regular thirds, 3 is overtime and 4 the
        // penalty shootout; i never goes past 4 because the count is at most 5.
        for (int i = 0; i < tableHeaderCount; i++) {
            // Tabellenzeile, sind 3 Drittel + je nach Situation OT und SO
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
            TableRow tr = new TableRow(ctx);
            tr.setBackgroundColor(ctx.getResources().getColor(R.color.colorPrimary));
            // Both text views carry weight 1, so a weight sum of 2 gives each half of the row
            // width.
            tr.setWeightSum(2);
            tr.setPadding(5, 3, 5, 3);

            // Name (1. - 3. oder OT/SO)
            TextView headerThird = new TextView(ctx);
            headerThird.setTextColor(ctx.getResources().getColor(R.color.text_white_darker));
            if (i < 3) headerThird.setText((i + 1) + ". " + ctx.getResources().getString(R.string.drittel));
            else if (i == 3) headerThird.setText(ctx.getResources().getString(R.string.overtime));
            else if (i == 4)
                headerThird.setText(ctx.getResources().getString(R.string.penalty));
            headerThird.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1f));

            // Spielstand (1. - 3., OT/SO)
            TextView headerStanding = new TextView(ctx);
            headerStanding.setTextColor(ctx.getResources().getColor(R.color.text_white_darker));
            // Case i reads the columns with suffix i + 1, for example i = 3 shows theim_4 -
            // tausw_4.
            switch (i) {
                case 0:
                    headerStanding.setText(match.getInt(match.getColumnIndex("theim_1")) + " - " + match.getInt(match.getColumnIndex("tausw_1")));
                    break;
                case 1:
                    headerStanding.setText(match.getInt(match.getColumnIndex("theim_2")) + " - " + match.getInt(match.getColumnIndex("tausw_2")));
                    break;
                case 2:
                    headerStanding.setText(match.getInt(match.getColumnIndex("theim_3")) + " - " + match.getInt(match.getColumnIndex("tausw_3")));
                    break;
                case 3:
                    headerStanding.setText(match.getInt(match.getColumnIndex("theim_4")) + " - " + match.getInt(match.getColumnIndex("tausw_4")));
                    break;
                case 4:
                    headerStanding.setText(match.getInt(match.getColumnIndex("theim_5")) + " - " + match.getInt(match.getColumnIndex("tausw_5")));
                    break;
            }
            headerStanding.setGravity(Gravity.RIGHT);
            headerStanding.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1f));

            tr.addView(headerThird);
            tr.addView(headerStanding);

            tab.addView(tr, lp);

            // Rewinds to before the first row so that every period scans all incidents; without it
            // the cursor would stay at the end after the first period and later periods would show
            // none.
            inci.moveToPosition(-1);
            //Incidents werden nacheinander beigefügt
            while (inci.moveToNext()) {
                // i_time is in seconds, as the conversion below shows: 1200 s is one 20-minute
                // third, 3600 ends regulation and 3900 ends a 5-minute overtime. For example,
                // i_time 2450 falls into i = 2, and an incident at 3700 is shown only if
                // tableHeaderCount reaches 4.
                if ((i == 0 && inci.getInt(inci.getColumnIndex("i_time")) < 1200) // 1. Drittel
                        || (i == 1 && inci.getInt(inci.getColumnIndex("i_time")) >= 1200 && inci.getInt(inci.getColumnIndex("i_time")) < 2400) //2. Drittel
                        || (i == 2 && inci.getInt(inci.getColumnIndex("i_time")) >= 2400 && inci.getInt(inci.getColumnIndex("i_time")) < 3600) //3. Drittel
                        || (i == 3 && inci.getInt(inci.getColumnIndex("i_time")) >= 3600 && inci.getInt(inci.getColumnIndex("i_time")) < 3900) //OT
                        || (i == 4 && inci.getInt(inci.getColumnIndex("i_time")) >= 3900) //SO
                        ) {
                    // Zeile f. 1 Incident beim aktuellen Drittel
                    TableRow.LayoutParams lp2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
                    TableRow tr2 = new TableRow(ctx);
                    tr2.setPadding(5, 2, 5, 2);

                    TextView tvInci = new TextView(ctx);
                    tvInci.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
                    // The row text is the game time converted by Utils, followed by the team and
                    // player values exactly as stored.
                    tvInci.setText(Utils.secondsToMinutes(
                            inci.getInt(inci.getColumnIndex("i_time"))) +
                            " " + inci.getString(inci.getColumnIndex("i_team")) +
                            " " + inci.getString(inci.getColumnIndex("i_player")));
                    tr2.addView(tvInci);


                    // Rows are appended in scan order, so each period header is followed directly
                    // by its incidents in time order.
                    tab.addView(tr2, lp2);

                }
            }
        }

        // Both cursors are closed here once the table has been built, else in onViewCreated.
        match.close();
        inci.close();

    }

}
