package fr.teltabex.betclic.screen.bettingslip.request;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

import android.content.Context;
import android.util.Log;

import com.fenrero.android.log.Logger;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;
import com.fenrero.android.network.request.RequestImpl;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.model.Bet;
import fr.teltabex.betclic.model.BettingRequestContent;
import fr.teltabex.betclic.model.BettingResponseContent;
import fr.teltabex.betclic.model.LiveBet;
import fr.teltabex.betclic.model.LiveBettingRequestContent;
import fr.teltabex.betclic.model.SystemBettingRequestContent;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This responsibility of this class is to send bet request, live bet request or
 * system bet request and to handle there response via the relative request
 * callback.
 *
 */
public class BetRequestManager {

	/**
	 * Tag for logging.
	 */
	static final String TAG = BetRequestManager.class.getSimpleName();

	/**
	 * Whether a request is being placed.
	 */
	static AtomicBoolean placing;

	/**
	 * {@link fr.teltabex.betclic.screen.bettingslip.PlaceBetCallback} instance.
	 */
	fr.teltabex.betclic.screen.bettingslip.PlaceBetCallback listener;

	/**
	 * INSTANCE OF THE SINGLETON.
	 */
	private static BetRequestManager instance;

	/**
	 * Application Context.
	 */
	private final Context appContext;

	/**
	 * This flag is used to check if a bet response timed out or not.
	 */
	private boolean timedOut;

	/**
	 * This flag is used to check if a bet response has failed or not.
	 */
	private boolean failed;

	/**
	 * The {@link BetBeanMapper} instance.
	 */
	private final BetBeanMapper betBeanMapper;

	/**
	 * Message of the response.
	 */
	public String message;

	/**
	 * Response content.
	 */
	BettingResponseContent responseContent;

	/**
	 * Request content.
	 */
	BettingRequestContent requestContent;

	/**
	 * Request content for live bets.
	 */
	LiveBettingRequestContent liveRequestContent;

	/**
	 * Request content for system bets.
	 */
	SystemBettingRequestContent systemRequestContent;

	/**
	 * Used to store whether suggestions are enabled or not.
	 */
	private static AtomicBoolean suggestionsEnabled;

	/**
	 * Used to store whether the last placed request is a live bet.
	 */
	private static AtomicBoolean liveBetFlag;
	/**
	 * This flag is read and written only through isFlagSet and setFlag. setFlag can create it
	 * before the singleton exists.
	 */
	private static AtomicBoolean stateFlag;

	/**
	 * Type of the current requested bet.
	 */
	int betType;
	/**
	 * Identifier of the last sent request.
	 */
	private int requestId;
	/**
	 * Holds the tag of the last simple or live bet. placeSystemBet leaves it unchanged.
	 */
	private Integer requestTag;

	/**
	 * The response code of a bet place request.
	 */
	int responseCode;

	/**
	 * Returns an instance of the singleton.
	 * 
	 * @param aContext
	 *            Some context.
	 * 
	 * @return an instance of the singleton
	 */
	public static BetRequestManager getInstance(final Context aContext) {
		// Only the first call creates the instance. Later calls ignore aContext.
		if (instance == null) {
			instance = new BetRequestManager(aContext);
		}
		return instance;
	}

	/**
	 * Creates the BetRequestManager.
	 * 
	 * @param aContext
	 *            Some context.
	 */
	private BetRequestManager(final Context aContext) {
		// These static flags are replaced whenever the constructor runs. A stateFlag set earlier
		// through setFlag is reset to false here.
		placing = new AtomicBoolean(false);
		suggestionsEnabled = new AtomicBoolean(true);
		liveBetFlag = new AtomicBoolean(false);
		stateFlag = new AtomicBoolean(false);
		// The application context is kept instead of the caller's context, so the singleton holds
		// no reference to a screen.
		appContext = aContext.getApplicationContext();
		betBeanMapper = new BetBeanMapper();
	}

	/**
	 * Places simple and combined bets.
	 * 
	 * @param betType
	 *            Type of the current bet.
	 * @param aBetList
	 *            list of bets to place.
	 * @param amountSimple
	 *            amount for the simple part of the bet.
	 * @param amountCombined
	 *            amount for the combined part of the bet.
	 * @param aCombinedOdds
	 *            combined odds to display.
	 * @param requestTag
	 *            a tag to identify the request
	 */
	public void placeBet(final int betType, final List<Bet> aBetList, final Float amountSimple, final Float amountCombined, final Float aCombinedOdds, final Integer requestTag) {

		Logger.i(TAG, "Amount placed for simple bet : %s ", amountSimple);
		Logger.i(TAG, "Amount placed for combined bet : %s ", amountCombined);

		// betType and requestTag describe only the latest request. Each call overwrites them.
		this.betType = betType;
		this.requestTag = requestTag;

		// Create request content
		requestContent = new BettingRequestContent();

		requestContent.setSimpleAmount(amountSimple);

		requestContent.setCombinedAmount(amountCombined);

		requestContent.setCombinedOdds(aCombinedOdds);

		final boolean isActiveSuggestion = GlobalSettingsManager.getInstance().isComplexSuggestionActive();
		Logger.i(TAG, "isActiveSuggestion is %s", isActiveSuggestion);
		requestContent.setIsActiveSuggestion(isActiveSuggestion);

		requestContent.setBetList(aBetList);
		// isLiveBet reports the kind of the last request placed. This method marks it as not live.
		liveBetFlag = new AtomicBoolean(false);
		// Create request
		final Request<BettingRequestContent, BettingResponseContent> request = new RequestImpl<BettingRequestContent, BettingResponseContent>("bet", requestContent);

		// Start request
		requestId = FenreroFacade.getClientChannel().sendRequest(request, new PlaceBetCallback(this), 2147483647L);

		Logger.i(TAG, "betActivity: Amount placed for combined bet :%s ,requestId: %s ", amountSimple, requestId);
	}

