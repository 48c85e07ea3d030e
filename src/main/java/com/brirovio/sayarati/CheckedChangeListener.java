/*
 * Copies a compound button's checked state into RequestActivity.acceptNullPrice on each toggle, so
 * the activity always holds the latest choice.
 */
package com.brirovio.sayarati;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final RequestActivity activity;

    CheckedChangeListener(RequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        activity.acceptNullPrice = b;
    }
}
