package fr.teltabex.betclic.screen.live.multiplex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.screen.ui.model.MultiplexCompetitionPhaseSettingsBean;
import fr.teltabex.betclic.screen.ui.model.MultiplexSportSettingsBean;
import fr.teltabex.betclic.screen.ui.model.MultiplexSportSettingsListBean;
import fr.teltabex.betclic.util.ObjectCodec;

import java.io.IOException;
import java.util.List;

/**
 * Singleton holding the user's multiplex selections: sports and, under each, their competition
 * phases. It is persisted in shared preferences, merged with server lists, and written back by a
 * background task on every change.
 */
public class MultiplexSettingsManager
{

    /**
     * Created lazily by getInstance; the context passed on later calls is ignored.
     */
    private static MultiplexSettingsManager instance = null;

    /**
     * Static and replaced whenever a manager is constructed; every lookup below reads and changes
     * this one object.
     */
    private static MultiplexSportSettingsListBean settingsList;
    private Context                              context;
    /** Dirty flag for delayed saving */
    private boolean                              dirty;

    /**
     * Private constructor
     */
    private MultiplexSettingsManager(final Context aContext)
    {
        context = null; // No long term hold on context
        Preconditions.checkNotNull(aContext, "Context cannot be null at this stage");

        // Loading uses the caller's context directly and always yields a bean, empty when nothing
        // is stored or reading fails.
        settingsList = loadSettings(aContext);
        // Only the application context is kept, so an Activity passed in is not held by the
        // singleton.
        context = aContext.getApplicationContext();

    }

    /**
     * Return the instance, created with the provided context on first call.
     */
    public final static MultiplexSettingsManager getInstance(final Context aContext)
    {

        // The context is only required on the first call; afterwards it may be null.
        if (instance == null)
        {
            Preconditions.checkNotNull(aContext, "context cannot be null on the creation of the instance.");
            instance = new MultiplexSettingsManager(aContext);
        }

        return instance;
    }

    /**
     * Return the bean of sport applied with user settings
     */
    private MultiplexSportSettingsBean applySportSettings(
            final MultiplexSportSettingsBean aSportSetting)
    {

        MultiplexSportSettingsBean ret = aSportSetting;
        Preconditions.checkNotNull(ret, "Multiplexe setting bean cannot be null");

        List<MultiplexSportSettingsBean> lSportsList = settingsList.getSports();
        // Matching relies on MultiplexSportSettingsBean.equals, not on object identity.
        int lIndex = lSportsList.indexOf(ret);

        if (lIndex == -1)
        { // Not found
            // Unknown sport: stored as checked by default
            ret.setSportChecked(true);
            // The server bean itself is stored, so the stored list and the server list share that
            // object.
            lSportsList.add(ret);
            // Written back so the addition holds whether getSports returns the stored list or a
            // copy.
            settingsList.setSports(lSportsList);
            // New entries only mark the settings; mergeServerSettings saves once at the end
            // instead of once per new sport.
            dirty = true;
        }
        else
        {
            final MultiplexSportSettingsBean lSportSettings = lSportsList.get(lIndex);
            // This is a refresh
            // We merge stored values
            ret.setSportChecked(lSportSettings.isSportChecked());
        }
        return ret;
    }

    /**
     * Return the bean of competition phase applied with user settings
     */
    private MultiplexCompetitionPhaseSettingsBean applyPhaseSettings(
            final MultiplexCompetitionPhaseSettingsBean aNewMultiplexCompetitionPhaseSettingsBean)
    {

        Preconditions.checkNotNull(aNewMultiplexCompetitionPhaseSettingsBean,
                "aMultiplexCompetitionPhaseSettingsBean cannot be null");
        Preconditions.checkNotNull(settingsList, "multiplexSportSettingsListBean cannot be null at this stage");

        // Find the sport for the position of the phase
        MultiplexSportSettingsBean lSportSettings;
        // The phase's position is used as its sport id to find the parent sport; a bean with only
        // that id set serves as the lookup key.
        final MultiplexSportSettingsBean lMultiplexSportSettingsBean = new MultiplexSportSettingsBean();// only
                                                                                                        // used
                                                                                                        // for
                                                                                                        // comparing
                                                                                                        // the
                                                                                                        // sports
        lMultiplexSportSettingsBean.setSportId(aNewMultiplexCompetitionPhaseSettingsBean.getPosition());
        int lindex = settingsList.getSports().indexOf(lMultiplexSportSettingsBean);

        // For an unknown sport, the phase is returned with its own flags and nothing is stored.
        if (lindex == -1)
        {
            // we are unable to find the sport for this phase
            new IllegalStateException("Sport must be added to list before requesting for competitions");
        }
        else
        {
            lSportSettings = settingsList.getSports().get(lindex);

            lindex = lSportSettings.getCompetitionPhases().indexOf(
                    aNewMultiplexCompetitionPhaseSettingsBean);
            if (lindex == -1)
            { // aNewCompetitionPhase not found
              // Unknown phase: checked by default, enabled as its sport
                aNewMultiplexCompetitionPhaseSettingsBean.setEnabled((lSportSettings.isSportChecked()));
                aNewMultiplexCompetitionPhaseSettingsBean.setChecked(true);

                lSportSettings.getCompetitionPhases().add(
                        aNewMultiplexCompetitionPhaseSettingsBean);
                dirty = true;
            }
            else
            {
                final MultiplexCompetitionPhaseSettingsBean lMultiplexCompetitionPhaseSettingsBean = lSportSettings.getCompetitionPhases().get(
                        lindex);
                // For a known phase, the stored enabled and checked flags override whatever the
                // server sent.
                aNewMultiplexCompetitionPhaseSettingsBean.setEnabled(lMultiplexCompetitionPhaseSettingsBean.isEnabled());
                aNewMultiplexCompetitionPhaseSettingsBean.setChecked(lMultiplexCompetitionPhaseSettingsBean.isChecked());
            }
        }

        return aNewMultiplexCompetitionPhaseSettingsBean;
    }

