/*
 * Click listener that forwards every click on its view to RequestActivity.submitRequest and does
 * no checks of its own.
 */
package com.brirovio.sayarati;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final RequestActivity activity;

    ConfirmClickListener(RequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.submitRequest();

    }
}
