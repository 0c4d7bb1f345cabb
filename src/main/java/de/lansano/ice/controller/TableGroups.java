/*
 * Builds a grouped standings table for the current league as an Android TableLayout and later
 * fills it from a database cursor. The constructor sizes the view arrays from the league's group
 * count and teams per group. makeTableLayout then creates, for each group, a title row, two legend
 * rows and one row per team, keeping references to every data view. fillTable walks the cursor
 * once and writes row i's values into the i-th team row's views. It also labels each group's title
 * and tints rows by a status column, returning the same layout on every call.
 * SubMainActivity.aktuelleLiga must be set before construction, since the field sizes and the
 * block layout both read it.
 */
package de.lansano.ice.controller;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TableLayout;
import android.widget.TableLayout.LayoutParams;
import android.widget.TableRow;
import android.widget.TextView;

import de.lansano.ice.R;
import de.lansano.ice.gui.activities.SubMainActivity;

public class TableGroups {

	/**
	 * Used only as the log tag for the debug output in makeTableLayout.
	 */
	private String TAG = this.getClass().getSimpleName();
	/**
	 * When true, makeTableLayout logs i and innerCounter for every row it builds.
	 */
	private boolean debug = false;

	private Context ctx;
	private Resources res;
	private TableLayout tabLayout;
	/**
	 * Every table row in display order, including title and legend rows; row[i] is also child i of
	 * tabLayout.
	 */
	private TableRow[] row;
	/**
	 * Maps a team-row index (cursor order) to that row's index in row; only the first dataRowCount
	 * slots are filled, the rest stay null.
	 */
	private Integer[] intPosBes;

	/**
	 * Indexed by the team-row index of each group's first team, not by group number. With 4 teams
	 * per group only slots 0, 4, 8, … hold a view and all others are null.
	 */
	private TextView[] tvUnterart;

	/**
	 * The twelve per-column arrays below share one index: the team-row index, which fillTable
	 * matches to cursor row order.
	 */
	private TextView[] tvPosition;
	private ImageView[] ivFlags;
	private TextView[] tvNation;
	private TextView[] tvMatches;
	private TextView[] tvWins;
	private TextView[] tvWinsBes;
	private TextView[] tvLostBes;
	private TextView[] tvLost;
	private TextView[] tvGoals;
	private TextView[] tvDiff;
	private TextView[] tvGGoals;
	private TextView[] tvPoints;

	/**
	 * Each group takes teams+3 rows: title, two legends, then one per team. For 4 groups of 4
	 * teams that is 4*7=28 rows. Field initializers run before the constructor body, so the league
	 * must already exist here.
	 */
	private int rowCount = SubMainActivity.aktuelleLiga.getAnz_group()
			* (SubMainActivity.aktuelleLiga.getAnz_teams_p_g() + 3);
	/**
	 * Only team rows own per-column views. With 4 groups of 4 teams that is 16.
	 */
	private int dataRowCount = SubMainActivity.aktuelleLiga.getAnz_group()
			* SubMainActivity.aktuelleLiga.getAnz_teams_p_g();

	public TableGroups(Context ctx) {
		this.ctx = ctx;
		this.res = this.ctx.getResources();

		// All arrays must exist before makeTableLayout runs, because it fills them; that is why
		// the layout is built last.
		this.row = new TableRow[rowCount];
		this.intPosBes = new Integer[rowCount];
		this.tvUnterart = new TextView[rowCount];
		this.tvPosition = new TextView[dataRowCount];
		this.ivFlags = new ImageView[dataRowCount];
		this.tvNation = new TextView[dataRowCount];
		this.tvMatches = new TextView[dataRowCount];
		this.tvWins = new TextView[dataRowCount];
		this.tvWinsBes = new TextView[dataRowCount];
		this.tvLostBes = new TextView[dataRowCount];
		this.tvLost = new TextView[dataRowCount];
		this.tvGoals = new TextView[dataRowCount];
		this.tvDiff = new TextView[dataRowCount];
		this.tvGGoals = new TextView[dataRowCount];
		this.tvPoints = new TextView[dataRowCount];

		this.tabLayout = makeTableLayout();
	}

