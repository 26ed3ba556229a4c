/*
 * Fills a non-clickable list of live match statistics from a cursor, one row per stat, showing the
 * stat name, each team's value and a coloured progress bar per team. The constructor and
 * changeCursor both look up column indexes by name and then read the team colours from the first
 * row, so every row is painted with those two colours until the next cursor arrives. newView
 * inflates a cell and stores its subviews in a holder tag. bindView reads the current row, formats
 * both values and sizes each bar as that team's share of the row's total. A cursor lacking any
 * expected column makes setup throw IllegalArgumentException.
 */
package fr.teltabex.betclic.screen.live;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.ui.ProgressWidget;

public class BetradarStatsCursorAdapter extends CursorAdapter {

    private static final String TAG = BetradarStatsCursorAdapter.class.getSimpleName();
    // Source database column indexes.

    private int fieldNameColumnIndex;
    /**
     * These indexes, with fieldNameColumnIndex above, are set by refreshCursorColumnIndexes for
     * the current cursor. bindView and initTeamColorDrawable read columns through them without
     * checking them again.
     */
    private int team1ValueColumnIndex;
    private int team2ValueColumnIndex;
    private int team1RedColorColumnIndex;
    private int team1GreenColorColumnIndex;
    private int team1BlueColorColumnIndex;
    private int team2RedColorColumnIndex;
    private int team2GreenColorColumnIndex;
    private int team2BlueColorColumnIndex;

    /**
     * RGB components for each team's bar, taken from the first cursor row by initTeamColorDrawable
     * and shared by all rows. They stay 0 until a non-empty cursor is loaded, and they keep their
     * previous values when a later cursor is empty.
     */
    private int team1RedColor;
    private int team1GreenColor;
    private int team1BlueColor;
    private int team2RedColor;
    private int team2GreenColor;
    private int team2BlueColor;

