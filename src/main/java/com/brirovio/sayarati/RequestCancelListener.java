/*
 * Cancel click listener with the same effect as back: it calls onBackPressed on the held
 * RequestActivity.
 */
package com.brirovio.sayarati;

import android.view.View;

class RequestCancelListener implements View.OnClickListener {

    final RequestActivity activity;

    RequestCancelListener(RequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.onBackPressed();

    }
}
