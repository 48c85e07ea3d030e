/*
 * Click handler that runs the result activity's normal back handling, as the system back key
 * would.
 */
package com.brirovio.sayarati;

import android.view.View;

class ResultBackClickListener implements View.OnClickListener
{
    final ListRequestResultActivity activity;

    ResultBackClickListener(ListRequestResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
