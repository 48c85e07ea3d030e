/*
 * Dialog button listener that holds a MainActivity; its click handler is empty, so a click
 * triggers no app action.
 */
package com.brirovio.sayarati;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
