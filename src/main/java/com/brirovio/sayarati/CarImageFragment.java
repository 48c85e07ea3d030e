package com.brirovio.sayarati;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirovio.sayarati.carstore.Car;

import java.io.ByteArrayOutputStream;

/**
 * Fragment that displays a car image.
 */
public class CarImageFragment extends Fragment
{

    /** Represents the image being displayed */
    private ImageView imageView;

    /** "No image available" text */
    private TextView noImageText;

    /** Progress bar that displays while the image is downloading */
    private ProgressBar progressBar;

    /** Corresponding column */
    String column;

    /** Image Code (1, 2 OR 3) */
    private int imgCode;

    /** Image URL (car image) */
    private String imageUrl;

    /** The car being displayed */
    private Car carInfo;

    /** Index passed to the image loading task */
    private int imageIndex;

    /** The image bitmap */
    private Bitmap imgBitmap = null;

    /** The main view of the image */
    private View rootView;

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Restores what onSaveInstanceState wrote. The keys must match, including the capital
        // "Column".
        if (savedInstanceState != null)
        {
            imgCode = savedInstanceState.getInt("imgCode");
            imageUrl = savedInstanceState.getString("imageUrl");
            column = savedInstanceState.getString("Column");
            byte[] byteArray = savedInstanceState.getByteArray("image");

            // Empty or missing image bytes leave imgBitmap null, so the image is downloaded again.
            if (byteArray != null && byteArray.length > 0)
                imgBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, null);
        }

        // Inflate the layout containing the image.
        rootView = inflater.inflate(R.layout.image_container, container, false);

        // Gets the image view.
        imageView = (ImageView) rootView.findViewById(R.id.image_car_viewer);

        noImageText = (TextView) rootView.findViewById(R.id.no_image_detail);
        progressBar = (ProgressBar) rootView.findViewById(R.id.image_progress_viewer);

        // carInfo is not part of the saved state, so after a recreation only the restored bytes
        // apply. Codes other than 1 to 3 keep the current bitmap.
        if (carInfo != null)
            switch (imgCode)
            {
                case 1:
                    imgBitmap = carInfo.bigImage;
                    break;
                case 2:
                    imgBitmap = carInfo.image2;
                    break;
                case 3:
                    imgBitmap = carInfo.image3;
                    break;
            }


        // Without a bitmap, ImageLoadTask fills the given views. imageIndex is passed to it as
        // requestId.
        if (imgBitmap == null)
        {
            ImageLoadTask task = new ImageLoadTask(this);
            task.context = getActivity();
            task.imageView = imageView;
            task.progressBar = progressBar;
            task.errorView = noImageText;
            task.requestId = imageIndex;

            task.execute(imageUrl);

            Log.i(getActivity().getPackageName(), "downloading... " + imgCode);
        }
        else
        {
            imageView.setImageBitmap(imgBitmap);
            // INVISIBLE keeps the bar's space in the layout, unlike GONE.
            progressBar.setVisibility(View.INVISIBLE);
            Log.i(getActivity().getPackageName(), "img from db " + imgCode);
        }

        return rootView;
    }

    /**
     * Sets the index of the image.
     *
     * @param imgCode The image index.
     */
    public void setImgCode(int imgCode)
    {
        this.imgCode = imgCode;
    }

    /**
     * Sets the car info.
     *
     * @param carInfo The car info.
     */
    public void setCarInfo(Car carInfo)
    {
        this.carInfo = carInfo;
    }

    /**
     * Sets the image URL.
     *
     * @param imageUrl The image URL.
     */
    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    /**
     * Sets the image index.
     *
     * @param imageIndex The image index.
     */
    public void setImageIndex(int imageIndex)
    {
        this.imageIndex = imageIndex;
    }

    /**
     * Sets the database column.
     *
     * @param column The database column corresponding to this fragment.
     */
    public void setColumn(String column)
    {
        this.column = column;
    }

    /** {@inheritDoc} */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Keys here must stay in sync with the ones read in onCreateView.
        outState.putInt("imgCode", imgCode);
        outState.putString("imageUrl", imageUrl);
        outState.putString("Column", column);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        if (imgBitmap != null)
        {
            // PNG is lossless and the quality value is ignored. Bytes are stored only when a
            // bitmap exists.
            imgBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            outState.putByteArray("image", stream.toByteArray());
        }
    }
}