    /**
     * Loads settings from the shared preferences and returns the data object
     * 
     * @param aContext
     *            context used to read the shared preferences
     * @return the stored settings, or an empty settings object
     */
    private MultiplexSportSettingsListBean loadSettings(final Context aContext)
    {

        MultiplexSportSettingsListBean ret = null;

        try
        {
            final SharedPreferences lSharedPreferences = aContext.getSharedPreferences(
                    "shared_data_preference", 0);
            final String lSharedPreferenceMultiplexSettings = lSharedPreferences.getString(
                    "PreferenceMultiplexSettings", null);

            // No stored value yet, as on first run: ret stays null and an empty bean is returned
            // below.
            if (lSharedPreferenceMultiplexSettings != null)
            {
                // A deserialization IOException is caught below and also ends with empty settings.
                ret = (MultiplexSportSettingsListBean) ObjectCodec.deserialize(lSharedPreferenceMultiplexSettings);
            }

            Logger.i("TEST", "AllMultiplexSelectionCqManager,,, getSharedPreferenceMultiplexSettings");

        }
        catch (final IOException e)
        {
            Logger.e("Cannot read from shared preferences");
        }

        if (ret == null)
        {
            ret = new MultiplexSportSettingsListBean();
        }

        return ret;

    }

    /**
     * Applies the stored selections to the list received from the server
     * 
     * @param aServerList
     *            the sports received from the server
     * @return the same list, with selections applied
     */
    public List<MultiplexSportSettingsBean> mergeServerSettings(
            final List<MultiplexSportSettingsBean> aServerList)
    {

        Preconditions.checkNotNull(aServerList, "serverList can be empty but not null");

        // Each sport is applied before its phases: applyPhaseSettings finds the sport only once it
        // is stored, and a new phase takes its enabled flag from the sport's checked value.
        for (final MultiplexSportSettingsBean lServerSport : aServerList)
        {
            // Apply parent selection attributes
            final MultiplexSportSettingsBean lSportSettings = applySportSettings(lServerSport);
            lServerSport.setSportChecked(lSportSettings.isSportChecked());

            // Apply selection on competition phases
            for (final MultiplexCompetitionPhaseSettingsBean lCompetitionPhase : lServerSport.getCompetitionPhases())
            {
                final MultiplexCompetitionPhaseSettingsBean lCompPhaseSettings = applyPhaseSettings(lCompetitionPhase);
                lCompetitionPhase.setChecked(lCompPhaseSettings.isChecked());
                lCompetitionPhase.setEnabled(lCompPhaseSettings.isEnabled());
            }

        }

        // Dirty flag : delayed saving to disk
        if (dirty)
        {
            // At most one save per merge however many entries were new; nothing is written when
            // all were already known.
            saveSettings(settingsList, context);
            dirty = false;
        }

        return aServerList;
    }

    /**
     * update the selection value for a sport
     * 
     * @return true if everything is ok
     */
    public boolean updateSportSelection(final int aSportId, final boolean aIsChecked)
    {
        // Returns false without saving when the sport is not stored yet.
        boolean lIsUpdateDone = true;
        int lindex = -1;
        MultiplexSportSettingsBean lSportSettings;

        lSportSettings = null;
        final List<MultiplexSportSettingsBean> lSportList = settingsList.getSports();
        final MultiplexSportSettingsBean lNewMultiplexSportSettingsBean = new MultiplexSportSettingsBean();
        lNewMultiplexSportSettingsBean.setSportId(aSportId);
        lindex = lSportList.indexOf(lNewMultiplexSportSettingsBean);

        if (lindex == -1)
        { // Not found
            lIsUpdateDone = false;
            new RuntimeException("Sport must be saved before update");
            Logger.e("PreferenceError", "Sport must be saved before update");
        }
        else
        {
            lSportSettings = lSportList.get(lindex);
            lSportSettings.setSportChecked(aIsChecked);
            lIsUpdateDone = true;
            // A user toggle is saved at once, unlike the deferred save in mergeServerSettings.
            saveSettings(settingsList, context);
        }

        return lIsUpdateDone;
    }

