package de.lansano.ice.gui.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import de.lansano.ice.controller.ICE2016Provider;
import de.lansano.ice.controller.MatchAdapter;
import de.lansano.ice.gui.activities.SubMainActivity;

/**
 * Lists the matches of the current league in the order of their ids, loaded through loader 0; a
 * tap on a match opens its detail.
 */
public class FragmentMatches extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private MatchAdapter adapter;

    // Erzeugt ein neues Spiele-Fragment
    public static FragmentMatches create() {
        return new FragmentMatches();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new MatchAdapter(getActivity());
        setListAdapter(adapter);
        // Loader 0 is the one onUpdate restarts; initLoader keeps a loader that already exists
        // under that id.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // MatchAdapter gives every row view the id of its match. The detail is a framework
        // DialogFragment, so it goes to the framework FragmentManager.
        MatchDetailFragment.newInstance(v.getId()).show(getActivity().getFragmentManager(), "matchdetail");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The lowercased league name is the t_id the matches carry, e.g. OLD_0 selects "old_0";
        // matches of other leagues stay out.
        String liga = SubMainActivity.aktuelleLiga.name().toLowerCase();
        return new CursorLoader(getActivity().getApplicationContext(), ICE2016Provider.CONTENT_URI_MATCHES,
                null, "t_id = ?", new String[]{liga}, "_id ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The adapter takes the new cursor; the loader owns it and closes it.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Lets go of the cursor before the loader closes it.
        adapter.swapCursor(null);
    }

    public void onUpdate() {
        // Without this guard, an update that ends while the fragment is detached would reach a
        // loader manager it cannot use; the next onViewCreated loads anew.
        if (isAdded())
            getLoaderManager().restartLoader(0, null, this);
    }
}
