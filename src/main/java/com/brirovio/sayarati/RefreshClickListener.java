/*
 * Click listener that asks the held MainActivity to show its update dialog on each click.
 */
package com.brirovio.sayarati;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final MainActivity activity;

    RefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showUpdateDialog();
    }

}
