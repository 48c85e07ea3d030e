package com.brirovio.sayarati;

import android.view.View;

/**
 * Goes back through context, which must be a SearchActivity or the cast throws
 * ClassCastException.
 */
class SearchBackListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchBackListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
