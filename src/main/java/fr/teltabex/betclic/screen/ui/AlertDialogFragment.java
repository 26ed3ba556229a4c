/*
 * Generic alert dialog configured entirely through its argument bundle. newInstance packs the
 * title, message, up to three button labels, an icon and the cancel and auto-dismiss flags;
 * onCreateDialog reads them back, so the same dialog is rebuilt after recreation. Button clicks go
 * to per-button listener classes given this fragment and isAutoDismissed, and every dismissal is
 * reported to an optional DialogFragmentListener. showDialog replaces any fragment already shown
 * under the tag "dialog".
 */
package fr.teltabex.betclic.screen.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;

public class AlertDialogFragment extends DialogFragment {

	/**
	 * Set through setListener and cleared through clearListener; onDismiss calls it only when
	 * non-null.
	 */
	DialogFragmentListener listener;

	/**
	 * A null label omits that button and an icon of -1 omits the icon; for example
	 * newInstance("T", "M", "OK", null, null, -1, true, true, true) yields one positive button and
	 * no icon.
	 */
	public static AlertDialogFragment newInstance(final String title,
			final String message, final String positiveButtonMessage,
			final String negativeButtonMessage,
			final String neutralButtonMessage, final int icon,
			final boolean isCancelable, final boolean isCanceledOnTouchOutside,
			final boolean isAutoDismissed) {
		AlertDialogFragment fragment = new AlertDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("message", message);
		bundle.putString("positiveButtonText", positiveButtonMessage);
		bundle.putString("negativeButtonText", negativeButtonMessage);
		bundle.putString("neutralButtonText", neutralButtonMessage);
		bundle.putInt("icon", icon);
		bundle.putBoolean("isCancelable", isCancelable);
		bundle.putBoolean("isCanceledOnTouchOutside", isCanceledOnTouchOutside);
		bundle.putBoolean("isAutoDismissed", isAutoDismissed);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Built on the hosting activity so the dialog uses its window and theme.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		/**
		 * Remember the dialog fragment will be re-created when configuration
		 * update happens, for the retainInstance field it will be kept as
		 * before!
		 */
		setRetainInstance(true);
		String title = getArguments().getString("title");
		String message = getArguments().getString("message");
		String positiveButtonText = getArguments().getString(
				"positiveButtonText");
		String negativeButtonText = getArguments().getString(
				"negativeButtonText");
		String neutralButtonText = getArguments().getString("neutralButtonText");
		int icon = getArguments().getInt("icon");
		boolean isCancelable = getArguments().getBoolean("isCancelable");
		boolean isCanceledOnTouchOutside = getArguments().getBoolean(
				"isCanceledOnTouchOutside");
		boolean isAutoDismissed = getArguments().getBoolean("isAutoDismissed");

        if(title != null)
            builder.setTitle(title);

        // A null message falls back to a fixed string resource, so the dialog never shows without
        // a body.
        if(message != null)
		    builder.setMessage(message);
        else
            builder.setMessage(getResources().getString(R.string.betting_slip_screen_placing_bet_error));

		// Each button is added only when its label is non-null, and each listener receives the
		// auto-dismiss flag.
		if (positiveButtonText != null)
			builder.setPositiveButton(positiveButtonText,
					new PositiveClickListener(AlertDialogFragment.this, isAutoDismissed));
		if (negativeButtonText != null)
			builder.setNegativeButton(negativeButtonText,
					new NegativeClickListener(AlertDialogFragment.this, isAutoDismissed));
		if (neutralButtonText != null)
			builder.setNeutralButton(neutralButtonText,
					new NeutralClickListener(AlertDialogFragment.this, isAutoDismissed));
		// Only -1 means no icon; any other value, including 0, is passed to setIcon.
		if (icon != -1)
			builder.setIcon(icon);

		Dialog d = builder.create();
		d.setCancelable(isCancelable);
		d.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
		return d;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Called when the dialog is dismissed, including after it is canceled.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		// The listener method is named for cancellation but runs for every dismissal, including
		// button clicks.
		super.onDismiss(dialog);
		if (listener != null) {
			Log.i("DialogFragment", "ALERT_DIALOG_FRAGMENT onDismiss");
			listener.onDialogFragmentCancelled();
		}

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Only logs; the listener is notified from onDismiss, which follows a cancel.
		Logger.i("TEST", "AdvancedDialogFragment: onCancel");
	}

	/**
	 * AlerteDialogMultiplexTutorial.showDialog uses the same "dialog" tag, so a multiplex tutorial
	 * dialog already showing is removed here too.
	 */
	public void showDialog(FragmentActivity activity) {

		// DialogFragment.show() will take care of adding the fragment
		// in a transaction. We also want to remove any currently showing
		// dialog, so make our own transaction and take care of that here.
		FragmentTransaction ft = activity.getSupportFragmentManager()
				.beginTransaction();
		Fragment prev = activity.getSupportFragmentManager()
				.findFragmentByTag("dialog");

		if (prev != null) {
			ft.remove(prev);
		}

		// Create and show the dialog.
		this.show(ft, "dialog");
		Logger.i("TEST", "ALERT_DIALOG_FRAGMENT: showDialog");
	}

	/**
	 * With retained instances the field survives configuration changes; clearListener drops the
	 * reference so later dismissals notify nobody.
	 */
	public void setListener(DialogFragmentListener listener) {
		this.listener = listener;
	}

	public void clearListener() {
		listener = null;
	}
}
