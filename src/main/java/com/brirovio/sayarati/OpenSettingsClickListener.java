/*
 * Click handler that delegates to the request list activity's openSettings method.
 */
package com.brirovio.sayarati;

import android.view.View;

class OpenSettingsClickListener implements View.OnClickListener
{
    final ListRequestActivity activity;

    OpenSettingsClickListener(ListRequestActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.openSettings();
    }
}
