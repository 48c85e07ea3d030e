package com.brirovio.sayarati.tasks;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

/*
 * An ImageView's drawable is set to an instance of this class while the
 * download processes. This stores a reference back to the download task, so
 * the code can check to see if the download is still active
 */
public class PlaceholderDrawable extends ColorDrawable {

   /**
    * Transparent, so the view shows nothing while the download runs.
    */
   final ImageLoader loader;

   /**
    * A weak reference to the BitmapLoadTask
    */
   private final WeakReference<BitmapLoadTask> taskRef;

   public PlaceholderDrawable(ImageLoader imageLoader, BitmapLoadTask task) {
      super(Color.TRANSPARENT);
      this.loader = imageLoader;
      /**
       * Bind BitmapLoadTask object to Drawable (actually an invisible
       * ColorDrawable object)
       */
      taskRef = new WeakReference<BitmapLoadTask>(task);
   }

   /**
    * Returns null once the task has been garbage collected.
    */
   public BitmapLoadTask getTask() {
      return taskRef.get();
   }

}
