/*
 * Builds and rebinds one home-screen row of five model images (four small, one big) from a
 * HomeRow, and handles taps on them. getView inflates the layout once and keeps its views in a
 * BigRightRowHolder stored as the view's tag. Each bind sets the images, tags each image with its
 * Marque, registers this adapter as click listener, and shows or hides the three info panels from
 * each Marque's selected flag. An image tap hands a panel, its overlay, the image and the Marque
 * to RowAnimator.animateTransition, while a panel tap opens ListFeedActivity for the Marque tagged
 * on the panel's image. The holder field is shared by getView and onClick, so clicks act on the
 * holder of the most recent getView call.
 */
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
import com.brirovio.sayarati.carstore.HomeRow;
import com.brirovio.sayarati.carstore.Marque;
import com.nineoldandroids.view.ViewHelper;

/**
 * Supplies one BIG_RIGHT row: four small model images and a big one, with three info panels
 * that open the car list.
 */
public class BigRightRowAdapter implements View.OnClickListener, RowProvider {

    /**
     * The row's five Marque entries and its page index; read again on every bind and every click.
     */
    private final HomeRow items;
    private final LayoutInflater inflater;
    /**
     * Replaced on every getView call, whether the view was inflated or recycled.
     */
    private BigRightRowHolder holder;
    private Context context;
    private Listable host;

    /**
     * Set by an image tap; a panel tap reads the car it opens from the panel itself.
     */
    private int selectedModel;
    private int selectedCount;

    /**
     * The context must be an Activity that implements Listable: the constructor casts it to
     * Listable and restartApp casts it to Activity.
     */
    public BigRightRowAdapter(final LayoutInflater inflater, final HomeRow homeRow, Context context) {
        this.items = homeRow;
        this.inflater = inflater;
        this.context = context;
        this.host = (Listable) context;
    }

    /**
     * Relaunches the package's launch activity and finishes the current one;
     * ClearDataDialogListener calls this after deleting the stored marques.
     */
    final void restartApp() {
        Intent mStartActivity = ((Activity) context).getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(((Activity) context).getBaseContext().getPackageName());
        mStartActivity.putExtra("BY_USER", 1);
        // NEW_TASK lets the start work from the base context's intent, and CLEAR_TOP removes
        // activities stacked above the launch activity.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mStartActivity);
        ((Activity) context).finish();
    }

    @Override
    public int getViewType() {
        // BIG_RIGHT is the third constant, so this returns 2; reordering RowType changes the
        // number.
        return RowType.BIG_RIGHT.ordinal();
    }

