/*
 * Process-wide singleton that caches tutorial "already shown" flags in memory and persists them in
 * a private SharedPreferences file named after this class. The constructor loads every flag once,
 * defaulting to false; setters update the cache and write through to disk, while getters return
 * only the cached value. The key strings used by the setters must match those read in
 * loadPreferences.
 */
package fr.teltabex.betclic.screen.tutorial;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Preconditions;

/**
 * The tutorial display flags saved to the disk.
 */
public class TutorialPreferences {

    /**
     * The shared preferences name.
     */
    private static final String PREFERENCES_NAME = TutorialPreferences.class
            .getSimpleName();

    /**
     * The singleton instance.
     */
    private static TutorialPreferences instance;

    /**
     * The application context reference.
     */
    private final Context context;

    private Boolean hasShownSliderTutorial;


    private Boolean hasShownFavoritesTutorial;

    private Boolean hasShownMultiplexTutorial;

    /**
     * The context of the first call builds the instance; contexts passed on later calls are
     * ignored.
     */
    public static TutorialPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new TutorialPreferences(context);
        }
        return instance;
    }

    private TutorialPreferences(Context context) {
        Preconditions
                .checkNotNull(context, "context cannot be null at this stage");
        // Keeping the application context rather than the caller's lets the static instance
        // outlive any activity passed in.
        this.context = context.getApplicationContext();

        // Load preferences
        loadPreferences();
    }

    /**
     * Returns false on first launch; it returns null only after setSliderTutorial(null).
     */
    public Boolean getSliderTutorial() {
        return hasShownSliderTutorial;
    }

    /**
     * A null argument clears the cached value only; the stored value remains on disk and is read
     * back by the next process.
     */
    public void setSliderTutorial(Boolean hasComputedInitialQuestionnaire) {
        this.hasShownSliderTutorial = hasComputedInitialQuestionnaire;
        if (hasComputedInitialQuestionnaire != null) {
            putPreference(hasComputedInitialQuestionnaire,
                    "HasShowSliderTutorial");
        }
    }


    public Boolean getMultiplexTutorial() {
        return hasShownMultiplexTutorial;
    }

    /**
     * Same rule as setSliderTutorial: null changes the cache but writes nothing.
     */
    public void setMultiplexTutorial(Boolean hasShownMultiplexTutorial) {
        this.hasShownMultiplexTutorial = hasShownMultiplexTutorial;
        if (hasShownMultiplexTutorial != null) {
            putPreference(hasShownMultiplexTutorial,
                    "HasShowMultiplexTutorial");
        }
    }

    /**
     * Register a preference under the given key.
     *
     * @param preferenceValue the preference value.
     */
    private void putPreference(Boolean preferenceValue, String keyPreference) {
        // commit writes synchronously on the calling thread before returning.
        Preconditions.checkNotNull(preferenceValue,
                "Preference value cannot be null at this stage.");

        // open shared preferences editor
        SharedPreferences.Editor editor = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_PRIVATE).edit();

        editor.putBoolean(keyPreference, preferenceValue);
        editor.commit();
    }

    /**
     * Loads the preferences.
     */
    private void loadPreferences() {
        Preconditions.checkNotNull(context,
                "Context cannot be null at this stage");

        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        // An absent key yields false, so on a fresh install every flag reads as not shown.
        hasShownSliderTutorial = prefs.getBoolean("HasShowSliderTutorial",
                false);
        hasShownFavoritesTutorial = prefs.getBoolean("HasShowFavoritesTutorial",
                false);
        hasShownMultiplexTutorial = prefs.getBoolean("HasShowMultiplexTutorial",
                false);
    }

}
