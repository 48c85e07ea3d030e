/*
 * Click listener that opens SearchActivity through the held MainActivity, building the intent from
 * the clicked view's context.
 */
package com.brirovio.sayarati;

import android.content.Intent;
import android.view.View;

class OpenSearchListener implements View.OnClickListener {

    final MainActivity activity;

    OpenSearchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), SearchActivity.class);
        activity.startActivity(intent);
    }

}
