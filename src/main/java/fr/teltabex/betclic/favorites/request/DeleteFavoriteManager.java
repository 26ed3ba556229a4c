/*
 * Sends remove-from-favorites requests for either an event or a contestant and reports each result
 * to registered listeners. Both delete methods build a DeleteInFavoritesRequestContent with the
 * current locale id and pass it to sendDeleteRequest, which issues a "deleteInFavorites" request
 * with this shared instance as the callback. When the channel answers through requestDidSucceed,
 * requestDidFailWithError or requestDidTimeout, the original content is read back from the request
 * and every listener receives a success flag and the identifying fields.
 */
package fr.teltabex.betclic.favorites.request;

import android.util.Log;

import com.google.common.base.Preconditions;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;
import com.fenrero.android.network.request.RequestImpl;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.favorites.model.DeleteInFavoritesRequestContent;
import fr.teltabex.betclic.favorites.model.DeleteInFavoritesResponseContent;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.List;

public class DeleteFavoriteManager implements Request.Callback<DeleteInFavoritesRequestContent, DeleteInFavoritesResponseContent> {
	private static final String TAG = DeleteFavoriteManager.class.getSimpleName();
	private final List<DeleteFavoriteListener> listeners = new ArrayList<>();
	/**
	 * Created lazily by getInstance; every caller shares its listener list.
	 */
	public static DeleteFavoriteManager instance = null;

	private DeleteFavoriteManager() {
	}

	public static DeleteFavoriteManager getInstance() {

		if (instance == null) {
			instance = new DeleteFavoriteManager();

		}
		return instance;
	}

	/**
	 * Event variant: only userId, isAEvent, eventId and locale are set.
	 */
	public void deleteEventFavorite(Integer userId, Boolean isAEvent, Integer eventId) {
		// create deleteInFavoritesRequestContent object
		DeleteInFavoritesRequestContent requestContent = new DeleteInFavoritesRequestContent();
		requestContent.setUserId(userId);
		requestContent.setIsAEvent(isAEvent);
		requestContent.setEventId(eventId);
        requestContent.setLocaleId(GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId());

		sendDeleteRequest(requestContent);
	}

	/**
	 * Contestant variant: the external id and type id take the place of eventId.
	 */
	public void deleteContestantFavorite(Integer userId, Integer contestantExternalId, Integer contestantTypeId, Boolean isAEvent) {
		// create deleteInFavoritesRequestContent object

		DeleteInFavoritesRequestContent requestContent = new DeleteInFavoritesRequestContent();
		requestContent.setUserId(userId);
		requestContent.setIsAEvent(isAEvent);
		requestContent.setContestantExternalId(contestantExternalId);
		requestContent.setContestantTypeId(contestantTypeId);
        // The locale is read at call time, so it reflects the settings current when the request is
        // built.
        requestContent.setLocaleId(GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId());

		sendDeleteRequest(requestContent);
	}

	/**
	 * All responses, whichever delete method started the request, come back through the callback
	 * methods of this instance; 5000 is the timeout argument given to the channel.
	 */
	private void sendDeleteRequest(DeleteInFavoritesRequestContent requestContent) {

		Request<DeleteInFavoritesRequestContent, DeleteInFavoritesResponseContent> request = new RequestImpl<>("deleteInFavorites", requestContent);
		FenreroFacade.getClientChannel().sendRequest(request, this, 5000L);
	}

	/**
	 * Null throws NullPointerException through Guava; a listener already registered is not added a
	 * second time.
	 */
	public void addListener(DeleteFavoriteListener listener) {
		Preconditions.checkNotNull(listener, "cannot register a Null DeleteInFavoritRequestListener");
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Unlike the add manager, a null listener here throws NullPointerException rather than being
	 * ignored, and an unregistered one is skipped.
	 */
	public void removeListener(DeleteFavoriteListener listener) {
		Preconditions.checkNotNull(listener, "cannot register a Null DeleteInFavoritRequestListener");
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	@Override
	public void requestDidSucceed(Request<DeleteInFavoritesRequestContent, DeleteInFavoritesResponseContent> request) {

		Log.i(TAG,
				" RequestResponseDeleteInFavorite :   requestDidSucceed ");
		// Fields are taken from the sent request rather than the response; eventId is not
		// forwarded, so event deletions carry only isAEvent and the unset contestant fields.
		DeleteInFavoritesRequestContent content = request.getContent();
		// Callbacks must not change the listener list while it is being iterated, since the
		// for-each over an ArrayList would throw ConcurrentModificationException.
		for (DeleteFavoriteListener listener : listeners) {
			listener.onDeleteFavoritRequestResponse( true, content.getIsAEvent(),
                    content.getContestantExternalId(), content.getContestantTypeId());
		}
	}

	@Override
	public void requestDidFailWithError(Request<DeleteInFavoritesRequestContent, DeleteInFavoritesResponseContent> request, RequestError error) {
		// An error and a timeout both report false, and the RequestError is dropped, so listeners
		// see the same result for either.
		Log.i(TAG,
				" RequestResponseDeleteInFavorite  :  requestDidFailWithError ");
		DeleteInFavoritesRequestContent content = request.getContent();
		for (DeleteFavoriteListener listener : listeners) {
			listener.onDeleteFavoritRequestResponse( false, content.getIsAEvent(),
                    content.getContestantExternalId(), content.getContestantTypeId());
		}

	}

	@Override
	public void requestDidTimeout(Request<DeleteInFavoritesRequestContent, DeleteInFavoritesResponseContent> request) {
		DeleteInFavoritesRequestContent content = request.getContent();
		Log.i(TAG,
				" RequestResponseDeleteInFavorite: requestDidTimeout ");
		for (DeleteFavoriteListener listener : listeners) {
            listener.onDeleteFavoritRequestResponse( false, content.getIsAEvent(),
                    content.getContestantExternalId(), content.getContestantTypeId());
		}
	}
	/**
	 * Receives every delete outcome; the contestant arguments identify which contestant favorite
	 * was affected.
	 */
	public interface DeleteFavoriteListener {

		void onDeleteFavoritRequestResponse( boolean success, Boolean isAEvent,
                                            Integer contestantExternalId, Integer contestantTypeId);
	}

}
