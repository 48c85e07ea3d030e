/*
 * Opens RequestActivity for a result under request code 1; no BUNDLE extra is added, so the form
 * opens empty instead of editing a stored request.
 */
package com.brirovio.sayarati;

import android.content.Intent;
import android.view.View;

class OpenRequestClickListener implements View.OnClickListener
{
    final ListRequestActivity activity;

    OpenRequestClickListener(ListRequestActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity.context, RequestActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
