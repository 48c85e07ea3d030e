/*
 * Click handler that starts SearchActivity from the request result screen, building the intent
 * from the clicked view's context.
 */
package com.brirovio.sayarati;

import android.content.Intent;
import android.view.View;

class ResultSearchClickListener implements View.OnClickListener
{
    final ListRequestResultActivity activity;

    ResultSearchClickListener(ListRequestResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(v.getContext(), SearchActivity.class);
        activity.startActivity(intent);
    }
}
