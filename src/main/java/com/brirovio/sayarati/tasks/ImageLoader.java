/*
 * Starts background image downloads for ImageViews, marks each view with a placeholder tied to its
 * task, and holds the CarDao that the tasks write images through.
 */
package com.brirovio.sayarati.tasks;

import android.view.View;
import android.widget.ImageView;

import com.brirovio.sayarati.AppUtils;
import com.brirovio.sayarati.carstore.Car;
import com.brirovio.sayarati.carstore.CarDao;

public class ImageLoader {

   public CarDao database;

   public void display(String url, ImageView imageView, Car car) {
      if (AppUtils.shouldDownloadImage(url, imageView)) {
         BitmapLoadTask task = new BitmapLoadTask(this, imageView, car);
         PlaceholderDrawable placeholder = new PlaceholderDrawable(
               this, task);
         imageView.setVisibility(View.INVISIBLE);
         imageView.setImageDrawable(placeholder);
         task.execute(new String[]{url});
         // Replaced on each download, so all tasks from this loader share the most recently
         // created CarDao.
         database = new CarDao(imageView.getContext());
      }
   }
}
