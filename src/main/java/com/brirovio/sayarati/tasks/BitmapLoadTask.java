/*
 * Downloads one car image in the background, then on the main thread shows it in the ImageView,
 * stores it on the Car and writes it as PNG bytes to the car database. ImageLoader.display creates
 * the task, puts a placeholder in the view and passes the URL. showBitmap changes the view, car
 * and database only while AppUtils.getDownloadTask still reports this task for the view, so a
 * reused view is not given another car's image.
 */
package com.brirovio.sayarati.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.brirovio.sayarati.AppUtils;
import com.brirovio.sayarati.carstore.Car;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.sql.SQLException;

public class BitmapLoadTask extends AsyncTask {

   /**
    * Held weakly so a pending download does not keep a discarded view alive; once the view is
    * collected, showBitmap returns without touching the car or database.
    */
   private final WeakReference<ImageView> imageViewRef;
   private Car car;
   public String url;
   final ImageLoader loader;

   public BitmapLoadTask(ImageLoader imageLoader, ImageView imageView, Car car) {
      super();
      this.loader = imageLoader;
      imageViewRef = new WeakReference<ImageView>(imageView);
      this.car = car;
   }

   protected Bitmap decodeBitmap(String... params) {
      url = params[0];
      return AppUtils.downloadBitmap(params[0]);
   }

   /*
    * Once the image is processed, associates it to the imageView
    */
   protected void showBitmap(Bitmap bitmap) {
      // if download cancelled
      if (isCancelled()) {
         bitmap = null;
      }

      if (imageViewRef != null) {
         ImageView imageView = imageViewRef.get();
         if (imageView == null) {
            return;
         }
         imageView.setVisibility(View.VISIBLE);
         BitmapLoadTask viewTask = AppUtils
               .getDownloadTask(imageView);
         // Change bitmap only if this process is still associated with it
         if (this == viewTask) {
            imageView.setImageBitmap(bitmap);
            car.image = bitmap;
            if (bitmap != null) {
               ByteArrayOutputStream stream = new ByteArrayOutputStream();
               bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

               try {
                  // loader.database is assigned by ImageLoader.display on the main thread right
                  // after execute, so it is already set when onPostExecute reaches this line.
                  loader.database.open();
                  loader.database.updateCarImage(car.originalId, stream.toByteArray());
                  loader.database.close();
               } catch (SQLException e) {
                  if (e != null) {
                     e.printStackTrace();
                  }
               }
            }
         }
      }
   }

   @Override
   protected Object doInBackground(Object... params) {
      // Requires execute to be given an actual String[] array, as ImageLoader does, or this cast
      // throws.
      return decodeBitmap((String[]) params);
   }

   @Override
   protected void onPostExecute(Object result) {
      showBitmap((Bitmap) result);
   }
}
