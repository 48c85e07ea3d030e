/*
 * Click listener that makes the held RequestActivity act as if the back key had been pressed.
 */
package com.brirovio.sayarati;

import android.view.View;

class RequestBackListener implements View.OnClickListener {

    final RequestActivity activity;

    RequestBackListener(RequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