    /**
     * Passing false means the adapter does not requery the cursor by itself on content changes, so
     * new data must arrive through changeCursor. A null cursor skips setup, leaving indexes and
     * colours at 0 until changeCursor supplies one.
     */
    public BetradarStatsCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor, false);
        if (cursor != null) {
            // Indexes must be resolved first because initTeamColorDrawable reads the colour
            // columns through them.
            refreshCursorColumnIndexes(cursor);
            initTeamColorDrawable(cursor);
        }
    }

    /**
     * Returns the row position boxed as an Integer rather than cursor data; getItemId likewise
     * returns the position instead of a row id.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * getItemViewType gives every row the same constant, which must stay below this count, so all
     * rows are recycled through one pool.
     */
    @Override
    public int getViewTypeCount() {
        return 45;
    }

    @Override
    public int getCount() {
        // Logs the row count each time the list asks for it. The value itself comes from
        // CursorAdapter, which gives 0 while there is no valid cursor.
        Logger.i(TAG, "adapter count %s", super.getCount());
        return super.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return 34;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View View = inflater.inflate(R.layout.live_bet_radar_stast_screen_cell, null);

        // The holder must be stored here: bindView only reads the tag, and a view that skipped
        // this step would make it fail.
        saveViewHolder(View);
        return View;

    }

    @Override
    public void changeCursor(Cursor cursor) {
        // Refresh column indexes.
        if (cursor != null) {
            // Indexes and colours are recomputed before the parent swaps the cursor, so a rebind
            // caused by the swap already uses the new cursor's columns. A null cursor leaves the
            // old values in place.
            refreshCursorColumnIndexes(cursor);
            initTeamColorDrawable(cursor);
        }

        super.changeCursor(cursor);
    }

    /**
     * Moves the cursor to its first row and copies both teams' RGB components from it. An empty
     * cursor returns early and keeps the previous colours. The cursor is left on row 0, and
     * CursorAdapter moves it to the right row before each bindView.
     */
    private void initTeamColorDrawable(Cursor cursor) {
        Logger.i(TAG, "initTeamColorDrawable");
        if (!cursor.moveToFirst()) {
            return;
        }

        team1RedColor = cursor.getInt(team1RedColorColumnIndex);
        team1GreenColor = cursor.getInt(team1GreenColorColumnIndex);
        team1BlueColor = cursor.getInt(team1BlueColorColumnIndex);

        team2RedColor = cursor.getInt(team2RedColorColumnIndex);
        team2GreenColor = cursor.getInt(team2GreenColorColumnIndex);
        team2BlueColor = cursor.getInt(team2BlueColorColumnIndex);
    }

    /**
     * Rows cannot be clicked or selected, and areAllItemsEnabled returns false to match.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Refresh columns indexes. This should be called when cursor changes.
     *
     * @param cursor
     *            The cursor to use for data.
     * @throws IllegalArgumentException
     *             If fields are missing.
     */
    private void refreshCursorColumnIndexes(final Cursor cursor) {
        // getColumnIndex returns -1 for an absent column. All nine indexes are looked up and
        // stored before any check runs, so the fields are already overwritten when the first
        // missing column raises IllegalArgumentException naming it.
        fieldNameColumnIndex = cursor.getColumnIndex("fieldName");

        team1ValueColumnIndex = cursor.getColumnIndex("team1Value");
        team2ValueColumnIndex = cursor.getColumnIndex("team2Value");
        team1RedColorColumnIndex = cursor.getColumnIndex("team1RedColor");
        team1GreenColorColumnIndex = cursor.getColumnIndex("team1GreenColor");
        team1BlueColorColumnIndex = cursor.getColumnIndex("team1BlueColor");
        team2RedColorColumnIndex = cursor.getColumnIndex("team2RedColor");
        team2GreenColorColumnIndex = cursor.getColumnIndex("team2GreenColor");
        team2BlueColorColumnIndex = cursor.getColumnIndex("team2BlueColor");
        // Check arguments.
        Preconditions
                .checkArgument(fieldNameColumnIndex > -1, "Cursor must contain fieldName.");
        Preconditions.checkArgument(team1ValueColumnIndex > -1, "Cursor must contain team1Value.");
        Preconditions.checkArgument(team2ValueColumnIndex > -1, "Cursor must contain team2Value.");
        Preconditions.checkArgument(team1RedColorColumnIndex > -1,
                "Cursor must contain team1RedColor.");
        Preconditions.checkArgument(team1GreenColorColumnIndex > -1,
                "Cursor must contain team1GreenColor.");
        Preconditions.checkArgument(team1BlueColorColumnIndex > -1,
                "Cursor must contain team1BlueColor.");
        Preconditions.checkArgument(team2RedColorColumnIndex > -1,
                "Cursor must contain team2RedColor.");
        Preconditions.checkArgument(team2GreenColorColumnIndex > -1,
                "Cursor must contain team2GreenColor.");
        Preconditions.checkArgument(team2BlueColorColumnIndex > -1,
                "Cursor must contain team2BlueColor.");

    }

    /**
     * Looks up the five subviews once per inflated cell. If the layout lacks one, checkNotNull
     * fails at once with NullPointerException naming the missing view, instead of failing later in
     * bindView.
     */
    private BetradarStatsViewHolder saveViewHolder(final View view) {
        BetradarStatsViewHolder betradarStatsViewHolder = new BetradarStatsViewHolder();
        betradarStatsViewHolder.team1Progress = (ProgressWidget) view
                .findViewById(R.id.progressBarTeam1);
        betradarStatsViewHolder.team2Progress = (ProgressWidget) view
                .findViewById(R.id.progressBarTeam2);

        betradarStatsViewHolder.fieldNameView = (TextView) view
                .findViewById(R.id.fieldName);

        betradarStatsViewHolder.team1ValueView = (TextView) view
                .findViewById(R.id.team1Value);

        betradarStatsViewHolder.team2ValueView = (TextView) view
                .findViewById(R.id.team2Value);

        // Check views presence.
        Preconditions.checkNotNull(betradarStatsViewHolder.team1Progress,
                "View must contain team1progressBar.");
        Preconditions.checkNotNull(betradarStatsViewHolder.team2Progress,
                "View must contain team2progressBar.");
        Preconditions.checkNotNull(betradarStatsViewHolder.fieldNameView,
                "View must contain fieldNameTextView.");
        Preconditions.checkNotNull(betradarStatsViewHolder.team1ValueView,
                "View must contain team1ValueTextView.");
        Preconditions.checkNotNull(betradarStatsViewHolder.team2ValueView,
                "View must containteam2ValueTextView.");

        view.setTag(betradarStatsViewHolder);

        return betradarStatsViewHolder;
    }

    /**
     * Expects a view built by newView; a view without the holder tag yields null.
     */
    private BetradarStatsViewHolder retrieveViewHolder(final View view) {
        // Retrieve tag of the view as it is already set.
        return (BetradarStatsViewHolder) view.getTag();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public void bindView(final View view, Context context, final Cursor cursor) {
        Logger.i(TAG, " BetRadarAdapater bindView appel");

        // CursorAdapter has already positioned the cursor on this row. The team values are read as
        // ints.
        String fieldName = cursor.getString(fieldNameColumnIndex);
        Integer team1Value = cursor.getInt(team1ValueColumnIndex);
        Integer team2Value = cursor.getInt(team2ValueColumnIndex);
        // The total of both values drives both the percentage test and the bar lengths. Example:
        // 60 and 40 sum to 100, so they are shown as 60% and 40%. Values of 3 and 1 sum to 4, so
        // they are shown as plain numbers, while the bars still get 75 and 25.
        Integer sum_of_team = team1Value + team2Value;
        String team1ValueRepresentation;
        String team2ValueRepresentation;

        // Values summing to 100 are shown as percentages.
        boolean isPercentage = (sum_of_team == 100);

        // The percent sign is passed as an argument, so it is appended without having to be
        // escaped in the format pattern.
        team1ValueRepresentation = isPercentage ? String.format("%s%s", team1Value, "%")
                : String.valueOf(team1Value);
        team2ValueRepresentation = isPercentage ? String.format("%s%s", team2Value, "%")
                : String.valueOf(team2Value);

        // Retrieve the stat holder containing all views.
        BetradarStatsViewHolder betradarStatsViewHolder = retrieveViewHolder(view);

        betradarStatsViewHolder.fieldNameView.setText(fieldName);
        betradarStatsViewHolder.team1ValueView.setText(team1ValueRepresentation);
        betradarStatsViewHolder.team2ValueView.setText(team2ValueRepresentation);

        // Only team 1's bar is switched to right orientation on each bind; team 2's bar keeps the
        // orientation ProgressWidget starts with.
        betradarStatsViewHolder.team1Progress.useRightOrientation();
        betradarStatsViewHolder.team1Progress.setPaintColor(team1RedColor, team1GreenColor,
                team1BlueColor);
        // Progress is cast to int, so fractions are dropped: a share of 1 out of 3 gives 33.33,
        // which is set as 33.
        betradarStatsViewHolder.team1Progress
                .setProgress((int) getProgress(team1Value, sum_of_team));

        betradarStatsViewHolder.team2Progress.setPaintColor(team2RedColor, team2GreenColor,
                team2BlueColor);
        betradarStatsViewHolder.team2Progress
                .setProgress((int) getProgress(team2Value, sum_of_team));

    }

    /**
     * Returns the value as a percentage of the total, using floating-point division so fractions
     * survive until the caller truncates. Example: value 7 with total 20 gives 700 / 20.0 = 35.0.
     * When the total is not positive, the total itself is returned, so two zero values give 0
     * progress.
     */
    private float getProgress(Integer value, Integer sum_of_team) {
        if (sum_of_team > 0) {
            return (float) ((value * 100) / (sum_of_team * 1.0));
        } else {
            return sum_of_team;
        }
    }

    // ------------------------------------------------------------------------
    // -Holder class -
    // ------------------------------------------------------------------------

    /**
     * Stats holder.
     *
     */
    private static class BetradarStatsViewHolder {
        /**
         * View for team1 Bet radar stat progress.
         */
        ProgressWidget team1Progress;
        /**
         * View for team2 bet radar stat progress.
         */
        ProgressWidget team2Progress;
        /**
         * View containing the name of the Bet radar stat field.
         */
        TextView fieldNameView;

        /**
         * View containing value of team1 Bet radar stat.
         */
        TextView team1ValueView;
        /**
         * View containing value of team2 Bet radar stat.
         */
        TextView team2ValueView;

    }

}
