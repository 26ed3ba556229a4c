/*
 * Shows a dialog built by CustomDialog.Builder as a retained DialogFragment that can be cancelled
 * by the back button or by a touch outside it. The lifecycle overrides only call through to the
 * superclass. showDialog adds it under the tag "dialog" without first removing a fragment already
 * shown under that tag, unlike AlertDialogFragment.showDialog.
 */
package fr.teltabex.betclic.screen.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class AlerteDialogMultiplexTutorial extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment instance is kept across configuration changes, and the dialog is rebuilt
        // from this method.
        setRetainInstance(true);
        Dialog dialog = new CustomDialog.Builder(getActivity()).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public void showDialog(FragmentActivity activity) {
        FragmentTransaction ft = activity.getSupportFragmentManager()
                .beginTransaction();
        // show adds the fragment to the transaction and commits it.
        this.show(ft, "dialog");
    }

}
