package com.brirovio.sayarati;

import android.view.View;

/**
 * Acts as a back press on the settings screen, which saves a changed interval.
 */
class SettingsBackClickListener implements View.OnClickListener {

    final Settings activity;

    SettingsBackClickListener(Settings activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
