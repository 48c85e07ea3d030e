/*
 * Click listener that forwards each click to RequestActivity.submitRequest, the same call
 * ConfirmClickListener makes.
 */
package com.brirovio.sayarati;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final RequestActivity activity;

    SubmitClickListener(RequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.submitRequest();

    }
}
