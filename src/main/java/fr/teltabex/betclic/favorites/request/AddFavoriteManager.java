/*
 * Sends add-to-favorites requests for either an event or a contestant over the client channel and
 * passes each outcome on to registered listeners. Both public add methods fill an
 * AddInFavoritesRequestContent, stamp it with the current locale id and hand it to sendAddRequest,
 * which names the request "addInFavorites" and registers this shared instance as its callback. The
 * channel later calls one of the three Request.Callback methods, and each one reads the original
 * content back from the request and notifies the listeners in registration order. The listener
 * list lives on the one instance that getInstance returns.
 */
package fr.teltabex.betclic.favorites.request;

import android.util.Log;

import com.google.common.base.Preconditions;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;
import com.fenrero.android.network.request.RequestImpl;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.favorites.model.AddInFavoritesRequestContent;
import fr.teltabex.betclic.favorites.model.AddInFavoritesResponseContent;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.List;

public class AddFavoriteManager implements
        Request.Callback<AddInFavoritesRequestContent, AddInFavoritesResponseContent> {

    private static final String TAG = AddFavoriteManager.class.getSimpleName();
    /**
     * Built on the first getInstance call and reused after that, so every caller shares the same
     * listener list.
     */
    public static AddFavoriteManager instance = null;
    private final List<AddFavoriteListener> listeners = new ArrayList<>();

    private AddFavoriteManager() {
    }

    public static AddFavoriteManager getInstance() {

        if (instance == null) {
            instance = new AddFavoriteManager();

        }
        return instance;
    }

    /**
     * Event variant: it sets userId, isAEvent, eventId and locale and never touches the contestant
     * fields.
     */
    public void addEventFavorite(Integer userId, Boolean isAEvent, Integer eventId) {

        // Create AddInFavoritesRequest object
        AddInFavoritesRequestContent requestContent = new AddInFavoritesRequestContent();
        requestContent.setUserId(userId);
        requestContent.setIsAEvent(isAEvent);
        requestContent.setEventId(eventId);
        // The locale is read when the request is built, so a settings change affects only requests
        // sent after it.
        requestContent.setLocaleId(GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId());

        sendAddRequest(requestContent);
    }

    /**
     * Contestant variant: it sets the contestant id and type in place of an eventId.
     */
    public void addContestantFavorite(Integer userId, Integer contestantExternalId,
                                      Integer contestantTypeId, Boolean isAEvent) {
        // create AddInFavoritesRequestContent object
        AddInFavoritesRequestContent requestContent = new AddInFavoritesRequestContent();
        requestContent.setUserId(userId);
        requestContent.setIsAEvent(isAEvent);
        requestContent.setContestantExternalId(contestantExternalId);
        requestContent.setContestantTypeId(contestantTypeId);
        requestContent.setLocaleId(GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId());

        sendAddRequest(requestContent);
    }

    /**
     * Because this instance is the callback, every response, whichever add method started it,
     * returns through the three callback methods below; 5000 is the timeout argument given to the
     * channel.
     */
    private void sendAddRequest(AddInFavoritesRequestContent requestContent) {
        Request<AddInFavoritesRequestContent, AddInFavoritesResponseContent> request = new RequestImpl<>(
                "addInFavorites", requestContent);
        FenreroFacade.getClientChannel().sendRequest(request, this,
                5000L);
    }

    /**
     * A null listener throws NullPointerException through Guava, and a listener already in the
     * list is not added again, so each listener is notified at most once per response.
     */
    public void addListener(AddFavoriteListener listener) {
        Preconditions.checkNotNull(listener, "cannot register a Null AddInFavoritRequestListener");
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * A null or unregistered listener is ignored without error.
     */
    public void removeListener(AddFavoriteListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public void requestDidSucceed(
            Request<AddInFavoritesRequestContent, AddInFavoritesResponseContent> request) {
        // Values come from the request that was sent, not from the response, and eventId is not
        // forwarded. Listeners therefore cannot tell from the callback which event an event
        // request was about.
        AddInFavoritesRequestContent content = request.getContent();
        Log.i(TAG, " RequestResponseAddInFavotites :   requestDidSucceed ");
        // Listeners must not add or remove listeners inside the callback, because this for-each
        // over an ArrayList would throw ConcurrentModificationException.
        for (AddFavoriteListener listener : listeners) {
            listener.onFavoritRequestResponse(true, content.getIsAEvent(),
                    content.getContestantExternalId(), content.getContestantTypeId());
        }
    }

    @Override
    public void requestDidFailWithError(
            Request<AddInFavoritesRequestContent, AddInFavoritesResponseContent> request,
            RequestError error) {
        // A failure is reported as false, exactly like a timeout, and the RequestError is not
        // passed on, so listeners cannot tell the two apart.
        Log.i(TAG, " RequestResponseAddInFavotites  :  requestDidFailWithError ");
        AddInFavoritesRequestContent content = request.getContent();
        for (AddFavoriteListener listener : listeners) {
            listener.onFavoritRequestResponse(false, content.getIsAEvent(),
                    content.getContestantExternalId(), content.getContestantTypeId());
        }

    }

    @Override
    public void requestDidTimeout(
            Request<AddInFavoritesRequestContent, AddInFavoritesResponseContent> request) {
        AddInFavoritesRequestContent content = request.getContent();
        Log.i(TAG, " RequestResponseAddInFavotites: requestDidTimeout ");
        for (AddFavoriteListener listener : listeners) {
            listener.onFavoritRequestResponse(false, content.getIsAEvent(),
                    content.getContestantExternalId(), content.getContestantTypeId());
        }
    }

    /**
     * For event requests, the contestant arguments hold whatever addEventFavorite left unset in
     * the content.
     */
    public interface AddFavoriteListener {
        void onFavoritRequestResponse(boolean success, Boolean isAEvent,
                                      Integer contestantExternalId, Integer contestantTypeId);
    }

}
