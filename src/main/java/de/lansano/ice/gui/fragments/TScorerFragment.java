/*
 * Shows the scorer rows through a TScoreAdapter fed by support loader 0. onViewCreated builds the
 * adapter and starts the loader, the callbacks swap each new cursor into the adapter, and onUpdate
 * re-runs the query.
 */
package de.lansano.ice.gui.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;

import de.lansano.ice.controller.ICE2016Provider;
import de.lansano.ice.controller.TScoreAdapter;

/**
 * Lists the top scorers in the order of their places, loaded through loader 0. The scorer table
 * has no league column: it holds what the server sent.
 */
public class TScorerFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private TScoreAdapter adapter;

    // Erzeugt ein neues Torschützen-Fragment
    public static TScorerFragment create() {
        return new TScorerFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter has to exist before initLoader, because a finished load goes straight into
        // adapter.swapCursor.
        adapter = new TScoreAdapter(getActivity());
        setListAdapter(adapter);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No selection, so every row is returned, sorted by ts_place ascending.
        return new CursorLoader(getActivity().getApplicationContext(), ICE2016Provider.CONTENT_URI_TSCORER,
                null, null, null, "ts_place");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor so it no longer reads one that the loader is about to close.
        adapter.swapCursor(null);
    }

    public void onUpdate() {
        // Restarts the query only while the fragment is attached; otherwise the call does nothing.
        if (isAdded())
            getLoaderManager().restartLoader(0, null, this);
    }
}
