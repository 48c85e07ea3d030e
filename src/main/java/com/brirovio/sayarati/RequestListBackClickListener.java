/*
 * Click handler that runs the request list activity's normal back handling, as the system back key
 * would.
 */
package com.brirovio.sayarati;

import android.view.View;

class RequestListBackClickListener implements View.OnClickListener
{
    final ListRequestActivity activity;

    RequestListBackClickListener(ListRequestActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