	/**
	 * This particular method will be called when Live bet is placed.
	 * 
	 * @param betType
	 *            A BetSlip type.
	 * @param aBetList
	 *            list of live bets to place.
	 * @param aSimpleAmount
	 *            amount for the simple part of the bet.
	 * @param aCombinedAmount
	 *            amount for the combined part of the bet.
	 * @param aCombinedOdds
	 *            combined odds to display.
	 * @param requestTag
	 *            a tag to identify the request
	 */
	public void placeLiveBet(final int betType, final List<LiveBet> aBetList, final Float aSimpleAmount, final Float aCombinedAmount, final Float aCombinedOdds, final Integer requestTag) {

		Log.d(TAG, "Amount placed for simple bet : " + aSimpleAmount);

		// Create request content
		this.betType = betType;
		this.requestTag = requestTag;

		liveRequestContent = new LiveBettingRequestContent();
		liveRequestContent.setSimpleAmount(aSimpleAmount);

		liveRequestContent.setCombinedAmount(aCombinedAmount);

		liveRequestContent.setCombinedOdds(aCombinedOdds);

		final boolean isActiveSuggestion = GlobalSettingsManager.getInstance().isComplexSuggestionActive();
		liveRequestContent.setIsActiveSuggestion(isActiveSuggestion);
		liveRequestContent.setBetList(aBetList);
		// Marks the last request placed as live.
		liveBetFlag = new AtomicBoolean(true);
		// Create request
		final Request<LiveBettingRequestContent, BettingResponseContent> request = new RequestImpl<LiveBettingRequestContent, BettingResponseContent>("liveBet", liveRequestContent);

		// Start request
		requestId = FenreroFacade.getClientChannel().sendRequest(request, new LiveBetCallback(this), 2147483647L);
	}

	/**
	 * Send system bet.
	 * 
	 * @param betType
	 *            A BetSlip type.
	 * @param aBetList
	 *            selections used for the bet
	 * @param aAmount
	 *            amount placed.
	 * @param aSystemType
	 *            system bet key.
	 */
	public void placeSystemBet(final int betType, final List<Bet> aBetList, final Float aAmount, final String aSystemType) {

		// Preconditions for a system bet: at least one bet, a non-null amount and type, and an
		// amount of zero or more. A null aBetList throws NullPointerException at the size() call.
		checkState(aBetList.size() >= 1, "betlist size must contains at least 1 bet for system bet");
		checkNotNull(aAmount, "amount must not be null for system bet");
		checkNotNull(aSystemType, "systemType must not be null for system bet");

		checkState(aAmount >= 0, "amount must be >= 0 for system bet");

		// requestTag is not updated for system bets.
		this.betType = betType;

		systemRequestContent = new SystemBettingRequestContent();

		systemRequestContent.setAmount(aAmount);
		systemRequestContent.setBetList(aBetList);

		systemRequestContent.setSystemType(aSystemType);

		// Create request
		liveBetFlag = new AtomicBoolean(false);
		final Request<SystemBettingRequestContent, BettingResponseContent> request = new RequestImpl<SystemBettingRequestContent, BettingResponseContent>("systemBet", systemRequestContent);

		// Start request
		requestId = FenreroFacade.getClientChannel().sendRequest(request, new SystemBetCallback(this), 2147483647L);

		Logger.i(TAG, "betActivity: Amount placed for combined bet :%s ,requestId: %s ", aAmount, requestId);

	}

	/**
	 * Sets a place bet listener.
	 * 
	 * @param placeBetListener
	 *            the listener to set
	 */
	public void setListener(final fr.teltabex.betclic.screen.bettingslip.PlaceBetCallback placeBetListener) {
		listener = placeBetListener;
	}

	/**
	 * Clears the current listener.
	 */
	public void clearListener() {
		listener = null;
	}

	// ------------------------- BET PROCEDURE
	// ---------------------------------------

