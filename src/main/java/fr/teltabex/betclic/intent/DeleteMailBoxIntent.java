package fr.teltabex.betclic.intent;

import android.content.Intent;

public class DeleteMailBoxIntent extends Intent {

	public enum DeleteMailBoxResult {
		SUCCESS, FAILURE, TIMEOUT
	};

}
