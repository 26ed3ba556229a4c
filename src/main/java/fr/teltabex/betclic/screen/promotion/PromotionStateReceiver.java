/*
 * Listens for authentication state changes on behalf of PromotionPageActivity and reads and writes
 * that activity's challengeId and waitingView fields directly. After a login, a pending challenge
 * id is subscribed through the AddUserPromotionSubscriptionProcessor singleton and the waiting
 * indicator is shown. After a logout, the pending id is cleared so that a later login does not
 * subscribe it.
 */
package fr.teltabex.betclic.screen.promotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationStateChangedIntent;
import fr.teltabex.betclic.challenge.AddUserPromotionSubscriptionProcessor;

/**
 * Process result of authentication step before subscribe
 *
 */
class PromotionStateReceiver extends BroadcastReceiver
{
	/**
	 * Promotion page activity
	 */
	final PromotionPageActivity activity;
	
	/**
	 * Constructor
	 * @param activity the promotion page
	 */
	PromotionStateReceiver(final PromotionPageActivity activity)
	{
		super();
		this.activity = activity;
	}	
	
	/**
	 * Subscribes the pending challenge once logged in and forgets it once logged out.
	 * 
	 */
	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		// The unchecked cast requires every intent delivered to this receiver to be an
		// AuthenticationStateChangedIntent; any other intent throws ClassCastException here.
		final AuthenticationStateChangedIntent authenticationChangedstateIntent = (AuthenticationStateChangedIntent) intent;
		final AuthenticationManager.AuthenticationState authenticationState = authenticationChangedstateIntent.getAuthenticationState();
		switch (authenticationState)
		{
			case AUTHENTICATION_STATE_LOGGED_IN:
			{
				Log.d(PromotionPageActivity.TAG, "onReceive : AUTHENTICATION_STATE_LOGGED_IN : " + String.valueOf(activity.challengeId));
				// A null id means no subscription is pending, so a login by itself neither
				// subscribes nor shows the waiting view.
				if(activity.challengeId != null)
				{
					AddUserPromotionSubscriptionProcessor.getInstance().subscribe(activity.challengeId);
					activity.waitingView.setVisibility(View.VISIBLE);
				}
				break;
			}
			case AUTHENTICATION_STATE_LOGGED_OUT:
			{
				Log.d(PromotionPageActivity.TAG, "onReceive : AUTHENTICATION_STATE_LOGGED_OUT : " + String.valueOf(activity.challengeId));
				// Clearing the id drops the pending subscription, so the next login finds null and
				// skips it.
				activity.challengeId = null;
				break;
			}
			// Any other authentication state leaves the activity untouched.
			default:
				break;
		}
	
	}
}
