/*
 * Click handler that opens FavoriteFeedActivity; the intent is built from the clicked view's
 * context and started through the result activity.
 */
package com.brirovio.sayarati;

import android.content.Intent;
import android.view.View;

class OpenFavoritesClickListener implements View.OnClickListener
{
    final ListRequestResultActivity activity;

    OpenFavoritesClickListener(ListRequestResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        final Intent intent = new Intent(v.getContext(), FavoriteFeedActivity.class);
        activity.startActivity(intent);
    }
}
