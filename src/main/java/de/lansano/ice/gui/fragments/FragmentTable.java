/*
 * Shows the preliminary-round group table for the currently selected league inside a scroll view.
 * A CursorLoader queries the groups content URI for rows whose t_id matches the league from
 * SubMainActivity.aktuelleLiga and whose art is "vorrunde". When results arrive, TableGroups turns
 * the cursor into a view that replaces the scroll view's content. onCreateView must have run
 * before a load finishes, because buildTable uses svHost and groupHelper set there. The loader is
 * restarted on resume and through onUpdate, so a changed league or changed data is queried again.
 */
package de.lansano.ice.gui.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import de.lansano.ice.R;
import de.lansano.ice.controller.ICE2016Provider;
import de.lansano.ice.controller.TableGroups;
import de.lansano.ice.gui.activities.SubMainActivity;

public class FragmentTable extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private final String TAG = getClass().getSimpleName();
    private final boolean d = false;

    private ScrollView svHost;
    private TableGroups groupHelper;

    // Erzeugt ein neues Tabellen-Fragment
    public static FragmentTable create() {
        FragmentTable fragment = new FragmentTable();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_groups, container, false);
        svHost = (ScrollView) view.findViewById(R.id.svHost);
        // Created per view, so each new view gets a fresh helper bound to the current activity.
        groupHelper = new TableGroups(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loader id 0 is shared by this call and both restartLoader calls, so they all drive the
        // same loader.
        getLoaderManager().initLoader(0, null, this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getLoaderManager needs the fragment to be attached; the isAdded check skips the restart
        // otherwise.
        if (isAdded()) {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = {"_id", "t_id", "art", "u_art", "pos", "pos_bes", "mann_iso", "spiele", "sie", "sie_bes",
                "nie", "nie_bes", "tore", "ggtore", "tdiff", "punkte"};
        // The league enum's constant name in lower case is the value compared with t_id.
        String liga = SubMainActivity.aktuelleLiga.name().toLowerCase();

        CursorLoader cursorLoader = new CursorLoader(
                getActivity().getApplicationContext(),
                ICE2016Provider.CONTENT_URI_GROUPS,
                projection,
                "t_id = ? AND art = ? ",
                new String[]{liga, "vorrunde"},
                null);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Log.e(TAG, "Anzahl Tabellenzeilen: " + data.getCount() + " ");
        buildTable(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Lets callers force a reload, for example after the league changed, with the same attachment
     * guard as onResume.
     */
    public void onUpdate() {
        Log.e(TAG, "updateFragm,ent()");
        if (isAdded())
            getLoaderManager().restartLoader(0, null, this);
    }

    private void buildTable(Cursor data) {
        Log.e(TAG, "buildTable");
        // ScrollView holds only one direct child, so the old table must be removed before the new
        // one is added; adding a second child would throw.
        svHost.removeAllViews();
        svHost.addView(groupHelper.fillTable(data));
    }
}
