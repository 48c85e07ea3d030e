package com.brirovio.sayarati.animation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirovio.sayarati.AppUtils;
import com.brirovio.sayarati.ListFeedActivity;
import com.brirovio.sayarati.R;
import com.brirovio.sayarati.adapter.Listable;
import com.brirovio.sayarati.carstore.Marque;
import com.brirovio.sayarati.carstore.SearchFilter;
import com.nineoldandroids.view.ViewHelper;

/**
 * Supplies one BIG_RIGHT row: four small filter images (marque, model, price, year) and a big
 * kilometrage image, with three info panels that open the car list.
 */
public class CarRowAdapter implements View.OnClickListener, RowProvider {

    private final SearchFilter items;
    private final LayoutInflater inflater;
    /**
     * Rebound on every getView call, so onClick animates the views of the most recently bound row.
     */
    private RowViewHolder holder;
    private Context context;
    private Listable host;

    /**
     * Set by an image tap; a panel tap reads the car it opens from the panel itself.
     */
    private int selectedModel;
    private int selectedCount;

    public CarRowAdapter(final LayoutInflater inflater, final SearchFilter searchFilter, Context context) {
        this.items = searchFilter;
        this.inflater = inflater;
        this.context = context;
        // The context must implement Listable, or this cast throws ClassCastException.
        this.host = (Listable) context;
    }

