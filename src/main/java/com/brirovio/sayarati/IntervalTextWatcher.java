package com.brirovio.sayarati;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Records the interval text typed on the settings screen and marks the settings as changed.
 */
class IntervalTextWatcher implements TextWatcher {

    final Settings activity;

    IntervalTextWatcher(Settings activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.intervalText = s.toString();
        activity.changed = true;
    }
}
