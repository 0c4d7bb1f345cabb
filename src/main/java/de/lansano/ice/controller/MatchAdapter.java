/*
 * Shows one list row per match from a database cursor. Each row is read into a `Match` by
 * `cursorToMatch` and then written into views cached in a `ViewHolder`, which `newView` stores as
 * the row view's tag and `bindView` reads back. The row shows the date, a stage label taken from
 * the `unterart` prefix, time, arena, team names and flags looked up by resource name, the score,
 * the period scores, a background chosen from the result state and bold type for the winner. The
 * adapter is built with no cursor, so nothing is listed until a cursor is supplied. View types
 * come from the match `_id`.
 */
package de.lansano.ice.controller;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.lansano.ice.R;
import de.lansano.ice.model.Match;

public class MatchAdapter extends CursorAdapter {

	private final String TAG = getClass().getSimpleName();
	private final boolean debug = false;

    private Context ctx;
    private Resources res;

    private LayoutInflater inflater;

    /**
     * Passes a null cursor and autoRequery false to the superclass, so rows appear only after a
     * cursor is set from outside. The resources and inflater are cached once here for every later
     * bind.
     */
    public MatchAdapter(Context context) {
        super(context, null, false);

        ctx = context;
        res = ctx.getResources();

        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        Match aktuellesMatch = cursorToMatch(cursor);

        // The tag is always a `ViewHolder` because `newView` sets it on every row view it
        // inflates.
        ViewHolder holder = (ViewHolder) view.getTag();

        view.setId(aktuellesMatch.getId());

        // The round header is hidden on every bind, even though the layout contains it.
        holder.headerRound.setVisibility(View.GONE);

        holder.header.setText(aktuellesMatch.getDatum_lokal());

        //group
        String group = "";
        // Only the first one or two characters are checked, in this order. For example "vf2" fails
        // the "a" and "b" checks, then matches "vf" and gives " 1/4". Any other prefix leaves the
        // label empty.
        if(aktuellesMatch.getUnterart().substring(0, 1).equals("a")) group+=" A";
        else if(aktuellesMatch.getUnterart().substring(0, 1).equals("b")) group+=" B";
        else if(aktuellesMatch.getUnterart().substring(0, 2).equals("vf")) group+=" 1/4";
        else if(aktuellesMatch.getUnterart().substring(0, 2).equals("hf")) group+=" 1/2";
        else if(aktuellesMatch.getUnterart().substring(0, 2).equals("p3")) group+=" 3";
        else if(aktuellesMatch.getUnterart().substring(0, 2).equals("p1")) group+=" 1";
        else if(aktuellesMatch.getUnterart().substring(0, 2).equals("p9")) group+=" 9";
        holder.group.setText(group);

        holder.time.setText(aktuellesMatch.getZeit_lokal());

        // The arena is looked up as a string resource named by the `ort` value, through `Utils`.
        holder.arena.setText(Utils.getStringResourceByName(aktuellesMatch.getOrt(), ctx));

        //home
        if(!aktuellesMatch.getHeim().contains("??")){
            // Team names without "??" are lowercased and used as resource names for both the label
            // and the flag. Names containing "??" are shown as they are, with the `leer` drawable
            // instead of a flag.
            holder.home.setText(Utils.getStringResourceByName(aktuellesMatch.getHeim().toLowerCase(), ctx));
            holder.ivHome.setImageResource(Utils.getDrawableResourceByName(aktuellesMatch.getHeim().toLowerCase(), ctx));
        } else {
            holder.ivHome.setImageResource(R.drawable.leer);
            holder.home.setText(aktuellesMatch.getHeim());
        }

        //away
        if(!aktuellesMatch.getAuswaerts().contains("??")){
        	holder.away.setText(Utils.getStringResourceByName(aktuellesMatch.getAuswaerts().toLowerCase(), ctx));
        	holder.ivAway.setImageResource(Utils.getDrawableResourceByName(aktuellesMatch.getAuswaerts().toLowerCase(), ctx));
        } else {
        	holder.ivAway.setImageResource(R.drawable.leer);
        	holder.away.setText(aktuellesMatch.getAuswaerts());
        }


        //score
        if(aktuellesMatch.getTore_heim()==-1 && aktuellesMatch.getTore_auswaerts()==-1){
        	// A dash is shown only when both scores are -1. If just one is -1, both numbers are
        	// printed, so that side shows "-1".
        	resultHome = "-";
        	resultAway = "-";
        } else {
        	resultHome = String.valueOf(aktuellesMatch.getTore_heim());
        	resultAway = String.valueOf(aktuellesMatch.getTore_auswaerts());
        }

        holder.resultHome.setText(resultHome);
        holder.resultAway.setText(resultAway);


        //halftime
        String halftime = "";

        // A period's score is appended only once the next period has a non-negative score on both
        // sides. The period that ends the game is added by the switch below. Example: flag 1 with
        // periods 1 to 3 set and period 4 at -1 appends periods 1 and 2 here, then period 3 in
        // case 1, giving three bracketed pairs.
        if(aktuellesMatch.getTore2_heim()>-1 && aktuellesMatch.getTore2_auswaerts()>-1){
        	halftime = "(" + aktuellesMatch.getTore1_heim() + ":" + aktuellesMatch.getTore1_auswaerts() + ")";
        }

        if(aktuellesMatch.getTore3_heim()>-1 && aktuellesMatch.getTore3_auswaerts()>-1){
        	halftime += "(" + aktuellesMatch.getTore2_heim() + ":" + aktuellesMatch.getTore2_auswaerts() + ")";
        }

        if(aktuellesMatch.getTore4_heim()>-1 && aktuellesMatch.getTore4_auswaerts()>-1){
        	halftime += "(" + aktuellesMatch.getTore3_heim() + ":" + aktuellesMatch.getTore3_auswaerts() + ")";
        }

        if(aktuellesMatch.getTore5_heim()>-1 && aktuellesMatch.getTore5_auswaerts()>-1){
        	halftime += "(" + aktuellesMatch.getTore4_heim() + ":" + aktuellesMatch.getTore4_auswaerts() + ")";
        }

        // The outcome flag picks the final period to append. 1 appends period 3. 2 appends period
        // 4 plus the overtime text. 3 appends period 5 plus the shootout text. Any other value
        // appends nothing.
        switch(aktuellesMatch.getFlag_spielausgang()) {
			case 1:
				halftime += "(" + aktuellesMatch.getTore3_heim() + ":" + aktuellesMatch.getTore3_auswaerts() + ")";
				break;
			case 2:
				halftime	+= "(" + aktuellesMatch.getTore4_heim() + ":" + aktuellesMatch.getTore4_auswaerts()
							+ ") " + res.getString(R.string.match_result_overtime);
				break;
			case 3:
				halftime	+= "(" + aktuellesMatch.getTore5_heim() + ":" + aktuellesMatch.getTore5_auswaerts()
							+ ") " + res.getString(R.string.match_result_shootout);
				break;
		}

        holder.halftime.setText(halftime);


        holder.match.setBackgroundColor(res.getColor(R.color.head));

        // No goals and flag 0 gives the plain head colour. Scored with flag 0 gives the current
        // shape, and scored with flag greater than 0 gives the end shape. Any other combination
        // sets nothing, so `llMatch` keeps the background it already had.
        if(aktuellesMatch.getTore_heim() == -1 && aktuellesMatch.getTore_auswaerts() == -1 && aktuellesMatch.getFlag_spielausgang() == 0){
        	holder.llMatch.setBackgroundColor(res.getColor(R.color.head));
        } else if(aktuellesMatch.getTore_heim() > -1 && aktuellesMatch.getTore_auswaerts() > -1 && aktuellesMatch.getFlag_spielausgang() == 0){
        	holder.llMatch.setBackgroundResource(R.drawable.shape_match_current);
        } else if(aktuellesMatch.getTore_heim() > -1 && aktuellesMatch.getTore_auswaerts() > -1 && aktuellesMatch.getFlag_spielausgang() > 0){
        	holder.llMatch.setBackgroundResource(R.drawable.shape_match_end);
        }

        // The typeface is set in each branch because row views are reused. A higher score turns
        // bold, and an equal non-negative score makes both sides bold. A finished match with both
        // scores at -1 sets nothing.
        if(aktuellesMatch.getFlag_spielausgang() > 0){
        	if(aktuellesMatch.getTore_heim() > aktuellesMatch.getTore_auswaerts()){
        		holder.home.setTypeface(Typeface.DEFAULT_BOLD);
        		holder.away.setTypeface(Typeface.DEFAULT);
        	} else if(aktuellesMatch.getTore_heim() < aktuellesMatch.getTore_auswaerts()){
        		holder.home.setTypeface(Typeface.DEFAULT);
        		holder.away.setTypeface(Typeface.DEFAULT_BOLD);
        	} else if(aktuellesMatch.getTore_heim() == aktuellesMatch.getTore_auswaerts() && aktuellesMatch.getTore_heim() > -1){
        		holder.home.setTypeface(Typeface.DEFAULT_BOLD);
        		holder.away.setTypeface(Typeface.DEFAULT_BOLD);
        	}
        } else {
        	holder.home.setTypeface(Typeface.DEFAULT);
        	holder.away.setTypeface(Typeface.DEFAULT);        }

    }

