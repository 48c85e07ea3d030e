/*
 * Confirm-button handler for deleting one car request. When the network is up, it starts a
 * DeleteRequestTask for the stored request; otherwise it shows a prompt to connect and deletes
 * nothing.
 */
package com.brirovio.sayarati;

import android.content.DialogInterface;
import android.widget.Toast;

import com.brirovio.sayarati.carstore.CarRequest;

class DeleteRequestConfirmListener implements DialogInterface.OnClickListener
{
    final ListRequestActivity activity;
    final CarRequest request;

    DeleteRequestConfirmListener(ListRequestActivity activity, CarRequest request)
    {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The clicked button is ignored, so any dialog button given this listener triggers the
        // delete.
        if (AppUtils.isNetworkAvailable(activity.context))
        {
            DeleteRequestTask task = new DeleteRequestTask(activity, activity.context);
            task.execute(request);
        }
        else
            Toast.makeText(activity.context, activity.getString(R.string.please_connect), Toast.LENGTH_LONG).show();
    }
}
