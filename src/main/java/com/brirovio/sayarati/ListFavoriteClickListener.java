/*
 * Opens the favorites screen on a click, building the intent from the clicked view's context
 * rather than the activity.
 */
package com.brirovio.sayarati;

import android.content.Intent;
import android.view.View;

class ListFavoriteClickListener implements View.OnClickListener {

    final ListFeedActivity activity;

    ListFavoriteClickListener(ListFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(view.getContext(), FavoriteFeedActivity.class));
    }
}
