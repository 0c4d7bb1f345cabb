/*
 * Shows a ranked list of scorers from a cursor. `newView` inflates `item_tscore` and caches its
 * four views in a `ViewHolder` tag. `bindView` then fills in the place with a trailing dot, a team
 * flag found by the lowercased team name, the player and the goal count. The first cursor row gets
 * view type 0 and every other row type 1, though both use the same layout.
 */
package de.lansano.ice.controller;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.lansano.ice.R;

public class TScoreAdapter extends CursorAdapter {
	
	private final String TAG = getClass().getSimpleName();
	private final boolean debug = false;

    private Context ctx;

    private LayoutInflater inflater;

    /**
     * Starts with no cursor and autoRequery off, so a cursor must be supplied later before rows
     * are listed.
     */
    public TScoreAdapter(Context context) {
        super(context, null, false);

        ctx = context;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    	
        ViewHolder holder = (ViewHolder) view.getTag();
        
        // For example, a `ts_place` of 3 is shown as "3.". The flag drawable is resolved through
        // `Utils` from the lowercased `ts_team` value.
        holder.position.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("ts_place")))+".");
        holder.team.setImageResource(Utils.getDrawableResourceByName(cursor.getString(cursor.getColumnIndex("ts_team")).toLowerCase(), ctx));
        holder.player.setText(cursor.getString(cursor.getColumnIndex("ts_player")));
        holder.goals.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("ts_goals"))));

    }

    /**
     * Relies on the cursor already being moved to the row, as `getItem` does. Position 0 gives
     * type 0 and any later position gives type 1.
     */
    private int getItemViewType(Cursor cursor) {
    	
        int position = cursor.getPosition();
        
        if(position == 0){
        	return 0;
        } else {
        	return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
    	Cursor cursor = (Cursor) getItem(position);
        return getItemViewType(cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        View v;

        v = inflater.inflate(R.layout.item_tscore, parent, false);
        
        holder.position = (TextView)v.findViewById(R.id.tvScorerPos);
        holder.team = (ImageView)v.findViewById(R.id.ivScorerTeam);
        holder.player = (TextView)v.findViewById(R.id.tvScoreName);
        holder.goals = (TextView)v.findViewById(R.id.tvScoreGoals);

        v.setTag(holder);
        return v;
    }

    /**
     * Caches one row's views so that binding skips `findViewById`.
     */
    static class ViewHolder {

        public TextView position;
        public ImageView team;
        public TextView player;
        public TextView goals;	
    }
}