	/**
	 * This method handles the request failed during bet call, it will notify
	 * the listener through onPlaceBetDidFail.
	 * 
	 * @param requestError
	 *            {@link RequestError}
	 */
	void onRequestFailed(final RequestError requestError) {
		// The failure path sets failed and clears placing before notifying the listener. The
		// listener gets a generic error string, while the request error is only logged.
		Logger.e(TAG, "BetRequestManager RequestDidFailWithError : errorCode = %s and errorMessage %s  ", requestError.getCode(), requestError.getMessage());
		failed = true;
		placing.set(false);
		// clearListener can leave this null. In that case the outcome is visible only through
		// isPlacing and the stored fields.
		if (listener != null) {
			listener.onPlaceBetDidFail(appContext.getString(R.string.betting_slip_screen_placing_bet_error));
		}
	}

	/**
	 * This method handles the request timeout during bet call, it will notify
	 * the listener through onPlaceBetDidFail.
	 */
	final void onRequestTimeout() {
		// Takes the same path as a failure but sets timedOut instead of failed.
		Logger.e(TAG, "BetRequestManager requestDiDTimeOut ");
		placing.set(false);
		timedOut = true;
		if (listener != null) {

			listener.onPlaceBetDidFail(appContext.getString(R.string.betting_slip_screen_placing_bet_error));
		}

	}

	/**
	 * Handle simple bet request response.
	 * 
	 * @param aBetRequest
	 *            bet request
	 * @param aResponse
	 *            response of the bet request.
	 */
	public void handleBetResponse(final BettingRequestContent aBetRequest, final BettingResponseContent aResponse) {
		// A null bet list or stake list makes the mapper throw NullPointerException.
		betBeanMapper.toBetBeans(aBetRequest.getBetList(), aResponse.getStakes());
	}

	/**
	 * Handle live bet request response.
	 * 
	 * @param aLiveBetRequest
	 *            bet request
	 * @param aLiveResponse
	 *            response of the live bet request.
	 */
	public void handleLiveBetResponse(final LiveBettingRequestContent aLiveBetRequest, final BettingResponseContent aLiveResponse) {
		betBeanMapper.toLiveBetBeans(aLiveBetRequest.getBetList(), aLiveResponse.getStakes());
	}

	// ------------------------ GETTERS / SETTERS
	// ------------------------------------------------

	/**
	 * Gets the message.
	 * 
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}  

	/**
	 * Gets the responseContent.
	 * 
	 * @return the responseContent
	 */
	public BettingResponseContent getResponseContent() {
		return responseContent;
	}

	/**
	 * Gets the requestContent.
	 * 
	 * @return the requestContent
	 */
	public BettingRequestContent getRequestContent() {
		return requestContent;
	}  

	/**
	 * @return whether or not the object is waiting for a response
	 */
	public boolean isPlacing() {
		return placing.get();
	}
	
	/**
	 * @return request tag a tag to identify the request
	 */
	public Integer getRequestTag() {
		return requestTag;
	}

	
	/**
	 * @param placing the placing to set
	 */
	public static void setPlacing(boolean placing) {
		// placing is created by the constructor, so this needs getInstance to have run at least
		// once.
		BetRequestManager.placing.set(placing);
	}

	/**
	 * Gets the betType.
	 * 
	 * @return the betType
	 */
	public int getBetType() {
		return betType;
	}

	/**
	 * Sets the betType.
	 * 
	 * @param aBetType
	 *            the betType to set
	 */
	public void setBetType(int aBetType) {
		this.betType = aBetType;
	}

	/**
	 * Returns whether suggestions are enabled or not.
	 * 
	 * @return true if suggestions are enabled
	 */
	public boolean isSuggestionsEnabled() {
		return suggestionsEnabled.get();
	}

	/**
	 * Sets whether suggestions are enabled or not.
	 * 
	 * @param enable
	 *            true to enable, false to disable
	 */
	public void setSuggestionsEnabled(boolean enable) {
		suggestionsEnabled.set(enable);
	}

	/**
	 * liveRequestContent.getter
	 *
	 * @return the liveRequestContent
	 */
	public LiveBettingRequestContent getLiveRequestContent() {
		return liveRequestContent;
	}

	/**
	 * Gets the systemRequestContent.
	 * 
	 * @return the systemRequestContent
	 */
	public SystemBettingRequestContent getSystemRequestContent() {
		return systemRequestContent;
	}

	/**
	 * @return the liveBetFlag
	 */
	public boolean isLiveBet() {
		return liveBetFlag.get();
	}

	/**
	 * @return the stateFlag
	 */
	public boolean isFlagSet() {
		// The null check covers a call that arrives before either the constructor or setFlag has
		// created the flag.
		return stateFlag == null ? false : stateFlag.get();
	}

	/**
	 * @param newFlag
	 *            the stateFlag to set
	 */
	public static void setFlag(boolean newFlag) {
		// Before the singleton exists, the flag is created here. The constructor later resets it
		// to false.
		if (stateFlag == null) {
			stateFlag = new AtomicBoolean(newFlag);
		} else {
			stateFlag.set(newFlag);
		}
	}

}
