/*
 * Makes a click on its view act like the system back key on the list screen.
 */
package com.brirovio.sayarati;

import android.view.View;

class ListBackClickListener implements View.OnClickListener
{
    final ListFeedActivity activity;

    ListBackClickListener(ListFeedActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
