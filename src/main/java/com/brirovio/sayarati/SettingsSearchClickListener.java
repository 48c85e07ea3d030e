/*
 * Click handler that starts SearchActivity through the held Settings activity, building the Intent
 * from the clicked view's context.
 */
package com.brirovio.sayarati;

import android.content.Intent;
import android.view.View;

class SettingsSearchClickListener implements View.OnClickListener {

    final Settings activity;

    SettingsSearchClickListener(Settings activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the search screen with no extras.
        activity.startActivity(new Intent(v.getContext(), SearchActivity.class));
    }
}
