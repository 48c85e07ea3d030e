package com.brirovio.sayarati;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener
{
    final ListRequestActivity activity;

    RefreshClickListener2(ListRequestActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // A click opens the settings of the request list.
        activity.openSettings();
    }
}
