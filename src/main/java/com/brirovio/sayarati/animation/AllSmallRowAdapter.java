/*
 * Binds a home-screen row of four models and drives its selection animations. getView inflates the
 * row layout or reuses a recycled one, then puts each model's small image on one of four image
 * views, with the model itself as that view's tag. When any model is selected, getView also shows
 * the top info panel with a selected model's image. Clicking an image records that model's
 * serverId and carsCount and hands the row's views to RowAnimator.animateTransition. Clicking the
 * panel afterwards opens ListFeedActivity for the recorded model. onClick uses currentHolder,
 * which getView sets, so getView must have run before any click arrives.
 */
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
import com.brirovio.sayarati.carstore.HomeRow;
import com.nineoldandroids.view.ViewHelper;

import java.util.HashMap;

/**
 * Binds one row of four model images and handles clicks on them and on the top info panel.
 */
public class AllSmallRowAdapter implements OnClickListener, RowProvider {
    private final LayoutInflater inflater;
    private final HomeRow rowData;
    /**
     * Static, so every instance shares one map, and each constructor replaces it with a new empty
     * map.
     */
    private static HashMap<Integer, View[]> viewCache;

    private Context context;
    private Listable activity;
    /**
     * Holder from the latest getView call; onClick animates this holder's views whichever bound
     * view was clicked, so it must be non-null before the first click.
     */
    private AllSmallRowHolder currentHolder;
    private CarDao carListener;
    /**
     * Both start at 0; an image click in onClick writes them, and a top-panel click reads them.
     */
    private int selectedCarId, selectedOptions;


    public AllSmallRowAdapter(LayoutInflater inflater, HomeRow rowData, Context context,
                          CarDao listener) {
        this.rowData = rowData;
        this.inflater = inflater;
        viewCache = new HashMap<Integer, View[]>();
        // The cast means context must implement Listable, otherwise construction throws
        // ClassCastException.
        this.activity = (Listable) context;
        this.context = context;
        carListener = listener;
    }

    @Override
    public int getViewType() {
        // The value depends on ALL_SMALL's position in RowType, so reordering that enum changes
        // the view type reported here.
        return RowType.ALL_SMALL.ordinal();
    }

