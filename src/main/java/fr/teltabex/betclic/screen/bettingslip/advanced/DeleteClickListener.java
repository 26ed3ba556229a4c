/*
 * Handles a tap on a selection cell's delete button: it reads the selection id that
 * AdvancedSlipAdapter stored as the button's tag, removes that selection from the shared
 * SelectionManager and broadcasts a delete intent.
 */
package fr.teltabex.betclic.screen.bettingslip.advanced;

import android.util.Log;
import android.view.View;

import fr.teltabex.betclic.screen.bettingslip.SelectionManager;
import fr.teltabex.betclic.screen.bettingslip.broadcast.DeleteIntentBroadcastUtils;

class DeleteClickListener implements View.OnClickListener {
   final AdvancedSlipAdapter adapter;

   DeleteClickListener(final AdvancedSlipAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void onClick(final View v) {

      final Integer tag = (Integer) v.getTag();
      Log.d(AdvancedSlipAdapter.TAG, "click on selection for delete : " + tag);
   
      // A button with no tag is ignored, so nothing is removed or broadcast.
      if (tag != null) {
         SelectionManager.getInstance().removeSelection(tag);
         DeleteIntentBroadcastUtils.sendDeleteIntent(v.getContext());
      }

   }

}
