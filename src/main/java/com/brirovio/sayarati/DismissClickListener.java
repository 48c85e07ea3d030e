/*
 * Dialog button handler that closes the dialog whichever button was pressed; the stored activity
 * is not touched here.
 */
package com.brirovio.sayarati;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
    final ListRequestActivity activity;

    DismissClickListener(ListRequestActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
