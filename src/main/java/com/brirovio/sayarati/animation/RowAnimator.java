/*
 * Opens and closes a detail panel over a tapped car-model row, keeping the single open row in
 * static fields shared with the animator listener classes. Callers go through animateTransition,
 * which either starts an entrance at once or first closes the open row using an exit chosen by the
 * stored animationType. startAnimation maps an index to one of nine entrance methods. Each
 * entrance fills the row's title, count and price views from the Marque, starts a 300 ms
 * ViewPropertyAnimator with a listener, and sets a click listener on the row image that closes the
 * row again. RowShowListener, for one, records the open row when its entrance ends and then calls
 * loadRowImage to refresh the model in the background.
 */
package com.brirovio.sayarati.animation;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovio.sayarati.AppUtils;
import com.brirovio.sayarati.R;
import com.brirovio.sayarati.carstore.CarDao;
import com.brirovio.sayarati.carstore.Marque;
import com.brirovio.sayarati.tasks.ModelInfoTask;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.Date;

/**
 * Abstract and made only of static members, so it acts as a holder of shared state and helper
 * methods rather than as an object.
 */
public abstract class RowAnimator {

    /**
     * Marque of the open row. animateTransition reads its serverId whenever animating is true, so
     * it must be set no later than animating; RowShowListener assigns both in the same callback.
     */
    public static Marque activeItem;
    /**
     * True while a row's panel is open, not only while something moves: RowShowListener sets it
     * when an entrance ends and RowHideListener clears it when a close ends. While it is false,
     * animateTransition skips every exit branch.
     */
    public static boolean animating = false;
    // kind of the transition on screen, picks how it is undone
    public static int animationType = 0;
    /**
     * Row view of the open item. Each exit branch casts its tag to Marque, so the tag must hold a
     * Marque; exit cases 4 and 44 also reset its translationX.
     */
    public static View activeRow;
    /**
     * Panel of the open row. Inside animateTransition and the entrance methods a parameter with
     * the same name shadows it, so only the qualified RowAnimator.detailView refers to this stored
     * one.
     */
    public static View detailView;
    /**
     * Content view of the open row; every exit branch makes it INVISIBLE before doing anything
     * else.
     */
    public static View previousView;
    /**
     * Width in pixels of the last row opened, copied from activeRow.getWidth() by every entrance
     * except showRow. Exit branches use multiples of it as offsets, e.g. a 720 px row gives 1440
     * px for two widths.
     */
    public static int rowWidth;
    /**
     * Image view of the current row, assigned by every entrance.
     */
    public static View ActiveImage;


