/*
 * Chooses and caches one Google Analytics and one Capptain session manager for the whole process,
 * picking the id from the global app version and environment. Each getter builds its manager on
 * its first call from the stored context, so setContext has to run before either getter; later
 * calls return the cached static field. An app version outside the four handled cases leaves the
 * field null, and the getter then returns null.
 */
package fr.teltabex.betclic.tracking;

import android.content.Context;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

public final class TrackingFacade {


	private static CapptainSessionManager capptainSession;
	private static GoogleAnalyticsSessionManager googleSession;
	private static Context appContext;
	private static final String logTag = TrackingFacade.class.getSimpleName();

	/**
	 * Stored as given; the managers created later keep this context, and the Capptain one switches
	 * to its application context.
	 */
	public static void setContext(Context aContext){
		appContext = aContext;
	}
	
	public  static GoogleAnalyticsSessionManager getGoogleSession(){
		Logger.i(logTag, " GoogleAnalyicsAndCaptainFacade bundleVersion is %s", FenreroFacade.getSecondParam());
		// The manager's own getInstance keeps its first instance, so once one is built, a change
		// of version or environment does not change the tracking id.
		if (googleSession == null) {
			switch (GlobalSettingsManager.appVersion) {
			case COM:
				// Only the STAGE environment selects the stage id; every other environment value
				// falls through to the production id.
				if(GlobalSettingsManager.environment.equals(GlobalSettingsManager.AppEnvironment.STAGE)){
					googleSession = GoogleAnalyticsSessionManager.getInstance("GA_TRACKING_ID_COM_STAGE",FenreroFacade.getSecondParam(),appContext);
				}else{
					googleSession = GoogleAnalyticsSessionManager.getInstance("GA_TRACKING_ID_COM_PROD",FenreroFacade.getSecondParam(),appContext);
				}
				break;
			case FR:
				if(GlobalSettingsManager.environment.equals(GlobalSettingsManager.AppEnvironment.STAGE)){
					googleSession = GoogleAnalyticsSessionManager.getInstance("GA_TRACKING_ID_FR_STAGE",FenreroFacade.getSecondParam(),appContext);
				}else{
					googleSession = GoogleAnalyticsSessionManager.getInstance("GA_TRACKING_ID_FR_PROD",FenreroFacade.getSecondParam(),appContext);
				}
				break;
			case IT:
				if(GlobalSettingsManager.environment.equals(GlobalSettingsManager.AppEnvironment.STAGE)){
					googleSession = GoogleAnalyticsSessionManager.getInstance("GA_TRACKING_ID_IT_STAGE",FenreroFacade.getSecondParam(),appContext);
				}else{
					googleSession = GoogleAnalyticsSessionManager.getInstance("GA_TRACKING_ID_IT_PROD",FenreroFacade.getSecondParam(),appContext);
				}
				break;
			case EXPEKT:
				if(GlobalSettingsManager.environment.equals(GlobalSettingsManager.AppEnvironment.STAGE)){
					googleSession = GoogleAnalyticsSessionManager.getInstance("GA_TRACKING_ID_EXPEKT_STAGE",FenreroFacade.getSecondParam(),appContext);
				}else{
					googleSession = GoogleAnalyticsSessionManager.getInstance("GA_TRACKING_ID_EXPEKT_PROD",FenreroFacade.getSecondParam(),appContext);
				}
				break;
			// Nothing is assigned here, so the field stays null and the next call runs the switch
			// and logs again.
			default:
				Logger.i(logTag, "Application Version not handle tracking %s", GlobalSettingsManager.appVersion);
				break;
			}
		}

		return googleSession;
	}

	/**
	 * Mirrors getGoogleSession with Capptain app ids; it returns null for unhandled versions, so
	 * callers must check before starting a session.
	 */
	public static CapptainSessionManager getCapptainSession(){
		if (capptainSession == null) {
			switch (GlobalSettingsManager.appVersion) {
			case COM:
				if(GlobalSettingsManager.environment.equals(GlobalSettingsManager.AppEnvironment.STAGE)){
					capptainSession = CapptainSessionManager.getInstance("CAPPTAIN_APP_ID_COM_STAGE", appContext);
				}else{
					capptainSession = CapptainSessionManager.getInstance("CAPPTAIN_APP_ID_COM_PROD", appContext);
				}
				break;
			case FR:
				if(GlobalSettingsManager.environment.equals(GlobalSettingsManager.AppEnvironment.STAGE)){
					capptainSession = CapptainSessionManager.getInstance("CAPPTAIN_APP_ID_FR_STAGE", appContext);
				}else{
					capptainSession = CapptainSessionManager.getInstance("CAPPTAIN_APP_ID_FR_PROD", appContext);
				}
				break;
			case IT:
				if(GlobalSettingsManager.environment.equals(GlobalSettingsManager.AppEnvironment.STAGE)){
					capptainSession = CapptainSessionManager.getInstance("CAPPTAIN_APP_ID_IT_STAGE", appContext);
				}else{
					capptainSession = CapptainSessionManager.getInstance("CAPPTAIN_APP_ID_IT_PROD", appContext);
				}
				break;
			case EXPEKT:
				if(GlobalSettingsManager.environment.equals(GlobalSettingsManager.AppEnvironment.STAGE)){
					capptainSession = CapptainSessionManager.getInstance("CAPPTAIN_APP_ID_EXPEKT_STAGE", appContext);
				}else{
					capptainSession = CapptainSessionManager.getInstance("CAPPTAIN_APP_ID_EXPEKT_PROD", appContext);
				}
				break;
			default:
				Logger.i(logTag, "Application Version not handle cappatin %s", GlobalSettingsManager.appVersion);

				break;
			}
		}
		return capptainSession;
	}
}
