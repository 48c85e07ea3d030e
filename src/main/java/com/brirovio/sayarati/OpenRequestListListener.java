/*
 * Click listener that opens ListRequestActivity through the held MainActivity, building the intent
 * from the clicked view's context.
 */
package com.brirovio.sayarati;

import android.content.Intent;
import android.view.View;

class OpenRequestListListener implements View.OnClickListener {

    final MainActivity activity;

    OpenRequestListListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), ListRequestActivity.class);
        activity.startActivity(intent);
    }

}
