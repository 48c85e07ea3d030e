/*
 * Contract for one home-screen row: a view type number, plus a view built fresh or rebound from a
 * recycled convertView.
 */
package com.brirovio.sayarati.animation;

import android.view.View;

public interface RowProvider {

    int getViewType();

    View getView(View convertView);
}
