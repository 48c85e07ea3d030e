/*
 * Confirm click listener with the same effect as the search button: it calls onFullSearchClick
 * with the clicked view.
 */
package com.brirovio.sayarati;

import android.view.View;

class SearchConfirmListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchConfirmListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.onFullSearchClick(view);

    }
}
