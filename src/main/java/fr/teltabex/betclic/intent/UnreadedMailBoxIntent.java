package fr.teltabex.betclic.intent;

import android.content.Intent;

public class UnreadedMailBoxIntent extends Intent {

	private final Integer unreadCount;

	public UnreadedMailBoxIntent(Integer unreadCount) {
		super("fr.teltabex.betclic.UnreadedMailBoxAction");
		this.unreadCount = unreadCount;
	}

	public Integer getUnreadCount() {
		return unreadCount;
	}

	

}