    /**
     * Scratch fields shared across binds. Each bind overwrites them before copying them to the
     * holder.
     */
    String resultHome;
    String resultAway;

    /**
     * Returns 1 for ids up to 60 that are below 1 or not one more than a multiple of 3. It returns
     * 0 for ids 1, 4, 7 … 58 and for any id above 60. Example: 4 gives 0, 5 gives 1, and 61 gives
     * 0.
     */
    private int getItemViewType(Cursor cursor) {

    	int matchId = cursor.getInt(cursor.getColumnIndex("_id"));

    	if(((matchId < 1 || matchId > 60)||(matchId%3 != 1)) && matchId <= 60){
    		return 1;
    	} else {
    		return 0;
    	}
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
    	// `getItem` moves the shared cursor to `position` and returns it, so the `_id` read below
    	// belongs to that row.
    	Cursor cursor = (Cursor) getItem(position);
        return getItemViewType(cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        View v;

        v = inflater.inflate(R.layout.item_match_with_header, parent, false);

        holder.headerRound = (TextView)v.findViewById(R.id.tvMatchdayHeader);

        holder.match = v;

        holder.header = (TextView)v.findViewById(R.id.tvHeader);
        holder.llMatch = (LinearLayout)v.findViewById(R.id.llmatch);

        holder.group = (TextView)v.findViewById(R.id.tvStage);
        holder.time = (TextView)v.findViewById(R.id.tvTime2);
        holder.arena = (TextView)v.findViewById(R.id.tvArena2);
        holder.ivHome = (ImageView)v.findViewById(R.id.ivFlagHome);
        holder.ivAway = (ImageView)v.findViewById(R.id.ivFlagAway);

        holder.home = (TextView)v.findViewById(R.id.tvHome);

        holder.resultHome = (TextView)v.findViewById(R.id.tvResultHome);
        holder.resultAway = (TextView)v.findViewById(R.id.tvResultAway);

        holder.away = (TextView)v.findViewById(R.id.tvAway);
        holder.halftime = (TextView)v.findViewById(R.id.tvHalftime);

        v.setTag(holder);

        return v;
    }


    /**
     * Reads the current row's columns by name. The argument order passed to the `Match`
     * constructor must match its parameter order, because most of the values are plain ints or
     * Strings and a swap would still compile.
     */
    private Match cursorToMatch(Cursor cursor){

    	int id = cursor.getInt(cursor.getColumnIndex("_id"));
        String t_id = cursor.getString(cursor.getColumnIndex("t_id"));

        String art  = cursor.getString(cursor.getColumnIndex("art"));
        String unterart = cursor.getString(cursor.getColumnIndex("unterart"));

        String datetime = cursor.getString(cursor.getColumnIndex("datum"));
        String ort = cursor.getString(cursor.getColumnIndex("ort"));

        String home = cursor.getString(cursor.getColumnIndex("heim"));
        String away = cursor.getString(cursor.getColumnIndex("ausw"));

        int ghome = cursor.getInt(cursor.getColumnIndex("theim"));
        int gaway = cursor.getInt(cursor.getColumnIndex("tausw"));

        int theim1 = cursor.getInt(cursor.getColumnIndex("theim_1"));
        int tausw1 = cursor.getInt(cursor.getColumnIndex("tausw_1"));
        int theim2 = cursor.getInt(cursor.getColumnIndex("theim_2"));
        int tausw2 = cursor.getInt(cursor.getColumnIndex("tausw_2"));
        int theim3 = cursor.getInt(cursor.getColumnIndex("theim_3"));
        int tausw3 = cursor.getInt(cursor.getColumnIndex("tausw_3"));
        int theim4 = cursor.getInt(cursor.getColumnIndex("theim_4"));
        int tausw4 = cursor.getInt(cursor.getColumnIndex("tausw_4"));
        int theim5 = cursor.getInt(cursor.getColumnIndex("theim_5"));
        int tausw5 = cursor.getInt(cursor.getColumnIndex("tausw_5"));

        int over = cursor.getInt(cursor.getColumnIndex("ot"));
        int pen = cursor.getInt(cursor.getColumnIndex("penalty"));

        int ende = cursor.getInt(cursor.getColumnIndex("ende"));

        return new Match(id, t_id, art, unterart, datetime, ort, home, away,
        				 ghome, gaway, theim1, tausw1, theim2, tausw2, theim3, tausw3,
        				 theim4, tausw4, theim5, tausw5, over, pen, ende);
    }

    /**
     * Holds the child views of one inflated row. It is created once per row view in `newView`.
     */
    static class ViewHolder {

        public View match;
        public TextView headerRound;
        public TextView header;
        public LinearLayout llMatch;

        public TextView group;
        public TextView time;
        public TextView arena;
        public ImageView ivHome;
        public ImageView ivAway;

        public TextView home;

        public TextView resultHome;
        public TextView resultAway;

        public TextView away;
        public TextView halftime;

    }
}