    /**
     * Relaunches the app's launcher activity as a fresh task with extra BY_USER = 1, then finishes
     * the current one; context must be an Activity.
     */
    final void restartApp() {
        Intent mStartActivity = ((Activity) context).getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(((Activity) context).getBaseContext().getPackageName());
        mStartActivity.putExtra("BY_USER", 1);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mStartActivity);
        ((Activity) context).finish();
    }

    @Override
    public int getViewType() {
        // The ordinal is the view type id, so reordering RowType changes it.
        return RowType.BIG_RIGHT.ordinal();
    }

    @Override
    public View getView(View convertView) {
        View view;
        // A recycled view already carries its holder in its tag; only fresh views are inflated and
        // tagged.
        if (convertView == null) {
            view = (ViewGroup) inflater.inflate(R.layout.main_screen_row_3, null);
            holder = new RowViewHolder(
                    (ImageView) view.findViewById(R.id.row_img1),
                    (ImageView) view.findViewById(R.id.row_img2),
                    (ImageView) view.findViewById(R.id.row_img3),
                    (ImageView) view.findViewById(R.id.row_img4),
                    (ImageView) view.findViewById(R.id.row_big_img),
                    (ImageView) view.findViewById(R.id.top_black_view),
                    (ImageView) view.findViewById(R.id.lower_black_view),
                    (ImageView) view.findViewById(R.id.big_black_view),
                    (RelativeLayout) view.findViewById(R.id.top_row_info),
                    (RelativeLayout) view.findViewById(R.id.lower_row_info),
                    (RelativeLayout) view.findViewById(R.id.big_row_info),
                    items.pageIndex);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (RowViewHolder) view.getTag();
        }
        // Each image is tagged with its filter so the filter can be read back from the view.
        holder.image1.setImageBitmap(items.marqueFilter.smallImage);
        holder.image1.setTag(items.marqueFilter);
        holder.image2.setImageBitmap(items.modelFilter.smallImage);
        holder.image2.setTag(items.modelFilter);
        holder.image3.setImageBitmap(items.priceFilter.smallImage);
        holder.image3.setTag(items.priceFilter);
        holder.image4.setImageBitmap(items.yearFilter.smallImage);
        holder.image4.setTag(items.yearFilter);
        holder.bigImage.setImageBitmap(items.kilometrageFilter.bigImage);
        holder.bigImage.setTag(items.kilometrageFilter);
        this.holder.image1.setOnClickListener(this);
        this.holder.image2.setOnClickListener(this);
        this.holder.image3.setOnClickListener(this);
        this.holder.image4.setOnClickListener(this);
        this.holder.bigImage.setOnClickListener(this);

        this.holder.lowerRowInfo.setOnClickListener(this);
        this.holder.topRowInfo.setOnClickListener(this);
        this.holder.bigRowInfo.setOnClickListener(this);

        // All three panels share the row_active_img id, so each lookup is scoped to its own panel.
        ImageView firstRowImageView = (ImageView) holder.topRowInfo.findViewById(R.id.row_active_img);
        ImageView secondRowImageView = (ImageView) holder.lowerRowInfo.findViewById(R.id.row_active_img);
        ImageView thirdRowImageView = (ImageView) holder.bigRowInfo.findViewById(R.id.row_active_img);
        // A panel and its dark overlay show when either of its filters is selected; INVISIBLE
        // keeps their layout space.
        if (items.marqueFilter.selected || items.modelFilter.selected) {
            holder.topRowInfo.setVisibility(View.VISIBLE);
            holder.topBlackView.setVisibility(View.VISIBLE);
        } else {
            holder.topRowInfo.setVisibility(View.INVISIBLE);
            holder.topBlackView.setVisibility(View.INVISIBLE);
        }
        if (items.priceFilter.selected || items.yearFilter.selected) {
            holder.lowerRowInfo.setVisibility(View.VISIBLE);
            holder.lowerBlackView.setVisibility(View.VISIBLE);
        } else {
            holder.lowerRowInfo.setVisibility(View.INVISIBLE);
            holder.lowerBlackView.setVisibility(View.INVISIBLE);
        }
        if (items.kilometrageFilter.selected) {
            holder.bigRowInfo.setVisibility(View.VISIBLE);
            holder.bigBlackView.setVisibility(View.VISIBLE);
        } else {
            holder.bigRowInfo.setVisibility(View.INVISIBLE);
            holder.bigBlackView.setVisibility(View.INVISIBLE);
        }
        // Marque and model share the top panel image, so when both are selected the model image,
        // set last, shows; price and year share the lower one the same way.
        if (items.marqueFilter.selected) {
            firstRowImageView.setImageBitmap(items.marqueFilter.smallImage);
        } else {
            ViewHelper.setTranslationX(holder.image1, 0.0F);
        }
        if (items.modelFilter.selected) {
            firstRowImageView.setImageBitmap(items.modelFilter.smallImage);
        } else {
            ViewHelper.setTranslationX(holder.image2, 0.0F);
        }
        if (items.priceFilter.selected) {
            secondRowImageView.setImageBitmap(items.priceFilter.smallImage);
        } else {
            ViewHelper.setTranslationX(holder.image3, 0.0F);
        }
        if (items.yearFilter.selected) {
            secondRowImageView.setImageBitmap(items.yearFilter.smallImage);
        } else {
            ViewHelper.setTranslationX(holder.image4, 0.0F);
        }
        if (items.kilometrageFilter.selected) {
            thirdRowImageView.setImageBitmap(items.kilometrageFilter.smallImage);
        } else {
            ViewHelper.setTranslationX(holder.bigImage, 0.0F);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // The last argument is the position passed to RowAnimator: 0 or 1 within the top or lower
        // pair, 5 for the big image.
        if (view.getId() == R.id.row_img1) {
            selectedModel = items.marqueFilter.serverId;
            selectedCount = items.marqueFilter.carsCount;
            RowAnimator.animateTransition(holder.topRowInfo, holder.topBlackView, holder.image1, items.marqueFilter, 0, context);
        } else if (view.getId() == R.id.row_img2) {
            selectedModel = items.modelFilter.serverId;
            selectedCount = items.modelFilter.carsCount;
            RowAnimator.animateTransition(holder.topRowInfo, holder.topBlackView, holder.image2, items.modelFilter, 1, context);
        } else if (view.getId() == R.id.row_img3) {
            selectedModel = items.priceFilter.serverId;
            selectedCount = items.priceFilter.carsCount;
            RowAnimator.animateTransition(holder.lowerRowInfo, holder.lowerBlackView, holder.image3, items.priceFilter, 0, context);
        } else if (view.getId() == R.id.row_img4) {
            selectedModel = items.yearFilter.serverId;
            selectedCount = items.yearFilter.carsCount;
            RowAnimator.animateTransition(holder.lowerRowInfo, holder.lowerBlackView, holder.image4, items.yearFilter, 1, context);
        } else if (view.getId() == R.id.row_big_img) {
            selectedModel = items.kilometrageFilter.serverId;
            selectedCount = items.kilometrageFilter.carsCount;
            RowAnimator.animateTransition(holder.bigRowInfo, holder.bigBlackView, holder.bigImage, items.kilometrageFilter, 5, context);
        } else if (view.getId() == R.id.top_row_info
                || view.getId() == R.id.big_row_info
                || view.getId() == R.id.lower_row_info) {
            // The panel's image carries the car RowAnimator shows in it; the list opens for that
            // car's serverId once a car with a carsCount above zero is shown there.
            Marque shown = (Marque) view.findViewById(R.id.row_active_img).getTag();
            if (shown != null && shown.carsCount > 0) {
                Intent intent = new Intent(context, ListFeedActivity.class);
                Bundle bundle = new Bundle();
                // ListFeedActivity must read "carModele" from the Bundle stored under the extra
                // "bundle".
                bundle.putInt("carModele", shown.serverId);
                AppUtils.cars = null;
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            }
        }
    }


}