    @Override
    public View getView(View convertView) {
        View v;
        AllSmallRowHolder holder;
        // A non-null convertView must have come from this method, since its tag is cast to
        // AllSmallRowHolder below.
        if (convertView == null) {
            v = inflater.inflate(R.layout.main_screen_row_1, null);

            ImageView image1 = (ImageView) v.findViewById(R.id.row_img1);
            ImageView image2 = (ImageView) v.findViewById(R.id.row_img2);
            ImageView image3 = (ImageView) v.findViewById(R.id.row_img3);
            ImageView image4 = (ImageView) v.findViewById(R.id.row_img4);

            ImageView blackOverlay = (ImageView) v.findViewById(R.id.top_black_view);
            RelativeLayout topRowInfo = (RelativeLayout) v.findViewById(R.id.top_row_info);

            // rowData.pageIndex reaches the holder only when a view is first inflated; a reused
            // view's holder does not receive this row's pageIndex.
            holder = new AllSmallRowHolder(image1, image2, image3, image4, blackOverlay, topRowInfo,
                    rowData.pageIndex);

            v.setTag(holder);
        } else {
            v = convertView;
            holder = (AllSmallRowHolder) v.getTag();
        }

        // Bitmaps and tags are rewritten on every call, so a recycled view shows this row's four
        // models rather than those of the row it last held.
        holder.image1.setImageBitmap(rowData.firstMarque.smallImage);
        holder.image1.setTag(rowData.firstMarque);
        holder.image2.setImageBitmap(rowData.secondMarque.smallImage);
        holder.image2.setTag(rowData.secondMarque);
        holder.image3.setImageBitmap(rowData.thirdMarque.smallImage);
        holder.image3.setTag(rowData.thirdMarque);
        holder.image4.setImageBitmap(rowData.fourthMarque.smallImage);
        holder.image4.setTag(rowData.fourthMarque);

        // This adapter listens on all five views, and onClick tells them apart by view id.
        holder.image1.setOnClickListener(this);
        holder.image2.setOnClickListener(this);
        holder.image3.setOnClickListener(this);
        holder.image4.setOnClickListener(this);
        holder.topRowInfo.setOnClickListener(this);

        currentHolder = holder;

        // Looked up inside topRowInfo on each call, because the holder keeps no direct reference
        // to the panel's image.
        ImageView topRowImage = (ImageView) holder.topRowInfo.findViewById(R.id.row_active_img);

        // The top panel and its overlay show when at least one of the four models is selected.
        if (rowData.firstMarque.selected || rowData.secondMarque.selected
                || rowData.thirdMarque.selected || rowData.fourthMarque.selected) {
            holder.topRowInfo.setVisibility(View.VISIBLE);
            holder.topBlackView.setVisibility(View.VISIBLE);
        } else {
            holder.topRowInfo.setVisibility(View.INVISIBLE);
            holder.topBlackView.setVisibility(View.INVISIBLE);
        }

        // Each selected model overwrites topRowImage in the order first, second, third, fourth,
        // so with several selected the last one in that order is shown.
        if (rowData.firstMarque.selected) {
            topRowImage.setImageBitmap(rowData.firstMarque.smallImage);
        } else {
            // A reused view keeps any translation left from an earlier animation, so unselected
            // images are put back at 0, while selected ones keep their offset.
            ViewHelper.setTranslationX(holder.image1, 0);
        }
        if (rowData.secondMarque.selected) {
            topRowImage.setImageBitmap(rowData.secondMarque.smallImage);
        } else {
            ViewHelper.setTranslationX(holder.image2, 0);
        }
        if (rowData.thirdMarque.selected) {
            topRowImage.setImageBitmap(rowData.thirdMarque.smallImage);
        } else {
            ViewHelper.setTranslationX(holder.image3, 0);
        }
        if (rowData.fourthMarque.selected) {
            topRowImage.setImageBitmap(rowData.fourthMarque.smallImage);
        } else {
            ViewHelper.setTranslationX(holder.image4, 0);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.row_img1) {
            // serverId is the id a later top-panel click sends as carModele, and carsCount decides
            // whether that click opens anything.
            selectedCarId = rowData.firstMarque.serverId;
            selectedOptions = rowData.firstMarque.carsCount;

            // The last argument is the image's position in the row: 0 for the first image, up to 3
            // for the fourth.
            RowAnimator.animateTransition(currentHolder.topRowInfo,
                    currentHolder.topBlackView, currentHolder.image1, rowData.firstMarque,
                    0, context);

        } else if (v.getId() == R.id.row_img2) {
            selectedCarId = rowData.secondMarque.serverId;
            selectedOptions = rowData.secondMarque.carsCount;

            RowAnimator.animateTransition(currentHolder.topRowInfo,
                    currentHolder.topBlackView, currentHolder.image2, rowData.secondMarque,
                    1, context);

        } else if (v.getId() == R.id.row_img3) {
            selectedCarId = rowData.thirdMarque.serverId;
            selectedOptions = rowData.thirdMarque.carsCount;

            RowAnimator.animateTransition(currentHolder.topRowInfo,
                    currentHolder.topBlackView, currentHolder.image3, rowData.thirdMarque,
                    2, context);

        } else if (v.getId() == R.id.row_img4) {
            selectedCarId = rowData.fourthMarque.serverId;
            selectedOptions = rowData.fourthMarque.carsCount;

            RowAnimator.animateTransition(currentHolder.topRowInfo,
                    currentHolder.topBlackView, currentHolder.image4, rowData.fourthMarque,
                    3, context);

        } else if (v.getId() == R.id.top_row_info) {
            // selectedOptions stays 0 until an image click records a model with a positive
            // carsCount, so tapping the panel first, or after a model with no cars, opens
            // nothing.
            if (selectedOptions > 0) {

                Intent i = new Intent(context, ListFeedActivity.class);
                Bundle b = new Bundle();

                b.putInt("carModele", selectedCarId);

                // AppUtils.cars is cleared before the activity starts; the model id travels in a
                // Bundle under the extra key bundle, with inner key carModele.
                AppUtils.cars = null;
                i.putExtra("bundle", b);
                context.startActivity(i);
            }
        }
    }
}
