/*
 * Opens SearchActivity on click, building the intent from the clicked view's context and starting
 * it through the held activity.
 */
package com.brirovio.sayarati;

import android.content.Intent;
import android.view.View;

class OpenSearchClickListener implements View.OnClickListener {

    final ListFeedActivityBeta activity;

    OpenSearchClickListener(ListFeedActivityBeta activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent openAdvancedSearch = new Intent(view.getContext(), SearchActivity.class);
        activity.startActivity(openAdvancedSearch);
    }

}
