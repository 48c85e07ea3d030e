/*
 * Downloads one image on a background thread, shows it in an ImageView and stores its raw bytes in
 * the car database. onPreExecute shows the progress bar, doInBackground reads the whole response
 * for the first URL into a byte buffer, and onPostExecute decodes and saves it on the UI thread.
 * The public fields progressBar, imageView, errorView, context and requestId must be set before
 * execute, because the callbacks use them directly. The owner fragment supplies the name of the
 * database column that receives the bytes.
 */
package com.brirovio.sayarati;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirovio.sayarati.carstore.CarDao;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.SQLException;

import org.apache.http.util.ByteArrayBuffer;

public class ImageLoadTask extends AsyncTask<String, Void, ByteArrayBuffer> {

    public ProgressBar progressBar;
    public ImageView imageView;
    public TextView errorView;
    public Context context;
    public int requestId;
    final CarImageFragment owner;

    public ImageLoadTask(CarImageFragment owner) {

        this.owner = owner;
    }

    /**
     * Download Image
     */
    protected ByteArrayBuffer downloadImage(String... res) {
        // Stays null unless the whole stream is read, and showImage treats null as a failed
        // download.
        ByteArrayBuffer bamp = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(res[0]);
            Log.i(context.getPackageName(), "url " + res[0]);
            URLConnection urlConnection = url.openConnection();
            inputStream = urlConnection.getInputStream();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 128);

            ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(128);


            int current = 0;
            // Reads one byte at a time until end of stream (-1). The buffered stream serves those
            // reads from 128-byte chunks, and the byte buffer grows beyond its initial 128 bytes
            // as needed.
            while ((current = bufferedInputStream.read()) != -1) {
                byteArrayBuffer.append((byte) current);
            }

            bamp = byteArrayBuffer;
        } catch (MalformedURLException e) {
            Log.e(context.getPackageName(), "imageviewer " + e.getMessage());
        } catch (IOException e) {
            Log.e(context.getPackageName(), "imageviewer " + e.getMessage());
        } finally {
            try {
                // Closes the stream after both success and failure; an error while closing is
                // ignored and leaves the result as it was.
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
            }
        }
        return bamp;
    }

    /**
     * Decode byte array response to bitmap, set into image view and save it in the database
     */
    protected void showImage(ByteArrayBuffer barray) {

        if (barray != null) {
            // BitmapFactory returns null for bytes it cannot decode. The image view is then
            // cleared, but the raw bytes below are still saved.
            Bitmap bitmap = BitmapFactory.decodeByteArray(barray.toByteArray(), 0, barray.length(), null);
            imageView.setImageBitmap(bitmap);
            CarDao carDao = new CarDao(context);
            try {

                carDao.open();
                // Stores the raw bytes in the column named by owner.column for the row keyed by
                // requestId.
                carDao.updateCarField(requestId, owner.column, barray);
                carDao.close();
            } catch (SQLException e) {
                if (e != null) {
                    Log.e(context.getPackageName(), e.getMessage());
                }
            }

        } else {
            // A failed download swaps the image for the error view, and nothing is written to the
            // database.
            imageView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.VISIBLE);
        }
        // Runs on both paths, so the spinner is hidden after success and after failure.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected ByteArrayBuffer doInBackground(String... res) {
        // Only res[0] is used; any further URLs are ignored.
        return downloadImage(res);
    }

    @Override
    protected void onPostExecute(ByteArrayBuffer res) {

        showImage(res);
    }
}
