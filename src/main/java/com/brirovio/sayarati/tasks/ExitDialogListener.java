/*
 * Closes the loading screen when the connection-problem dialog's button is pressed.
 */
package com.brirovio.sayarati.tasks;

import android.content.DialogInterface;

import com.brirovio.sayarati.LoadingActivity;

class ExitDialogListener implements DialogInterface.OnClickListener {

   final RankLoadTask rankTask;

   ExitDialogListener(RankLoadTask rankLoadTask) {
      this.rankTask = rankLoadTask;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Assumes the rank task was built with a LoadingActivity as its context; any other context
      // makes this cast throw.
      LoadingActivity activity = (LoadingActivity) rankTask.context;
      activity.finish();
   }
}
