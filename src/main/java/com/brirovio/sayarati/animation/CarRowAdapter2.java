package com.brirovio.sayarati.animation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirovio.sayarati.AppUtils;
import com.brirovio.sayarati.ListFeedActivity;
import com.brirovio.sayarati.R;
import com.brirovio.sayarati.adapter.Listable;
import com.brirovio.sayarati.carstore.CarDao;
import com.brirovio.sayarati.carstore.SearchFilter;
import com.nineoldandroids.view.ViewHelper;

import java.util.HashMap;

/**
 * Binds one row of four filter images (marque, model, price, year) and handles clicks on them and
 * on the top info panel.
 */
public class CarRowAdapter2 implements OnClickListener, RowProvider {
    private final LayoutInflater inflater;
    private final SearchFilter rowData;
    private static HashMap<Integer, View[]> viewCache;

    private Context context;
    private Listable activity;
    private RowHolder currentHolder;
    private CarDao carListener;
    private int selectedCarId, selectedOptions;


    public CarRowAdapter2(LayoutInflater inflater, SearchFilter rowData, Context context,
                          CarDao listener) {
        this.rowData = rowData;
        this.inflater = inflater;
        // viewCache is static, so each new adapter replaces the map shared by every earlier
        // instance.
        viewCache = new HashMap<Integer, View[]>();
        // The context must also implement Listable, or this cast throws ClassCastException.
        this.activity = (Listable) context;
        this.context = context;
        carListener = listener;
    }

    @Override
    public int getViewType() {
        return RowType.ALL_SMALL.ordinal();
    }

    @Override
    public View getView(View convertView) {
        View v;
        RowHolder holder;
        // A non-null convertView must have come from this method, since its tag is cast to
        // RowHolder below.
        if (convertView == null) {
            v = inflater.inflate(R.layout.main_screen_row_1, null);

            ImageView image1 = (ImageView) v.findViewById(R.id.row_img1);
            ImageView image2 = (ImageView) v.findViewById(R.id.row_img2);
            ImageView image3 = (ImageView) v.findViewById(R.id.row_img3);
            ImageView image4 = (ImageView) v.findViewById(R.id.row_img4);

            ImageView blackOverlay = (ImageView) v.findViewById(R.id.top_black_view);
            RelativeLayout topRowInfo = (RelativeLayout) v.findViewById(R.id.top_row_info);

            // pageIndex is fixed when the holder is created, so a recycled holder keeps the
            // pageIndex of the row it was first built for.
            holder = new RowHolder(image1, image2, image3, image4, blackOverlay, topRowInfo,
                    rowData.pageIndex);

            v.setTag(holder);
        } else {
            v = convertView;
            holder = (RowHolder) v.getTag();
        }

        holder.image1.setImageBitmap(rowData.marqueFilter.smallImage);
        holder.image1.setTag(rowData.marqueFilter);
        holder.image2.setImageBitmap(rowData.modelFilter.smallImage);
        holder.image2.setTag(rowData.modelFilter);
        holder.image3.setImageBitmap(rowData.priceFilter.smallImage);
        holder.image3.setTag(rowData.priceFilter);
        holder.image4.setImageBitmap(rowData.yearFilter.smallImage);
        holder.image4.setTag(rowData.yearFilter);

        holder.image1.setOnClickListener(this);
        holder.image2.setOnClickListener(this);
        holder.image3.setOnClickListener(this);
        holder.image4.setOnClickListener(this);
        holder.topRowInfo.setOnClickListener(this);

        // onClick animates this holder's views, so clicks act on the row most recently bound
        // through this adapter.
        currentHolder = holder;

        ImageView topRowImage = (ImageView) holder.topRowInfo.findViewById(R.id.row_active_img);

        // The top panel and its overlay show when at least one of the four filters is selected.
        if (rowData.marqueFilter.selected || rowData.modelFilter.selected
                || rowData.priceFilter.selected || rowData.yearFilter.selected) {
            holder.topRowInfo.setVisibility(View.VISIBLE);
            holder.topBlackView.setVisibility(View.VISIBLE);
        } else {
            holder.topRowInfo.setVisibility(View.INVISIBLE);
            holder.topBlackView.setVisibility(View.INVISIBLE);
        }

        // Each selected filter overwrites topRowImage in the order marque, model, price, year, so
        // with several selected the last one in that order is shown.
        if (rowData.marqueFilter.selected) {
            topRowImage.setImageBitmap(rowData.marqueFilter.smallImage);
        } else {
            ViewHelper.setTranslationX(holder.image1, 0);
        }
        if (rowData.modelFilter.selected) {
            topRowImage.setImageBitmap(rowData.modelFilter.smallImage);
        } else {
            ViewHelper.setTranslationX(holder.image2, 0);
        }
        if (rowData.priceFilter.selected) {
            topRowImage.setImageBitmap(rowData.priceFilter.smallImage);
        } else {
            ViewHelper.setTranslationX(holder.image3, 0);
        }
        if (rowData.yearFilter.selected) {
            topRowImage.setImageBitmap(rowData.yearFilter.smallImage);
        } else {
            ViewHelper.setTranslationX(holder.image4, 0);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.row_img1) {
            selectedCarId = rowData.marqueFilter.serverId;
            selectedOptions = rowData.marqueFilter.carsCount;

            // The index matches the image position: marque 0, model 1, price 2, year 3.
            RowAnimator.animateTransition(currentHolder.topRowInfo,
                    currentHolder.topBlackView, currentHolder.image1, rowData.marqueFilter,
                    0, context);

        } else if (v.getId() == R.id.row_img2) {
            selectedCarId = rowData.modelFilter.serverId;
            selectedOptions = rowData.modelFilter.carsCount;

            RowAnimator.animateTransition(currentHolder.topRowInfo,
                    currentHolder.topBlackView, currentHolder.image2, rowData.modelFilter,
                    1, context);

        } else if (v.getId() == R.id.row_img3) {
            selectedCarId = rowData.priceFilter.serverId;
            selectedOptions = rowData.priceFilter.carsCount;

            RowAnimator.animateTransition(currentHolder.topRowInfo,
                    currentHolder.topBlackView, currentHolder.image3, rowData.priceFilter,
                    2, context);

        } else if (v.getId() == R.id.row_img4) {
            selectedCarId = rowData.yearFilter.serverId;
            selectedOptions = rowData.yearFilter.carsCount;

            RowAnimator.animateTransition(currentHolder.topRowInfo,
                    currentHolder.topBlackView, currentHolder.image4, rowData.yearFilter,
                    3, context);

        } else if (v.getId() == R.id.top_row_info) {
            // selectedOptions stays 0 until an image click records a filter with a positive
            // carsCount, so tapping the panel first, or after a filter with no cars, opens
            // nothing.
            if (selectedOptions > 0) {

                Intent i = new Intent(context, ListFeedActivity.class);
                Bundle b = new Bundle();

                // The receiving side reads these by name: the bundle under "bundle" and the id
                // under "carModele".
                b.putInt("carModele", selectedCarId);

                AppUtils.cars = null;
                i.putExtra("bundle", b);
                context.startActivity(i);
            }
        }
    }
}