    /**
     * Save from an asynchronous task
     */
    private void saveSettings(final MultiplexSportSettingsListBean aListBeanSettings, final Context aContext)
    {

        // A new task is created for each save, and it is handed a copy of the settings taken on
        // the calling thread, so the write holds their state as of this call.
        final MultiplexSportSettingsListBean lSnapshot;
        try
        {
            lSnapshot = (MultiplexSportSettingsListBean) ObjectCodec.deserialize(ObjectCodec.serialize(aListBeanSettings));
        }
        catch (final IOException e)
        {
            Logger.e("Cannot copy settings for saving");
            return;
        }
        final SaveSettingsTask lTask = new SaveSettingsTask(aContext, lSnapshot);
        lTask.execute();

    }

    /**
     * Update the selection value for a competition phase
     * 
     * return true if everything is ok
     * 
     * @param aSportId
     *            the id of associated sport
     * @param aPhaseId
     *            the id of the phase to be updated
     * @param aIsChecked
     *            set the checked value
     */
    public boolean updatePhaseSelection(final int aSportId, final int aPhaseId, final boolean aIsChecked)
    {
        boolean lIsUpdateDone = true;
        int lindex = -1;

        final List<MultiplexSportSettingsBean> lSportSettings = settingsList.getSports();
        final MultiplexSportSettingsBean lNewSportSettingsListBean = new MultiplexSportSettingsBean();
        lNewSportSettingsListBean.setSportId(aSportId);

        lindex = lSportSettings.indexOf(lNewSportSettingsListBean);
        if (lindex == -1)
        { // Not found
            new RuntimeException("Sport must be saved before update");
            Logger.e("PreferenceError", "Sport must be saved before update");
            lIsUpdateDone = false;
        }
        else
        {
            final MultiplexSportSettingsBean lSportSettingsBean = lSportSettings.get(lindex);

            final MultiplexCompetitionPhaseSettingsBean lMultiplexCompetitionPhaseSettingsBean = new MultiplexCompetitionPhaseSettingsBean();
            lMultiplexCompetitionPhaseSettingsBean.setCompetitionPhaseId(aPhaseId);
            // The lookup key carries the sport id as its position, matching how applyPhaseSettings
            // ties a phase to its sport.
            lMultiplexCompetitionPhaseSettingsBean.setPosition(aSportId);
            final List<MultiplexCompetitionPhaseSettingsBean> lphaseList = lSportSettingsBean.getCompetitionPhases();
            lindex = lphaseList.indexOf(lMultiplexCompetitionPhaseSettingsBean);

            if (lindex == -1)
            { // Not found
                new RuntimeException("CompetitionPhase must be saved before update");
                Logger.e("PreferenceError", "CompetitionPhase must be saved before update");
                lIsUpdateDone = false;
            }
            else
            {
                final MultiplexCompetitionPhaseSettingsBean lCompetitionPhaseSettingsBean = lphaseList.get(lindex);
                lCompetitionPhaseSettingsBean.setChecked(aIsChecked);
                lIsUpdateDone = true;
                saveSettings(settingsList, context);
            }

        }

        return lIsUpdateDone;

    }

    /**
     * Asynchronous task for saving settings
     */
    private static class SaveSettingsTask extends AsyncTask<Void, Void, Void>
    {

        private final Context                              context;
        private final MultiplexSportSettingsListBean settingsList;

        /**
         * Constructor
         */
        public SaveSettingsTask(final Context aContext, final MultiplexSportSettingsListBean aListBeanSettings)
        {

            context = aContext;
            settingsList = aListBeanSettings;
        }

        @Override
        protected Void doInBackground(final Void... aParams)
        {
            return this.runSave(aParams);
        }

        protected Void runSave(final Void... params)
        {
            persist(settingsList, context);
            return null;
        }

        /**
         * Writes the settings to the shared preferences
         */
        private void persist(final MultiplexSportSettingsListBean aListBeanSettings, final Context aContext)
        {
            Preconditions.checkNotNull(aListBeanSettings, "MultiplexSportSettingsListBean cannot be null");
            try
            {
                Logger.i("TEST", "AllMultiplexSelectionCqManager,,, saveSharedPreferenceMultiplexSettings called");

                final SharedPreferences lSharedPreferences = aContext.getSharedPreferences(
                        "shared_data_preference", 0);
                final SharedPreferences.Editor lEditor = lSharedPreferences.edit();
                lEditor.putString("PreferenceMultiplexSettings",
                        ObjectCodec.serialize(aListBeanSettings));
                // commit writes synchronously, which happens off the main thread since this runs
                // from doInBackground.
                lEditor.commit();

                Logger.i("TEST", "AllMultiplexSelectionCqManager,,, saveSharedPreferenceMultiplexSettings done");

            }
            catch (final IOException e)
            {
                e.printStackTrace();

            }
        }
    }
}
