/*
 * Loads the contestants of one match from the backend and hands them to registered listeners.
 * requestContestants sends a getContestants request with this object as its callback. The reply
 * comes back through requestDidSucceed, which turns each raw contestant map into a
 * ContestantMatch, keeps the list in contestantMatches and passes it to every listener. A listener
 * must be registered before the reply arrives, since addListener does not replay an earlier
 * result. Failures and timeouts are only logged.
 */
package fr.teltabex.betclic.screen.markets;

import android.util.Log;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;
import com.fenrero.android.network.request.RequestImpl;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.favorites.model.ContestantMatch;
import fr.teltabex.betclic.favorites.model.GetContestantsRequestContent;
import fr.teltabex.betclic.favorites.model.GetContestantsResponseContent;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class request backend to load order of match contestants
 * 
 */
public class ContestantMatchLoader implements Request.Callback<GetContestantsRequestContent, GetContestantsResponseContent> {

  private final static String TAG = ContestantMatchLoader.class.getSimpleName();
  /**
   * Store a list of all listener to notify when data changed
   */
  private final List<ContestantMatchListener> listeners = new ArrayList<ContestantMatchListener>();
  /**
   * Last list built from a successful reply; a reply without contestants, a failure or a timeout
   * leaves it unchanged.
   */
  private List<ContestantMatch> contestantMatches;

  /**
   * Request the contestants of a match
   * 
   * @param matchId
   * @param localId
   */
  public void requestContestants(final Integer matchId, Integer localId) {
	// For the IT app version no request is sent, so listeners hear nothing.
	if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
		return;
	}
	
    GetContestantsRequestContent getContestantsRequest = new GetContestantsRequestContent();

    getContestantsRequest.setMatchId(matchId);
    getContestantsRequest.setLocaleId(localId);

    RequestImpl<GetContestantsRequestContent, GetContestantsResponseContent> request = new RequestImpl<GetContestantsRequestContent, GetContestantsResponseContent>("getContestants", getContestantsRequest);
    // The loader itself is the callback, so the outcome arrives in requestDidSucceed,
    // requestDidFailWithError or requestDidTimeout; the third argument is the timeout value 50000.
    FenreroFacade.getClientChannel().sendRequest(request,
        //
        this, 50000L);
  }

  /**
   * register a listener
   * 
   * @param listener
   */
  public void addListener(ContestantMatchListener listener) {

    Preconditions.checkNotNull(listener, "cannot register a Null AddInFavoritRequestListener");

    // Listeners are compared with equals, so registering the same one twice keeps a single entry
    // and it is notified once.
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
    Logger.i("matchMarketsRequestListeners", "matchMarketsRequestListeners size is %s", listeners.size());
  }

  /**
   * unregister a listener
   * 
   * @param listener
   */
  public void removeListener(ContestantMatchListener listener) {

    // A null listener throws NullPointerException; removing one that is not registered does
    // nothing.
    Preconditions.checkNotNull(listener, "cannot register a Null AddInFavoritRequestListener");
    if (listeners.contains(listener)) {
      listeners.remove(listener);
    }
  }

  /*
   * Inform listener that list has changed.
   */
  @Override
  public void requestDidSucceed(Request<GetContestantsRequestContent, GetContestantsResponseContent> request) {
    GetContestantsResponseContent responseContent = request.getResponseContent();
    Log.i(TAG, "markets : Request did Suceeded : with  " + responseContent);
    // A missing body or contestant list ends here without notifying anyone, so listeners keep
    // whatever list they were last given.
    if (responseContent == null || responseContent.getContestants() == null) {
      return;
    }
    contestantMatches = toContestantMatches(responseContent);
    Log.i(TAG, "markets : Request did Suceeded : with  " + responseContent.toString() + "size : " + responseContent.getContestants().size());
    // Every listener receives the same list instance, in registration order.
    for (ContestantMatchListener favoritRequestListener : listeners) {
      favoritRequestListener.onDataChanged(contestantMatches);
    }
  }

  /*
   * Only logs the failure.
   */
  @Override
  public void requestDidFailWithError(Request<GetContestantsRequestContent, GetContestantsResponseContent> request, RequestError arg1) {
    // Listeners are not told about the failure, so a screen waiting for contestants gets no
    // callback.
    Log.i(TAG, "markets : requestDidFailWithError :  ");
  }

  @Override
  public void requestDidTimeout(Request<GetContestantsRequestContent, GetContestantsResponseContent> request) {
    // A timeout is handled like a failure: it is logged and no listener is called.
    Log.i(TAG, "markets : requestDidFailWithError :  ");
  }

  /**
   * Interface external objects can use to be notified of loaded contestants.
   * 
   */
  public interface ContestantMatchListener {

    public void onDataChanged(List<ContestantMatch> favoritInfoList);
  }

  private List<ContestantMatch> toContestantMatches(GetContestantsResponseContent responseContent) {

    List<ContestantMatch> contestantMatches = new ArrayList<ContestantMatch>();
    List<Map<String, Object>> contestants = responseContent.getContestants();

    // Keyed by contestant number in a LinkedHashMap: a later entry with a number already seen
    // replaces the earlier one but keeps its first position, so numbers 1, 2, 1 yield two matches,
    // the last 1 first and then 2.
    Map<Integer, ContestantMatch> contestantsMap = new LinkedHashMap<Integer, ContestantMatch>();
    for (Map<String, Object> contestantObj : contestants) {

      ContestantMatch contestantMatch = toContestantMatch(contestantObj);
      contestantsMap.put(contestantMatch.getContestantNum(), contestantMatch);
    }
    return new ArrayList<ContestantMatch>(contestantsMap.values());
  }

  /**
   * Each value is cast directly, so a field holding another type, such as a Long, throws
   * ClassCastException; a missing key leaves that field null.
   */
  private ContestantMatch toContestantMatch(Map<String, Object> contestantObj) {
    ContestantMatch contestantMatch = new ContestantMatch();
    contestantMatch.setMatchExternalId((Integer) contestantObj.get("matchExternalId"));
    contestantMatch.setCategTradCode((String) contestantObj.get("categTradCode"));
    contestantMatch.setEventId((Integer) contestantObj.get("eventId"));
    contestantMatch.setContestantTradId((Integer) contestantObj.get("contestantTradId"));
    contestantMatch.setContestantNum((Integer) contestantObj.get("contestantNum"));
    contestantMatch.setEventTradId((Integer) contestantObj.get("eventTradId"));
    contestantMatch.setExternalId((Integer) contestantObj.get("externalId"));
    contestantMatch.setContestantTypeId((Integer) contestantObj.get("contestantTypeId"));
    contestantMatch.setContestantLabel((String) contestantObj.get("contestantLabel"));

    return contestantMatch;
  }
}
