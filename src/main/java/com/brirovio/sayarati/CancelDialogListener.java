/*
 * Dialog button listener that holds a MainActivity but does nothing on click, so the button
 * triggers no app action.
 */
package com.brirovio.sayarati;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