	/**
	 * Expects the cursor ordered by group, with teams-per-group rows for each and at most
	 * dataRowCount rows in total. Reading starts from the cursor's current position via
	 * moveToNext, so a cursor already at its end leaves the table unchanged. Returns the layout
	 * built in the constructor.
	 */
	public TableLayout fillTable(Cursor data) {
		int i = 0;
		while (data.moveToNext()) {
			// Only each group's first team row has a title view, so that row's column 3 supplies
			// the group name. With 4 teams per group this happens at i=0, 4, 8.
			if (tvUnterart[i] != null) {
				tvUnterart[i].setText(res.getString(R.string.group) + " "
						+ data.getString(3).toUpperCase());
			}
			// intPosBes[i] finds the table row to tint. With 4 teams per group, i=5 is group 1's
			// second team: block start 7, plus 3 header rows, plus 1, giving row 11.
			if (intPosBes[i] != null) {
				// Column 5 is compared as a string. "1" and "14" get one background and "15"
				// another, while "11", "12", "13" and any other value leave the row's background
				// as it is.
				switch (data.getString(5)) {
				case "1":
					row[intPosBes[i]]
							.setBackgroundResource(R.drawable.shape_group_vorrunde_weiter);
					break;
				case "14":
					row[intPosBes[i]]
							.setBackgroundResource(R.drawable.shape_group_vorrunde_weiter);
					break;
				case "15":
					row[intPosBes[i]]
							.setBackgroundResource(R.drawable.shape_group_abschluss_absteiger);
					break;
				case "12":
					break;
				case "13":

					break;
				case "11":
					break;

				default:

					break;
				}
			}

			// The cursor's column order differs from the display order: lost comes from column 10
			// and the value shown before it from column 11.
			tvPosition[i].setText(data.getString(4));
			// Column 6, lowercased, names both the flag drawable and the nation string resource
			// looked up through Utils.
			ivFlags[i].setImageResource(Utils.getDrawableResourceByName(data.getString(6).toLowerCase(), ctx));
			tvNation[i].setText(Utils.getStringResourceByName(data.getString(6).toLowerCase(), ctx));
			tvMatches[i].setText(data.getString(7));
			tvWins[i].setText(data.getString(8));
			tvWinsBes[i].setText(data.getString(9));
			tvLostBes[i].setText(data.getString(11));
			tvLost[i].setText(data.getString(10));
			tvGoals[i].setText(data.getString(12));
			// A fixed colon fills the middle of the three goal columns, so they read as column 12
			// : column 13.
			tvDiff[i].setText(":");
			tvGGoals[i].setText(data.getString(13));
			// Points come from column 15, and column 14 is not read.
			tvPoints[i].setText(data.getString(15));

			i++;
		}

		return tabLayout;
	}