    @Override
    public View getView(View convertView) {
        View view;
        // A null convertView means nothing can be reused, so the layout is inflated and the holder
        // built once.
        if (convertView == null) {
            view = (ViewGroup) inflater.inflate(R.layout.main_screen_row_3, null);
            holder = new BigRightRowHolder(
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
            // Storing the holder as the tag lets a recycled view skip the findViewById lookups.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BigRightRowHolder) view.getTag();
        }
        // Each image is tagged with its model so the model can be read back from the view.
        holder.image1.setImageBitmap(items.firstMarque.smallImage);
        holder.image1.setTag(items.firstMarque);
        holder.image2.setImageBitmap(items.secondMarque.smallImage);
        holder.image2.setTag(items.secondMarque);
        holder.image3.setImageBitmap(items.thirdMarque.smallImage);
        holder.image3.setTag(items.thirdMarque);
        holder.image4.setImageBitmap(items.fourthMarque.smallImage);
        holder.image4.setTag(items.fourthMarque);
        holder.bigImage.setImageBitmap(items.bigMarque.bigImage);
        holder.bigImage.setTag(items.bigMarque);
        // Listeners are set on every bind, and onClick tells the taps apart by view id.
        this.holder.image1.setOnClickListener(this);
        this.holder.image2.setOnClickListener(this);
        this.holder.image3.setOnClickListener(this);
        this.holder.image4.setOnClickListener(this);
        this.holder.bigImage.setOnClickListener(this);

        this.holder.lowerRowInfo.setOnClickListener(this);
        this.holder.topRowInfo.setOnClickListener(this);
        this.holder.bigRowInfo.setOnClickListener(this);

        // Each info panel has its own row_active_img child, so these three lookups return
        // different views.
        ImageView firstRowImageView = (ImageView) holder.topRowInfo.findViewById(R.id.row_active_img);
        ImageView secondRowImageView = (ImageView) holder.lowerRowInfo.findViewById(R.id.row_active_img);
        ImageView thirdRowImageView = (ImageView) holder.bigRowInfo.findViewById(R.id.row_active_img);
        // A panel and its dark overlay show when either of its models is selected; INVISIBLE
        // keeps their layout space.
        if (items.firstMarque.selected || items.secondMarque.selected) {
            holder.topRowInfo.setVisibility(View.VISIBLE);
            holder.topBlackView.setVisibility(View.VISIBLE);
        } else {
            holder.topRowInfo.setVisibility(View.INVISIBLE);
            holder.topBlackView.setVisibility(View.INVISIBLE);
        }
        if (items.thirdMarque.selected || items.fourthMarque.selected) {
            holder.lowerRowInfo.setVisibility(View.VISIBLE);
            holder.lowerBlackView.setVisibility(View.VISIBLE);
        } else {
            holder.lowerRowInfo.setVisibility(View.INVISIBLE);
            holder.lowerBlackView.setVisibility(View.INVISIBLE);
        }
        if (items.bigMarque.selected) {
            holder.bigRowInfo.setVisibility(View.VISIBLE);
            holder.bigBlackView.setVisibility(View.VISIBLE);
        } else {
            holder.bigRowInfo.setVisibility(View.INVISIBLE);
            holder.bigBlackView.setVisibility(View.INVISIBLE);
        }
        // An unselected image has its translationX set back to 0, so an image shifted earlier
        // returns to its layout position when the view is reused.
        if (items.firstMarque.selected) {
            firstRowImageView.setImageBitmap(items.firstMarque.smallImage);
        } else {
            ViewHelper.setTranslationX(holder.image1, 0.0F);
        }
        // Images 1 and 2 share the top panel's image, so if both are selected the second one's
        // bitmap wins because it is set last.
        if (items.secondMarque.selected) {
            firstRowImageView.setImageBitmap(items.secondMarque.smallImage);
        } else {
            ViewHelper.setTranslationX(holder.image2, 0.0F);
        }
        if (items.thirdMarque.selected) {
            secondRowImageView.setImageBitmap(items.thirdMarque.smallImage);
        } else {
            ViewHelper.setTranslationX(holder.image3, 0.0F);
        }
        if (items.fourthMarque.selected) {
            secondRowImageView.setImageBitmap(items.fourthMarque.smallImage);
        } else {
            ViewHelper.setTranslationX(holder.image4, 0.0F);
        }
        if (items.bigMarque.selected) {
            // The big panel shows the big model's small bitmap, not its big one.
            thirdRowImageView.setImageBitmap(items.bigMarque.smallImage);
        } else {
            ViewHelper.setTranslationX(holder.bigImage, 0.0F);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // The last argument is 0 for the first image of a pair, 1 for the second, and 5 for the
        // big image; each pair shares one panel and overlay.
        if (view.getId() == R.id.row_img1) {
            selectedModel = items.firstMarque.serverId;
            selectedCount = items.firstMarque.carsCount;
            RowAnimator.animateTransition(holder.topRowInfo, holder.topBlackView, holder.image1, items.firstMarque, 0, context);
        } else if (view.getId() == R.id.row_img2) {
            selectedModel = items.secondMarque.serverId;
            selectedCount = items.secondMarque.carsCount;
            RowAnimator.animateTransition(holder.topRowInfo, holder.topBlackView, holder.image2, items.secondMarque, 1, context);
        } else if (view.getId() == R.id.row_img3) {
            selectedModel = items.thirdMarque.serverId;
            selectedCount = items.thirdMarque.carsCount;
            RowAnimator.animateTransition(holder.lowerRowInfo, holder.lowerBlackView, holder.image3, items.thirdMarque, 0, context);
        } else if (view.getId() == R.id.row_img4) {
            selectedModel = items.fourthMarque.serverId;
            selectedCount = items.fourthMarque.carsCount;
            RowAnimator.animateTransition(holder.lowerRowInfo, holder.lowerBlackView, holder.image4, items.fourthMarque, 1, context);
        } else if (view.getId() == R.id.row_big_img) {
            selectedModel = items.bigMarque.serverId;
            selectedCount = items.bigMarque.carsCount;
            RowAnimator.animateTransition(holder.bigRowInfo, holder.bigBlackView, holder.bigImage, items.bigMarque, 5, context);
        } else if (view.getId() == R.id.top_row_info
                || view.getId() == R.id.big_row_info
                || view.getId() == R.id.lower_row_info) {
            // The panel's image carries the car RowAnimator shows in it; the list opens for that
            // car's serverId once a car with a carsCount above zero is shown there.
            Marque shown = (Marque) view.findViewById(R.id.row_active_img).getTag();
            // Nothing opens when the panel image has no Marque tag yet or its carsCount is 0.
            if (shown != null && shown.carsCount > 0) {
                Intent intent = new Intent(context, ListFeedActivity.class);
                Bundle bundle = new Bundle();
                // ListFeedActivity receives the model's serverId under the key "carModele", inside
                // a Bundle that is passed as the "bundle" extra.
                bundle.putInt("carModele", shown.serverId);
                // The shared static AppUtils.cars is cleared before the list activity starts.
                AppUtils.cars = null;
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            }
        }
    }


}
