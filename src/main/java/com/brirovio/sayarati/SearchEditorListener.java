/*
 * Editor action listener that runs the SearchActivity's full search when the keyboard's Go action
 * fires and ignores other actions.
 */
package com.brirovio.sayarati;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorListener implements TextView.OnEditorActionListener {

    final SearchActivity activity;

    SearchEditorListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        if (actionId == EditorInfo.IME_ACTION_GO) {
            activity.onFullSearchClick(textView);
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

}