	private TableLayout makeTableLayout() {

		LayoutParams paramsTable = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		TableLayout tab = new TableLayout(ctx);
		// Stretching all columns makes the twelve columns share the full width.
		tab.setStretchAllColumns(true);
		tab.setLayoutParams(paramsTable);

		TableRow.LayoutParams paramsRow = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsRow.span = 12;
		paramsRow.gravity = Gravity.CENTER_VERTICAL;

		// Shared by every view in every team row. Content width and full row height let each
		// view's vertical gravity centre it within the row.
		TableRow.LayoutParams paramsCenterViewinRow = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		int innerCounter = 0;
		for (int i = 0; i < rowCount; i++) {
			if (debug)
				Log.d(TAG, "i=" + i + ", innercounter=" + innerCounter);
			// i modulo (teams+3) picks the row kind. With 4 teams, i=7 is a title, 8 and 9 are
			// legends, and 10 to 13 are team rows.
			if (i % (SubMainActivity.aktuelleLiga.getAnz_teams_p_g() + 3) == 0) {
				// innerCounter equals the number of team rows built so far, which is the team-row
				// index of this group's first team; fillTable relies on this.
				row[i] = makeHeader(innerCounter);
			} else if (i % (SubMainActivity.aktuelleLiga.getAnz_teams_p_g() + 3) == 1) {
				row[i] = makeLegend0();
			} else if (i % (SubMainActivity.aktuelleLiga.getAnz_teams_p_g() + 3) == 2) {
				row[i] = makeLegend();
			} else {

				row[i] = new TableRow(ctx);
				row[i].setLayoutParams(paramsRow);
				intPosBes[innerCounter] = i;

				tvPosition[innerCounter] = new TextView(ctx);
				ivFlags[innerCounter] = new ImageView(ctx);
				tvNation[innerCounter] = new TextView(ctx);
				tvMatches[innerCounter] = new TextView(ctx);
				tvWins[innerCounter] = new TextView(ctx);
				tvWinsBes[innerCounter] = new TextView(ctx);
				tvLostBes[innerCounter] = new TextView(ctx);
				tvLost[innerCounter] = new TextView(ctx);
				tvGoals[innerCounter] = new TextView(ctx);
				tvDiff[innerCounter] = new TextView(ctx);
				tvGGoals[innerCounter] = new TextView(ctx);
				tvPoints[innerCounter] = new TextView(ctx);

				// Six pixels of left padding separate the nation name from the flag.
				tvNation[innerCounter].setPadding(6, 0, 0, 0);
				tvPosition[innerCounter].setGravity(Gravity.CENTER);

				ivFlags[innerCounter].setScaleType(ScaleType.CENTER_INSIDE);

				// LEFT and CENTER_VERTICAL are distinct bit flags, so adding them is the same as
				// OR-ing them.
				tvNation[innerCounter].setGravity(Gravity.LEFT
						+ Gravity.CENTER_VERTICAL);
				tvMatches[innerCounter].setGravity(Gravity.LEFT
						+ Gravity.CENTER_VERTICAL);
				tvWins[innerCounter].setGravity(Gravity.CENTER);
				tvWinsBes[innerCounter].setGravity(Gravity.CENTER);
				tvLost[innerCounter].setGravity(Gravity.CENTER);
				tvLostBes[innerCounter].setGravity(Gravity.CENTER);
				tvGoals[innerCounter].setGravity(Gravity.RIGHT
						+ Gravity.CENTER_VERTICAL);
				tvDiff[innerCounter].setGravity(Gravity.CENTER);
				tvGGoals[innerCounter].setGravity(Gravity.LEFT
						+ Gravity.CENTER_VERTICAL);
				tvPoints[innerCounter].setGravity(Gravity.CENTER);

				// COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels;
				// another unit would scale the size a second time.
				tvPosition[innerCounter].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimensionPixelSize(R.dimen.match_text_header));
				tvNation[innerCounter].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimensionPixelSize(R.dimen.match_text_header));
				tvMatches[innerCounter].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimensionPixelSize(R.dimen.match_text_header));
				tvWins[innerCounter].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimensionPixelSize(R.dimen.match_text_header));
				tvWinsBes[innerCounter].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimensionPixelSize(R.dimen.match_text_header));
				tvLostBes[innerCounter].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimensionPixelSize(R.dimen.match_text_header));
				tvLost[innerCounter].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimensionPixelSize(R.dimen.match_text_header));
				tvGoals[innerCounter].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimensionPixelSize(R.dimen.match_text_header));
				tvDiff[innerCounter].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimensionPixelSize(R.dimen.match_text_header));
				tvGGoals[innerCounter].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimensionPixelSize(R.dimen.match_text_header));
				tvPoints[innerCounter].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						res.getDimensionPixelSize(R.dimen.match_text_header));

				tvPosition[innerCounter].setTextColor(res
						.getColor(android.R.color.black));
				tvNation[innerCounter].setTextColor(res
						.getColor(android.R.color.black));
				tvMatches[innerCounter].setTextColor(res
						.getColor(android.R.color.black));
				// The win and loss columns use group_otn, the same colour as their labels in
				// makeLegend.
				tvWins[innerCounter].setTextColor(res
						.getColor(R.color.group_otn));
				tvWinsBes[innerCounter].setTextColor(res
						.getColor(R.color.group_otn));
				tvLostBes[innerCounter].setTextColor(res
						.getColor(R.color.group_otn));
				tvLost[innerCounter].setTextColor(res
						.getColor(R.color.group_otn));
				tvGoals[innerCounter].setTextColor(res
						.getColor(android.R.color.black));
				tvGGoals[innerCounter].setTextColor(res
						.getColor(android.R.color.black));
				tvPoints[innerCounter].setTextColor(res
						.getColor(android.R.color.black));
				tvPoints[innerCounter]
						.setTypeface(Typeface.DEFAULT_BOLD);

				// The order of these twelve calls defines the table's columns. Both legend rows
				// depend on this order and count to line up.
				row[i].addView(tvPosition[innerCounter], paramsCenterViewinRow);
				row[i].addView(ivFlags[innerCounter], paramsCenterViewinRow);
				row[i].addView(tvNation[innerCounter], paramsCenterViewinRow);
				row[i].addView(tvMatches[innerCounter], paramsCenterViewinRow);
				row[i].addView(tvWins[innerCounter], paramsCenterViewinRow);
				row[i].addView(tvWinsBes[innerCounter], paramsCenterViewinRow);
				row[i].addView(tvLostBes[innerCounter], paramsCenterViewinRow);
				row[i].addView(tvLost[innerCounter], paramsCenterViewinRow);
				row[i].addView(tvGoals[innerCounter], paramsCenterViewinRow);
				row[i].addView(tvDiff[innerCounter], paramsCenterViewinRow);
				row[i].addView(tvGGoals[innerCounter], paramsCenterViewinRow);
				row[i].addView(tvPoints[innerCounter], paramsCenterViewinRow);

				innerCounter++;
			}

			// Every row kind is appended in sequence, so row[i] and the table's child i always
			// match.
			tab.addView(row[i]);

		}

		return tab;

	}

	/**
	 * Builds a group title row whose single TextView spans all twelve columns. Its text is left
	 * empty until fillTable sets it.
	 */
	private TableRow makeHeader(int innerCounter) {
		TableRow.LayoutParams params = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.span = 12;

		TableRow tr = new TableRow(ctx);
		// Fifteen pixels above and below set each group apart from the previous one.
		tr.setPadding(0, 15, 0, 15);

		tvUnterart[innerCounter] = new TextView(ctx);
		tvUnterart[innerCounter].setTextSize(TypedValue.COMPLEX_UNIT_PX,
				res.getDimensionPixelSize(R.dimen.match_text_header));
		tvUnterart[innerCounter].setGravity(Gravity.CENTER_HORIZONTAL);
		tvUnterart[innerCounter].setTypeface(Typeface.DEFAULT_BOLD);
		tvUnterart[innerCounter].setTextColor(res
				.getColor(R.color.strip_tabindicator));
		// OR-ing keeps the existing paint flags and adds underlining.
		tvUnterart[innerCounter]
				.setPaintFlags(tvUnterart[innerCounter].getPaintFlags()
						| Paint.UNDERLINE_TEXT_FLAG);
		tr.addView(tvUnterart[innerCounter], params);

		return tr;

	}

	/**
	 * Builds the upper legend row. Only the overtime label has text; the other views are empty
	 * placeholders that keep it aligned. Columns: five single, a span of 2, one single, a span of
	 * 3 and one single, giving 12 in all.
	 */
	private TableRow makeLegend0() {
		TableRow tr0 = new TableRow(ctx);

		TextView tvPos = new TextView(ctx);
		TextView tvFlag = new TextView(ctx);
		TextView tvNation = new TextView(ctx);
		TextView tvMatches = new TextView(ctx);
		TextView tvWins = new TextView(ctx);
		TextView tvOts = new TextView(ctx);
		TextView tvLost = new TextView(ctx);
		TextView tvGoals = new TextView(ctx);
		TextView tvPoints = new TextView(ctx);

		tvPos.setGravity(Gravity.CENTER);
		tvFlag.setGravity(Gravity.CENTER);
		tvNation.setGravity(Gravity.LEFT);
		tvMatches.setGravity(Gravity.LEFT);
		tvWins.setGravity(Gravity.CENTER);
		tvOts.setGravity(Gravity.CENTER);
		tvLost.setGravity(Gravity.CENTER);
		tvGoals.setGravity(Gravity.CENTER);
		tvPoints.setGravity(Gravity.CENTER);

		tvOts.setText(res.getString(R.string.group_header_overtime));

		tvOts.setTextColor(res.getColor(R.color.group_otn));

		tr0.addView(tvPos);
		tr0.addView(tvFlag);
		tr0.addView(tvNation);
		tr0.addView(tvMatches);
		tr0.addView(tvWins);

		// the next two columns are combined to one
		TableRow.LayoutParams paramsOt = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// This label covers columns 5 and 6, which hold the views filled from cursor columns 9 and
		// 11.
		paramsOt.span = 2;
		tr0.addView(tvOts, paramsOt);

		tr0.addView(tvLost);

		// the next three columns are combined to one
		TableRow.LayoutParams paramsTore = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// This cell sits over the three goal columns; it has no text.
		paramsTore.span = 3;
		tr0.addView(tvGoals, paramsTore);

		tr0.addView(tvPoints);

		return tr0;

	}

	/**
	 * Builds the lower legend row with the column labels: eight single columns, the goals label
	 * spanning three, then points, giving 12 in all.
	 */
	private TableRow makeLegend() {
		TableRow tr1 = new TableRow(ctx);

		TextView tvPos = new TextView(ctx);
		TextView tvFlag = new TextView(ctx);
		TextView tvNation = new TextView(ctx);
		TextView tvMatches = new TextView(ctx);
		TextView tvWins = new TextView(ctx);
		TextView tvWinsBes = new TextView(ctx);
		TextView tvLost = new TextView(ctx);
		TextView tvLostBes = new TextView(ctx);
		TextView tvGoals = new TextView(ctx);
		TextView tvPoints = new TextView(ctx);

		tvPos.setGravity(Gravity.CENTER);
		tvFlag.setGravity(Gravity.CENTER);
		tvNation.setGravity(Gravity.LEFT);
		tvMatches.setGravity(Gravity.LEFT);
		tvWins.setGravity(Gravity.CENTER);
		tvWinsBes.setGravity(Gravity.CENTER);
		tvLost.setGravity(Gravity.CENTER);
		tvLostBes.setGravity(Gravity.CENTER);
		tvGoals.setGravity(Gravity.CENTER);
		tvPoints.setGravity(Gravity.CENTER);

		tvPos.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				res.getDimensionPixelSize(R.dimen.match_text_header));
		tvFlag.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				res.getDimensionPixelSize(R.dimen.match_text_header));
		tvNation.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				res.getDimensionPixelSize(R.dimen.match_text_header));
		tvMatches.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				res.getDimensionPixelSize(R.dimen.match_text_header));
		tvWins.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				res.getDimensionPixelSize(R.dimen.match_text_header));
		tvWinsBes.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				res.getDimensionPixelSize(R.dimen.match_text_header));
		tvLost.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				res.getDimensionPixelSize(R.dimen.match_text_header));
		tvLostBes.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				res.getDimensionPixelSize(R.dimen.match_text_header));
		tvGoals.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				res.getDimensionPixelSize(R.dimen.match_text_header));
		tvPoints.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				res.getDimensionPixelSize(R.dimen.match_text_header));

		tvPos.setText("#");
		// The flag column has no label, but it still needs a view to hold its place.
		tvFlag.setText("");
		tvNation.setText(res.getString(R.string.group_header_nation));
		tvMatches.setText(res.getString(R.string.group_header_matches));
		tvWins.setText(res.getString(R.string.group_header_wins));
		tvWinsBes.setText(res.getString(R.string.group_header_winsbes));
		tvLost.setText(res.getString(R.string.group_header_lost));
		tvLostBes.setText(res.getString(R.string.group_header_lostbes));
		tvGoals.setText(res.getString(R.string.group_header_goals));
		tvPoints.setText(res.getString(R.string.group_header_points));

		tvPos.setTextColor(res.getColor(android.R.color.black));
		tvNation.setTextColor(res.getColor(android.R.color.black));
		tvMatches.setTextColor(res.getColor(android.R.color.black));
		tvWins.setTextColor(res.getColor(R.color.group_otn));
		tvWinsBes.setTextColor(res.getColor(R.color.group_otn));
		tvLostBes.setTextColor(res.getColor(R.color.group_otn));
		tvLost.setTextColor(res.getColor(R.color.group_otn));
		tvGoals.setTextColor(res.getColor(android.R.color.black));
		tvPoints.setTextColor(res.getColor(android.R.color.black));

		tr1.addView(tvPos);
		tr1.addView(tvFlag);
		tr1.addView(tvNation);
		tr1.addView(tvMatches);
		tr1.addView(tvWins);
		tr1.addView(tvWinsBes);
		// tvLostBes is added before tvLost, matching the team-row order even though it was created
		// after it.
		tr1.addView(tvLostBes);
		tr1.addView(tvLost);

		// the next three columns are combined to one
		TableRow.LayoutParams paramsTore = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// A span of 3 centres the goals label over the goals, colon and column-13 columns.
		paramsTore.span = 3;
		tr1.addView(tvGoals, paramsTore);

		tr1.addView(tvPoints);

		return tr1;

	}

}
