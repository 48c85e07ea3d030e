/*
 * Click handler that starts FavoriteFeedActivity through the held Settings activity, building the
 * Intent from the clicked view's context.
 */
package com.brirovio.sayarati;

import android.content.Intent;
import android.view.View;

class SettingsFavoriteClickListener implements View.OnClickListener {

    final Settings activity;

    SettingsFavoriteClickListener(Settings activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the favorites feed with no extras.
        activity.startActivity(new Intent(v.getContext(), FavoriteFeedActivity.class));
    }
}
