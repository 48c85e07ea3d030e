/*
 * Dialog button handler that keeps a ListFeedActivityBeta but does nothing when clicked.
 */
package com.brirovio.sayarati;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final ListFeedActivityBeta activity;

    DialogCancelListener(ListFeedActivityBeta activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