    /**
     * Handles a tap on a row: either the new row opens at once or the open one is closed first.
     * The index picks the entrance passed on to startAnimation, while the stored animationType
     * picks the exit, so the two are separate inputs and can differ.
     */
    public static void animateTransition(final View rowView,
                                         final View detailView,
                                         final View activeRow, final Marque item, final int index, final Context context) {

        // Short-circuit order matters: activeItem is read only when animating is true. Tapping the
        // item that is already open (equal serverId) skips the exit and reruns an entrance
        // directly.
        if (!animating || activeItem.serverId == item.serverId) {
            //self transaction or not in animation mode
            startAnimation(rowView, detailView, activeRow, item, index, context);
        }
        else {
            // animationType holds values stored by entrance listeners, not startAnimation indexes;
            // RowShowListener, used by bounceRowIn at index 6, stores 7. A value with no case
            // here, 0 included, makes this call do nothing.
            switch (animationType) {
                // Every case follows one pattern: read the open row's Marque from its tag,
                // unselect activeItem, then, if the tag still matches activeItem, animate the
                // stored panel out with a listener built from the new request's arguments; if not,
                // hide the stored views at once and start the new entrance.
                case 1:
                    //detail view is opened start closing the detail view
                    Marque activeMarque = (Marque)RowAnimator.activeRow.getTag();

                    // The open item is unselected before either branch, whether or not an exit
                    // animation follows.
                    activeItem.selected = false;
                    if (activeMarque.serverId == activeItem.serverId) {
                        // The panel is reset to visible, opaque and untranslated so the fade
                        // always starts from alpha 1 at its resting place.
                        RowAnimator.detailView.setVisibility(View.VISIBLE);
                        ViewHelper.setAlpha(RowAnimator.detailView, 1.0f);
                        ViewHelper.setTranslationY(RowAnimator.detailView, 0);
                        ViewHelper.setTranslationX(RowAnimator.detailView, 0);
                        // This branch does not call startAnimation; the new request's views, item,
                        // index and context go to RowAnimationListener together with the fade.
                        ViewPropertyAnimator.animate(RowAnimator.detailView).setDuration(300L).alpha(0.0F).setListener(new RowAnimationListener(rowView, detailView, activeRow, item, index, context)).start();
                    }
                    else {
                        // Mismatch path: the stored panel disappears instantly with no exit
                        // animation, then the new entrance runs.
                        RowAnimator.detailView.setVisibility(View.INVISIBLE);
                        previousView.setVisibility(View.INVISIBLE);
                        RowAnimator.startAnimation(rowView, detailView, activeRow, item, index, context);
                    }
                    break;

                case 2:
                    Marque activeMarque2 = (Marque)RowAnimator.activeRow.getTag();

                    activeItem.selected = false;
                    if (activeMarque2.serverId == activeItem.serverId) {
                        RowAnimator.detailView.setVisibility(View.VISIBLE);
                        previousView.setVisibility(View.INVISIBLE);
                        // The panel is moved two row widths right before fading, and alpha is not
                        // reset, so the fade starts from whatever alpha the panel has; with
                        // rowWidth 0 it stays in place.
                        ViewHelper.setTranslationX(RowAnimator.detailView, 2 * RowAnimator.rowWidth);

                        ViewPropertyAnimator.animate(RowAnimator.detailView).setDuration(300L).alpha(0.0F).setListener(new RowFlyAwayListener(rowView, detailView, activeRow, item, index, context)).start();
                    }
                    else {
                        RowAnimator.detailView.setVisibility(View.INVISIBLE);
                        previousView.setVisibility(View.INVISIBLE);
                        RowAnimator.startAnimation(rowView, detailView, activeRow, item, index, context);
                    }
                    break;

                case 3:
                    Marque activeMarque3 = (Marque)RowAnimator.activeRow.getTag();

                    activeItem.selected = false;
                    if (activeMarque3.serverId == activeItem.serverId) {
                        previousView.setVisibility(View.INVISIBLE);
                        RowAnimator.detailView.setVisibility(View.VISIBLE);
                        ViewHelper.setTranslationY(RowAnimator.detailView, 0);
                        ViewHelper.setAlpha(RowAnimator.detailView, 1.0f);
                        ViewHelper.setTranslationX(RowAnimator.detailView, 0);
                        // Fades and slides at once from the reset position to two widths right,
                        // e.g. from 0 to 1440 px for a 720 px row.
                        ViewPropertyAnimator.animate(RowAnimator.detailView).setDuration(300L).alpha(0.0F).translationX(2 * RowAnimator.rowWidth).setListener(new FadeOutRevealListener(rowView, detailView, activeRow, item, index, context)).start();
                    }
                    else {

                        RowAnimator.detailView.setVisibility(View.INVISIBLE);
                        previousView.setVisibility(View.INVISIBLE);
                        RowAnimator.startAnimation(rowView, detailView, activeRow, item, index, context);
                    }
                    break;

                case 4:
                    Marque activeMarque4 = (Marque)RowAnimator.activeRow.getTag();

                    activeItem.selected = false;
                    if (activeMarque4.serverId == activeItem.serverId) {
                        previousView.setVisibility(View.INVISIBLE);
                        // Only translation is animated here, from 0 to three widths right (2160 px
                        // for a 720 px row); alpha is left as it was.
                        ViewHelper.setTranslationX(RowAnimator.detailView, 0);

                        RowAnimator.detailView.setVisibility(View.VISIBLE);
                        ViewPropertyAnimator.animate(RowAnimator.detailView).setDuration(300L).translationX(3 * RowAnimator.rowWidth).setListener(new FadeOutRevealScaleRowListener(rowView, detailView, activeRow, item, index, context)).start();
                    }
                    else {
                        RowAnimator.detailView.setVisibility(View.INVISIBLE);
                        previousView.setVisibility(View.INVISIBLE);
                        {
                            // The instant path runs no animation on the open row, so its
                            // horizontal offset is put back to 0 before the new entrance starts.
                            ViewHelper.setTranslationX(RowAnimator.activeRow, 0);
                        }
                        RowAnimator.startAnimation(rowView, detailView, activeRow, item, index, context);
                    }
                    break;

                case 5:
                    Marque activeMarque5 = (Marque)RowAnimator.activeRow.getTag();

                    activeItem.selected = false;
                    if (activeMarque5.serverId == activeItem.serverId) {
                        previousView.setVisibility(View.INVISIBLE);
                        RowAnimator.detailView.setVisibility(View.VISIBLE);
                        ViewPropertyAnimator.animate(RowAnimator.detailView).setDuration(300L).alpha(0.0F).setListener(new RevealListener(rowView, detailView, activeRow, item, index, context)).start();
                    }
                    else {
                        RowAnimator.detailView.setVisibility(View.INVISIBLE);
                        previousView.setVisibility(View.INVISIBLE);
                        RowAnimator.startAnimation(rowView, detailView, activeRow, item, index, context);
                    }
                    break;

                case 6:
                    Marque activeMarque6 = (Marque)RowAnimator.activeRow.getTag();

                    activeItem.selected = false;
                    if (activeMarque6.serverId == activeItem.serverId) {
                        previousView.setVisibility(View.INVISIBLE);
                        RowAnimator.detailView.setVisibility(View.INVISIBLE);

                        // Here the panel is hidden at once and the open row itself slides back to
                        // translationX 0, undoing any horizontal shift it has.
                        ViewPropertyAnimator.animate(RowAnimator.activeRow).setDuration(300L).translationX(0.0F).setListener(new RevealQuietListener(rowView, detailView, activeRow, item, index, context)).start();

                    }
                    else {
                        RowAnimator.detailView.setVisibility(View.INVISIBLE);
                        previousView.setVisibility(View.INVISIBLE);
                        RowAnimator.startAnimation(rowView, detailView, activeRow, item, index, context);
                    }
                    break;

                case 7:
                    Marque activeMarque7 = (Marque)RowAnimator.activeRow.getTag();

                    activeItem.selected = false;
                    if (activeMarque7.serverId == activeItem.serverId) {
                        previousView.setVisibility(View.INVISIBLE);
                        RowAnimator.detailView.setVisibility(View.VISIBLE);
                        // Type 7 is stored by RowShowListener after bounceRowIn, so this branch
                        // closes a panel opened that way by fading it out.
                        ViewPropertyAnimator.animate(RowAnimator.detailView).setDuration(300L).alpha(0.0F).setListener(new FadeOutRevealResetListener(rowView, detailView, activeRow, item, index, context)).start();
                    }
                    else {
                        RowAnimator.detailView.setVisibility(View.INVISIBLE);
                        previousView.setVisibility(View.INVISIBLE);
                        RowAnimator.startAnimation(rowView, detailView, activeRow, item, index, context);
                    }
                    break;

                case 44:
                    Marque activeMarque44 = (Marque)RowAnimator.activeRow.getTag();

                    activeItem.selected = false;
                    if (activeMarque44.serverId == activeItem.serverId) {
                        previousView.setVisibility(View.INVISIBLE);
                        {
                            // The panel starts one width left and the animation below carries it
                            // to two widths right, a travel of three widths (2160 px for a 720 px
                            // row).
                            ViewHelper.setTranslationX(RowAnimator.detailView, -RowAnimator.rowWidth);
                        }
                        ViewHelper.setTranslationY(RowAnimator.detailView, 0);
                        // Starts the fade from 1.5 rather than 1, the same value flipRowIn
                        // animates to.
                        ViewHelper.setAlpha(RowAnimator.detailView, 1.5f);
                        RowAnimator.detailView.setVisibility(View.VISIBLE);
                        ViewPropertyAnimator.animate(RowAnimator.detailView).setDuration(300L).translationX(2 * RowAnimator.rowWidth).alpha(0.0F).setListener(new FadeOutRevealFlipRowListener(rowView, detailView, activeRow, item, index, context)).start();
                    }
                    else {
                        RowAnimator.detailView.setVisibility(View.INVISIBLE);
                        previousView.setVisibility(View.INVISIBLE);
                        {
                            // As in case 4, the open row is put back at 0 because no animation on
                            // this path moves it.
                            ViewHelper.setTranslationX(RowAnimator.activeRow, 0);
                        }
                        RowAnimator.startAnimation(rowView, detailView, activeRow, item, index, context);
                    }
                    break;

                case 33:
                    Marque activeMarque33 = (Marque)RowAnimator.activeRow.getTag();

                    activeItem.selected = false;
                    if (activeMarque33.serverId == activeItem.serverId) {
                        previousView.setVisibility(View.INVISIBLE);
                        RowAnimator.detailView.setVisibility(View.VISIBLE);
                        ViewHelper.setTranslationY(RowAnimator.detailView, 0);
                        // Alpha 2.0 and the offset of one width left are the end values
                        // slideRowFromLeft animates to; from there the panel fades out while
                        // moving to one width right.
                        ViewHelper.setAlpha(RowAnimator.detailView, 2.0f);
                        ViewHelper.setTranslationX(RowAnimator.detailView, -RowAnimator.rowWidth);

                        ViewPropertyAnimator.animate(RowAnimator.detailView).setDuration(300L).alpha(0.0F).translationX(RowAnimator.rowWidth).setListener(new FadeOutRevealFromLeftListener(rowView, detailView, activeRow, item, index, context)).start();
                    }
                    else {

                        RowAnimator.detailView.setVisibility(View.INVISIBLE);
                        previousView.setVisibility(View.INVISIBLE);
                        RowAnimator.startAnimation(rowView, detailView, activeRow, item, index, context);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Entrance for index 0: fills the row views and fades the panel in place from 0 to 1. Unlike
     * the other entrances it never writes rowWidth, so later exits use whatever width an earlier
     * entrance stored.
     */
    private static void showRow(final View rowView,
                                final View detailView,
                                final View activeRow, final Marque item,
                                final Context context) {
        final ImageView imageView = (ImageView)rowView.findViewById(R.id.row_active_img);
        // Uses the small bitmap; fadeRowIn, slideRowOut and bounceRowIn use bigImage instead.
        imageView.setImageBitmap(item.smallImage);
        imageView.setTag(activeRow.getTag());
        RowAnimator.ActiveImage = imageView;

        final TextView titleView = (TextView)rowView.findViewById(R.id.main_title);
        final TextView countView = (TextView)rowView.findViewById(R.id.main_count);
        final TextView waitView = (TextView)rowView.findViewById(R.id.wait_error);
        final TextView priceView = (TextView)rowView.findViewById(R.id.main_price);
        final TextView priceToView = (TextView)rowView.findViewById(R.id.main_price_to);

        // Model name, a space, then marque name, e.g. "X" and "Y" give "X Y".
        titleView.setText(item.modeleName + " " + item.marqueName);

        // Zero or negative counts show "no cars"; a count of 12 shows "12 cars".
        if (item.carsCount > 0) {
            countView.setText(item.carsCount + " cars");
        }
        else {
            countView.setText("no cars");
        }

        // minPrice must be non-null because isEmpty is called on it; an empty value or the text
        // "null" hides both price views. Otherwise, e.g., 5000 and 9000 show as "5000" and " to
        // 9000".
        if (item.minPrice.isEmpty() || item.minPrice.equals("null")) {
            priceView.setVisibility(View.GONE);
            priceToView.setVisibility(View.GONE);
        }
        else {
            priceView.setText(item.minPrice);
            priceToView.setText(" to " + item.maxPrice);
            priceView.setVisibility(View.VISIBLE);
            priceToView.setVisibility(View.VISIBLE);
        }

        // Made visible and reset to alpha 0 at its resting place before fading, so offsets and
        // alpha left by earlier exits do not carry into this fade.
        detailView.setVisibility(View.VISIBLE);
        ViewHelper.setAlpha(detailView, 0);
        ViewHelper.setTranslationY(detailView, 0);
        ViewHelper.setTranslationX(detailView, 0);

        // RowFadeInListener receives every filled view plus both row views and the row, so its
        // work after the fade can reach the same views.
        ViewPropertyAnimator.animate(detailView).setDuration(300L).alpha(1.0F).setListener(new RowFadeInListener(item, context, titleView, countView, priceView, priceToView, waitView, imageView, rowView, detailView, activeRow)).start();

        // A later tap on the image closes this panel through RowHideClickListener.
        View.OnClickListener showListener = new RowHideClickListener(detailView, rowView, item);
        imageView.setOnClickListener(showListener);
    }

    /**
     * Maps an index to an entrance. Cases exist for 0 to 6, 33 and 44; any other index does
     * nothing and leaves all static state unchanged. Being public, it also lets a caller open a
     * row without the exit logic of animateTransition.
     */
    public static void startAnimation(final View rowView,
                                      final View detailView,
                                      final View activeRow,
                                      final Marque item,
                                      final int index,
                                      final Context context) {
        switch (index) {

            //slideRowIn();
            case 1:
                //start animating the detailView in
                slideRowIn(rowView, detailView, activeRow, item, context);
                break;

            //expandRow();
            case 2:
                expandRow(rowView, detailView, activeRow, item, context);
                break;

            //scaleRow();
            case 3:
                scaleRow(rowView, detailView, activeRow, item, context);
                break;

            //fadeRowIn();
            case 4:
                fadeRowIn(rowView, detailView, activeRow, item, context);
                break;

            //slidRowOut();
            case 5:
                slideRowOut(rowView, detailView, activeRow, item, context);
                break;

            //bounceRowIn();
            case 6:
                bounceRowIn(rowView, detailView, activeRow, item, context);
                break;

            //showRow();
            case 0:
                showRow(rowView, detailView, activeRow, item, context);
                break;

            //slideRowFromLeft();
            case 33:
                slideRowFromLeft(rowView, detailView, activeRow, item, context);
                break;

            //flipRowIn();
            case 44:
                flipRowIn(rowView, detailView, activeRow, item, context);
                break;

            default:
                break;
        }
    }

    /**
     * Index 1 entrance: the panel starts one row width to the right and transparent, then slides
     * to 0 while fading to 1, e.g. from 720 px to 0 on a 720 px row.
     */
    private static void slideRowIn(final View rowView,
                                   final View detailView,
                                   final View activeRow, final Marque item,
                                   final Context context) {

        final ImageView imageView = (ImageView)rowView.findViewById(R.id.row_active_img);
        imageView.setTag(activeRow.getTag());
        imageView.setImageBitmap(item.smallImage);

        // getWidth is 0 for a row that has not been laid out yet, and then the slide has no travel
        // and only the fade shows.
        final int width = activeRow.getWidth();
        // Stored for the exit branches of animateTransition, which size their offsets from it.
        RowAnimator.rowWidth = width;

        RowAnimator.ActiveImage = imageView;

        final TextView titleView = (TextView)rowView.findViewById(R.id.main_title);
        final TextView countView = (TextView)rowView.findViewById(R.id.main_count);
        final TextView waitView = (TextView)rowView.findViewById(R.id.wait_error);
        final TextView priceView = (TextView)rowView.findViewById(R.id.main_price);
        final TextView priceToView = (TextView)rowView.findViewById(R.id.main_price_to);

        titleView.setText(item.modeleName + " " + item.marqueName);

        if (item.carsCount > 0) {
            countView.setText(item.carsCount + " cars");
        }
        else {
            countView.setText("no cars");
        }

        if (item.minPrice.isEmpty() || item.minPrice.equals("null")) {
            priceView.setVisibility(View.GONE);
            priceToView.setVisibility(View.GONE);
        }
        else {
            priceView.setText(item.minPrice);
            priceToView.setText(" to " + item.maxPrice);
            priceView.setVisibility(View.VISIBLE);
            priceToView.setVisibility(View.VISIBLE);
        }

        detailView.setVisibility(View.VISIBLE);
        ViewHelper.setTranslationX(detailView, width);
        ViewHelper.setTranslationY(detailView, 0);
        ViewHelper.setAlpha(detailView, 0);

        // SlideRowInListener gets the same width and activeRow used here along with every filled
        // view.
        ViewPropertyAnimator.animate(detailView).translationX(0.0F).alpha(1.0F).setDuration(300L).setListener(new SlideRowInListener(activeRow, width, rowView, item, detailView, context, titleView, countView, priceView, priceToView, waitView, imageView)).start();

        // RowShowClickListener is built with the width measured here, to close this panel when the
        // image is tapped.
        View.OnClickListener showListener = new RowShowClickListener(rowView, detailView, width, activeRow, item);
        imageView.setOnClickListener(showListener);
    }

    /**
     * Refreshes an item's model data in the background once an entrance has ended; RowShowListener
     * calls it. ModelInfoTask runs only when the date check says so or a premium item lacks its
     * big image, and only while the network is available.
     */
    static void loadRowImage(final Marque item,
                             final Context context,
                             final TextView titleView,
                             final TextView countView,
                             final TextView priceView,
                             final TextView priceToView,
                             final TextView waitView,
                             final ImageView imageView) {
        // Logs the update date under the package-name tag. This is output only.
        Log.i(context.getPackageName(), AppUtils.formatDate(item.updateDate));
        // The date rule lives in AppUtils.isEarlierSameYear, applied to the stored update date
        // against the current time.
        boolean executeLoader = AppUtils.isEarlierSameYear(item.updateDate, new Date());

        // A flag value of 1 marks premium; such an item with no bigImage forces a fetch whatever
        // the date check said.
        if ((item.isPremium == 1) && (item.bigImage == null)) {
            Log.i(context.getPackageName(), "image is null download it");
            executeLoader = true;
        }

        // With no network nothing is fetched and nothing is retried here; the next call decides
        // again.
        if (executeLoader && AppUtils.isNetworkAvailable(context)) {
            // A new CarDao is made for each fetch and handed to the task together with every text
            // and image view and the item.
            CarDao carDao = new CarDao(context);
            ModelInfoTask task = new ModelInfoTask(titleView, countView, priceView, priceToView, waitView, imageView, item, carDao, context);
            // The id is passed as a one-element String array, e.g. serverId 42 becomes "42".
            task.execute(new String[]{item.serverId + ""});
        }
    }

    /**
     * Index 2 entrance: the panel starts two widths right and transparent, then slides to 0 while
     * fading in, e.g. from 1440 px to 0 for a 720 px row.
     */
    private static void expandRow(final View rowView,
                                  final View detailView,
                                  final View activeRow, final Marque item,
                                  final Context context) {

        final ImageView imageView = (ImageView)rowView.findViewById(R.id.row_active_img);
        imageView.setTag(activeRow.getTag());
        imageView.setImageBitmap(item.smallImage);

        final int width = activeRow.getWidth();
        RowAnimator.rowWidth = width;

        RowAnimator.ActiveImage = imageView;

        final TextView titleView = (TextView)rowView.findViewById(R.id.main_title);
        final TextView countView = (TextView)rowView.findViewById(R.id.main_count);
        final TextView waitView = (TextView)rowView.findViewById(R.id.wait_error);
        final TextView priceView = (TextView)rowView.findViewById(R.id.main_price);
        final TextView priceToView = (TextView)rowView.findViewById(R.id.main_price_to);

        titleView.setText(item.modeleName + " " + item.marqueName);
        if (item.carsCount > 0) {
            countView.setText(item.carsCount + " cars");
        }
        else {
            countView.setText("no cars");
        }

        if (item.minPrice.isEmpty() || item.minPrice.equals("null")) {
            priceView.setVisibility(View.GONE);
            priceToView.setVisibility(View.GONE);
        }
        else {
            priceView.setText(item.minPrice);
            priceToView.setText(" to " + item.maxPrice);
            priceView.setVisibility(View.VISIBLE);
            priceToView.setVisibility(View.VISIBLE);
        }

        ViewHelper.setTranslationX(detailView, 2 * width);
        ViewHelper.setAlpha(detailView, 0);
        ViewHelper.setTranslationY(detailView, 0);
        detailView.setVisibility(View.VISIBLE);

        ViewPropertyAnimator.animate(detailView).setDuration(300L).alpha(1.0F).translationX(0.0F).setListener(new ExpandRowListener(activeRow, width, rowView, item, detailView, context, titleView, countView, priceView, priceToView, waitView, imageView)).start();

        // Closing on an image tap goes through RowSlideOutClickListener, built with the width
        // measured here.
        View.OnClickListener showListener = new RowSlideOutClickListener(rowView, detailView, width, activeRow, item);
        imageView.setOnClickListener(showListener);
    }

    /**
     * Index 3 entrance: the panel slides from three widths right to 0, e.g. from 2160 px for a 720
     * px row, with no fade.
     */
    private static void scaleRow(final View rowView,
                                 final View detailView,
                                 final View activeRow, final Marque item,
                                 final Context context) {

        final ImageView imageView = (ImageView)rowView.findViewById(R.id.row_active_img);
        imageView.setTag(activeRow.getTag());
        imageView.setImageBitmap(item.smallImage);

        final int width = activeRow.getWidth();
        RowAnimator.rowWidth = width;

        RowAnimator.ActiveImage = imageView;

        final TextView titleView = (TextView)rowView.findViewById(R.id.main_title);
        final TextView countView = (TextView)rowView.findViewById(R.id.main_count);
        final TextView waitView = (TextView)rowView.findViewById(R.id.wait_error);
        final TextView priceView = (TextView)rowView.findViewById(R.id.main_price);
        final TextView priceToView = (TextView)rowView.findViewById(R.id.main_price_to);

        titleView.setText(item.modeleName + " " + item.marqueName);
        if (item.carsCount > 0) {
            countView.setText(item.carsCount + " cars");
        }
        else {
            countView.setText("no cars");
        }

        if (item.minPrice.isEmpty() || item.minPrice.equals("null")) {
            priceView.setVisibility(View.GONE);
            priceToView.setVisibility(View.GONE);
        }
        else {
            priceView.setText(item.minPrice);
            priceToView.setText(" to " + item.maxPrice);
            priceView.setVisibility(View.VISIBLE);
            priceToView.setVisibility(View.VISIBLE);
        }

        detailView.setVisibility(View.VISIBLE);
        // Only translationX is set, so alpha and translationY stay as the panel last had them.
        ViewHelper.setTranslationX(detailView, 3 * width);

        ViewPropertyAnimator.animate(detailView).setDuration(300L).translationX(0.0F).setListener(new ScaleRowListener(activeRow, width, rowView, item, detailView, context, titleView, countView, priceView, priceToView, waitView, imageView)).start();
        // Closing on an image tap goes through ScaleRowCloseClickListener with the same width.
        View.OnClickListener showListener = new ScaleRowCloseClickListener(rowView, detailView, width, activeRow, item);
        imageView.setOnClickListener(showListener);
    }

    /**
     * Index 33 entrance: the panel starts one width right at alpha 0 and animates to one width
     * left at alpha 2.0, e.g. from 720 to -720 px, a travel of two widths.
     */
    private static void slideRowFromLeft(final View rowView,
                                         final View detailView,
                                         final View activeRow, final Marque item,
                                         final Context context) {

        final ImageView imageView = (ImageView)rowView.findViewById(R.id.row_active_img);
        imageView.setTag(activeRow.getTag());
        imageView.setImageBitmap(item.smallImage);

        final int width = activeRow.getWidth();
        RowAnimator.rowWidth = width;

        RowAnimator.ActiveImage = imageView;

        final TextView titleView = (TextView)rowView.findViewById(R.id.main_title);
        final TextView countView = (TextView)rowView.findViewById(R.id.main_count);
        final TextView waitView = (TextView)rowView.findViewById(R.id.wait_error);
        final TextView priceView = (TextView)rowView.findViewById(R.id.main_price);
        final TextView priceToView = (TextView)rowView.findViewById(R.id.main_price_to);

        titleView.setText(item.modeleName + " " + item.marqueName);
        if (item.carsCount > 0) {
            countView.setText(item.carsCount + " cars");
        }
        else {
            countView.setText("no cars");
        }

        if (item.minPrice.isEmpty() || item.minPrice.equals("null")) {
            priceView.setVisibility(View.GONE);
            priceToView.setVisibility(View.GONE);
        }
        else {
            priceView.setText(item.minPrice);
            priceToView.setText(" to " + item.maxPrice);
            priceView.setVisibility(View.VISIBLE);
            priceToView.setVisibility(View.VISIBLE);
        }

        detailView.setVisibility(View.VISIBLE);
        ViewHelper.setTranslationX(detailView, width);
        ViewHelper.setAlpha(detailView, 0);
        ViewHelper.setTranslationY(detailView, 0);

        // The end values here, -width and alpha 2.0, are the values exit case 33 restores before
        // running its fade-out.
        ViewPropertyAnimator.animate(detailView).setDuration(300L).translationX(-width).alpha(2.0F).setListener(new SlideRowFromLeftListener(activeRow, width, rowView, item, detailView, context, titleView, countView, priceView, priceToView, waitView, imageView)).start();

        // Closing on an image tap goes through RowSpinClickListener with the width measured here.
        View.OnClickListener showListener = new RowSpinClickListener(rowView, detailView, width, activeRow, item);
        imageView.setOnClickListener(showListener);
    }

    /**
     * Index 44 entrance: the panel starts two widths right and opaque, then moves to one width
     * left while alpha goes to 1.5, e.g. 1440 to -720 px on a 720 px row.
     */
    private static void flipRowIn(final View rowView,
                                  final View detailView,
                                  final View activeRow, final Marque item,
                                  final Context context) {

        final ImageView imageView = (ImageView)rowView.findViewById(R.id.row_active_img);
        imageView.setTag(activeRow.getTag());
        imageView.setImageBitmap(item.smallImage);
        final int width = activeRow.getWidth();
        RowAnimator.rowWidth = width;
        RowAnimator.ActiveImage = imageView;

        final TextView titleView = (TextView)rowView.findViewById(R.id.main_title);
        final TextView countView = (TextView)rowView.findViewById(R.id.main_count);
        final TextView waitView = (TextView)rowView.findViewById(R.id.wait_error);
        final TextView priceView = (TextView)rowView.findViewById(R.id.main_price);
        final TextView priceToView = (TextView)rowView.findViewById(R.id.main_price_to);

        titleView.setText(item.modeleName + " " + item.marqueName);
        if (item.carsCount > 0) {
            countView.setText(item.carsCount + " cars");
        }
        else {
            countView.setText("no cars");
        }

        if (item.minPrice.isEmpty() || item.minPrice.equals("null")) {
            priceView.setVisibility(View.GONE);
            priceToView.setVisibility(View.GONE);
        }
        else {
            priceView.setText(item.minPrice);
            priceToView.setText(" to " + item.maxPrice);
            priceView.setVisibility(View.VISIBLE);
            priceToView.setVisibility(View.VISIBLE);
        }

        detailView.setVisibility(View.VISIBLE);

        {
            ViewHelper.setTranslationX(detailView, 2 * width);
        }

        ViewHelper.setAlpha(detailView, 1);
        ViewHelper.setTranslationY(detailView, 0);

        ViewPropertyAnimator.animate(detailView).setDuration(300L).translationX(-width).alpha(1.5f).setListener(new FlipRowInListener(activeRow, width, rowView, item, detailView, context, titleView, countView, priceView, priceToView, waitView, imageView)).start();

        // Closing on an image tap goes through RowSlideClickListener with the same width.
        View.OnClickListener showListener = new RowSlideClickListener(rowView, detailView, width, activeRow, item);
        imageView.setOnClickListener(showListener);
    }

    /**
     * Index 4 entrance: fades the panel in from 0 to 1 without moving it sideways and shows the
     * big image.
     */
    private static void fadeRowIn(final View rowView,
                                  final View detailView,
                                  final View activeRow,
                                  final Marque item,
                                  final Context context) {

        final ImageView imageView = (ImageView)rowView.findViewById(R.id.row_active_img);
        imageView.setTag(activeRow.getTag());
        // bigImage can still be null; loadRowImage treats a missing big image on a premium item as
        // a reason to fetch.
        imageView.setImageBitmap(item.bigImage);
        final int width = activeRow.getWidth();
        RowAnimator.rowWidth = width;
        RowAnimator.ActiveImage = imageView;

        final TextView titleView = (TextView)rowView.findViewById(R.id.main_title);
        final TextView countView = (TextView)rowView.findViewById(R.id.main_count);
        final TextView waitView = (TextView)rowView.findViewById(R.id.wait_error);
        final TextView priceView = (TextView)rowView.findViewById(R.id.main_price);
        final TextView priceToView = (TextView)rowView.findViewById(R.id.main_price_to);

        // marqueName is appended only when it is non-null and not the text "null": "X" with null
        // stays "X", "X" with "Y" gives "X Y".
        String modeleMarqueName = item.modeleName;
        if (item.marqueName != null) {
            if (!item.marqueName.equals("null")) {
                modeleMarqueName += " " + item.marqueName;
            }
        }
        titleView.setText(modeleMarqueName);
        if (item.carsCount > 0) {
            countView.setText(item.carsCount + " cars");
        }
        else {
            countView.setText("no cars");
        }

        if (item.minPrice.isEmpty() || item.minPrice.equals("null")) {
            priceView.setVisibility(View.GONE);
            priceToView.setVisibility(View.GONE);
        }
        else {
            priceView.setText(item.minPrice);
            priceToView.setText(" to " + item.maxPrice);
            priceView.setVisibility(View.VISIBLE);
            priceToView.setVisibility(View.VISIBLE);
        }

        detailView.setVisibility(View.VISIBLE);
        ViewHelper.setAlpha(detailView, 0);
        // Only alpha and translationY are reset; translationX keeps its previous value.
        ViewHelper.setTranslationY(detailView, 0);

        ViewPropertyAnimator.animate(detailView).setDuration(300L).alpha(1.0F).setListener(new FadeRowInListener(rowView, item, detailView, activeRow, context, titleView, countView, priceView, priceToView, waitView, imageView)).start();
        // A later tap on the image closes the panel through ToggleFadeClickListener.
        View.OnClickListener showListener = new ToggleFadeClickListener(rowView, detailView, item);
        imageView.setOnClickListener(showListener);
    }

    /**
     * Index 5 entrance: rather than moving the panel, it slides the row itself left by its full
     * width; the panel's visibility and alpha are not touched here.
     */
    private static void slideRowOut(final View rowView,
                                    final View detailView,
                                    final View activeRow,
                                    final Marque item,
                                    final Context context) {

        final TextView titleView = (TextView)rowView.findViewById(R.id.main_title);
        final TextView countView = (TextView)rowView.findViewById(R.id.main_count);
        final TextView waitView = (TextView)rowView.findViewById(R.id.wait_error);
        final TextView priceView = (TextView)rowView.findViewById(R.id.main_price);
        final TextView priceToView = (TextView)rowView.findViewById(R.id.main_price_to);

        String modeleMarqueName = item.modeleName;
        if (item.marqueName != null) {
            if (!item.marqueName.equals("null")) {
                modeleMarqueName += " " + item.marqueName;
            }
        }
        titleView.setText(modeleMarqueName);
        if (item.carsCount > 0) {
            countView.setText(item.carsCount + " cars");
        }
        else {
            countView.setText("no cars");
        }

        if (item.minPrice.isEmpty() || item.minPrice.equals("null")) {
            priceView.setVisibility(View.GONE);
            priceToView.setVisibility(View.GONE);
        }
        else {
            priceView.setText(item.minPrice);
            priceToView.setText(" to " + item.maxPrice);
            priceView.setVisibility(View.VISIBLE);
            priceToView.setVisibility(View.VISIBLE);
        }

        final ImageView imageView = (ImageView)rowView.findViewById(R.id.row_active_img);
        imageView.setTag(activeRow.getTag());
        imageView.setImageBitmap(item.bigImage);

        final int width = activeRow.getWidth();
        RowAnimator.rowWidth = width;
        RowAnimator.ActiveImage = imageView;
        // A 720 px row ends at -720 px; RevealAnimationListener receives the panel and every
        // filled view for the work after the slide.
        ViewPropertyAnimator.animate(activeRow).setDuration(300L).translationX(-width).setListener(new RevealAnimationListener(detailView, rowView, item, activeRow, context, titleView, countView, priceView, priceToView, waitView, imageView)).start();

        // Closing on an image tap goes through FadeOutClickListener, which is given the row as
        // well as the panel.
        View.OnClickListener showListener = new FadeOutClickListener(rowView, detailView, activeRow, item);
        imageView.setOnClickListener(showListener);
    }

    /**
     * Index 6 entrance: runs two animations together, fading the panel in after a 10 ms delay
     * while sliding the row left by half its width. Only the fade carries a listener,
     * RowShowListener, which stores the open state with animationType 7.
     */
    private static void bounceRowIn(final View rowView,
                                    final View detailView,
                                    final View activeRow,
                                    final Marque item,
                                    final Context context) {

        final TextView titleView = (TextView)rowView.findViewById(R.id.main_title);
        final TextView countView = (TextView)rowView.findViewById(R.id.main_count);
        final TextView waitView = (TextView)rowView.findViewById(R.id.wait_error);
        final TextView priceView = (TextView)rowView.findViewById(R.id.main_price);
        final TextView priceToView = (TextView)rowView.findViewById(R.id.main_price_to);

        String modeleMarqueName = item.modeleName;
        if (item.marqueName != null) {
            if (!item.marqueName.equals("null")) {
                modeleMarqueName += " " + item.marqueName;
            }
        }
        titleView.setText(modeleMarqueName);

        if (item.carsCount > 0) {
            countView.setText(item.carsCount + " cars");
        }
        else {
            countView.setText("no cars");
        }

        if (item.minPrice.isEmpty() || item.minPrice.equals("null")) {
            priceView.setVisibility(View.GONE);
            priceToView.setVisibility(View.GONE);
        }
        else {
            priceView.setText(item.minPrice);
            priceToView.setText(" to " + item.maxPrice);
            priceView.setVisibility(View.VISIBLE);
            priceToView.setVisibility(View.VISIBLE);
        }

        final ImageView imageView = (ImageView)rowView.findViewById(R.id.row_active_img);
        imageView.setTag(activeRow.getTag());
        imageView.setImageBitmap(item.bigImage);

        final int width = activeRow.getWidth();
        RowAnimator.rowWidth = width;
        RowAnimator.ActiveImage = imageView;
        detailView.setVisibility(View.VISIBLE);
        ViewHelper.setAlpha(detailView, 0);
        ViewHelper.setTranslationY(detailView, 0);
        ViewPropertyAnimator.animate(detailView).setDuration(300L).setStartDelay(10L).alpha(1.0F).setListener(new RowShowListener(rowView, item, detailView, activeRow, context, titleView, countView, priceView, priceToView, waitView, imageView)).start();

        // Integer division: a 721 px row moves to -360 px. This slide has no listener, so the
        // stored open state depends only on the fade.
        ViewPropertyAnimator.animate(activeRow).setDuration(300L).translationX(-(width / 2)).start();

        // RowCollapseClickListener reverses both: it fades the panel out and slides the row back
        // to 0.
        View.OnClickListener showListener = new RowCollapseClickListener(detailView, rowView, item, activeRow);
        imageView.setOnClickListener(showListener);
    }
}
