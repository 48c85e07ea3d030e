/*
 * Starts loading the next page of search results when clicked. In search mode it first replaces
 * the activity's items with AppUtils.favorites. When the list holds at least 19 items, it derives
 * the next page from the list size and starts a new CarSearchTask with the model name, page, price
 * limits and year; with fewer items the click does nothing.
 */
package com.brirovio.sayarati;

import android.util.Log;
import android.view.View;

import com.brirovio.sayarati.tasks.CarSearchTask;

class LoadNextPageClickListener implements View.OnClickListener {

    final ListFeedActivityBeta activity;

    LoadNextPageClickListener(ListFeedActivityBeta activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.fromSearch)
            activity.items = AppUtils.favorites;

        Log.i(activity.getPackageName(),"list size "+activity.items.size());

        if (activity.items.size() >= 19) {

            // For example, 20 items give page 1, 21 give page 2, and 41 give page 3.
            activity.currentPage = ((activity.items.size() - 1) / 20) + 1;

            // A new task is built on each click because an AsyncTask can run only once.
            activity.searchTask = new CarSearchTask(
                    activity.modelName,
                    activity.listView, activity.items,
                    activity.fromSearch, activity.adapter, activity.context);

            // Both modes pass the model name, which the server searches on.
            activity.searchTask.execute(new String[]{activity.modelName, ""
                    + activity.currentPage, "" + activity.minPrice, ""
                    + activity.maxPrice, "" + activity.year});
        }
    }
}
