/*
 * Click listener that opens FavoriteFeedActivity through the held MainActivity, building the
 * intent from the clicked view's context.
 */
package com.brirovio.sayarati;

import android.content.Intent;
import android.view.View;

class OpenFavoritesListener implements View.OnClickListener {

    final MainActivity activity;

    OpenFavoritesListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), FavoriteFeedActivity.class);
        activity.startActivity(intent);
    }

}
