/*
 * Opens the detail screen for a tapped search result, passing that car's database id in a bundle
 * under "bundle".
 */
package com.brirovio.sayarati.tasks;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.brirovio.sayarati.DetailFeedActivity;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

   final CarSearchTask searchTask;
   
   SearchItemClickListener(CarSearchTask carSearchTask) {
      this.searchTask = carSearchTask;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position,
         long id) {
      Intent intent = new Intent(searchTask.context, DetailFeedActivity.class);
      Bundle bundle = new Bundle();
      // The position is looked up in the task's carList, which only matches the rows while the
      // adapter shows that same list in the same order.
      bundle.putInt("carId", searchTask.carList.get(position).id);
      Log.i(searchTask.context.getPackageName(),
            "click car id= " + searchTask.carList.get(position).id);
      intent.putExtra("bundle", bundle);
      searchTask.context.startActivity(intent);
   }
}
