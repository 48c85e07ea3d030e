/*
 * Click listener that starts a full search on the held SearchActivity and passes the clicked view
 * along.
 */
package com.brirovio.sayarati;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.onFullSearchClick(view);

    }
}
