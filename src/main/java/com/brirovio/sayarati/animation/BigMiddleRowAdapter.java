/*
 * Fills main_screen_row_4 with a HomeRow's five Marque entries and routes clicks on it to
 * RowAnimator transitions or a ListFeedActivity launch. A new view is inflated once and its
 * children cached in a BigMiddleRowHolder kept as the view's tag; every call then rebinds bitmaps,
 * tags, listeners, panel visibility and slot offsets from the selected flags. The bound holder is
 * kept in a field that onClick reads, so clicks rely on an earlier getView.
 */
package com.brirovio.sayarati.animation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirovio.sayarati.AppUtils;
import com.brirovio.sayarati.ListFeedActivity;
import com.brirovio.sayarati.R;
import com.brirovio.sayarati.carstore.HomeRow;
import com.brirovio.sayarati.carstore.Marque;
import com.nineoldandroids.view.ViewHelper;

public class BigMiddleRowAdapter implements OnClickListener, RowProvider{

	/**
	 * Dereferenced for all five Marque fields on each bind and click with no null checks, so none
	 * may be null.
	 */
	private final HomeRow data;
	private final LayoutInflater inflater;
	private Context  context;
	/**
	 * Gets the clicked slot's serverId; the panel branch reads its id from the panel image's tag
	 * instead.
	 */
	private int      clickedCarId;
	private int      clickedPrice;
	/**
	 * Last holder bound by getView; onClick animates its views rather than the clicked view's own
	 * holder.
	 */
	private BigMiddleRowHolder holder;

	
	public BigMiddleRowAdapter(LayoutInflater inflater, HomeRow data, Context context){
		
		this.data	   = data;
		this.inflater  = inflater;
		this.context   = context;
	}
	
	
	@Override
	public int getViewType(){
		
		// Ordinal of the enum constant, so it shifts if RowType is reordered; recycled views
		// passed back must carry a BigMiddleRowHolder tag.
		return RowType.BIG_MIDDLE.ordinal();
	}

	@Override
	public View getView(View view) {
		
		BigMiddleRowHolder viewHolder;
		
		if (view == null){
			
			ViewGroup rowView  = (ViewGroup) inflater.inflate(R.layout.main_screen_row_4, null);

			ImageView iv1   = (ImageView) rowView.findViewById(R.id.row_img1);
			ImageView iv2   = (ImageView) rowView.findViewById(R.id.row_img2);
			ImageView iv3   = (ImageView) rowView.findViewById(R.id.row_img3);
			ImageView iv4   = (ImageView) rowView.findViewById(R.id.row_img4);
			ImageView iv5   = (ImageView) rowView.findViewById(R.id.row_big_img);
			ImageView tbv   = (ImageView) rowView.findViewById(R.id.top_black_view);
			ImageView lbv   = (ImageView) rowView.findViewById(R.id.lower_black_view);
			ImageView bbv   = (ImageView) rowView.findViewById(R.id.big_black_view);
			RelativeLayout iv6   = (RelativeLayout) rowView.findViewById(R.id.top_row_info);
			RelativeLayout iv7   = (RelativeLayout) rowView.findViewById(R.id.lower_row_info);
			RelativeLayout iv8   = (RelativeLayout) rowView.findViewById(R.id.big_row_info);

			// pageIndex is handed over only here, so a recycled view keeps the holder built for
			// the row it was first inflated for.
			viewHolder      = new BigMiddleRowHolder(iv1,iv2,iv3,iv4,iv5,tbv,lbv,bbv,iv6,iv7,iv8, data.pageIndex);
			rowView.setTag(viewHolder);
			view            = rowView;
			
		}else{
			
			// Any other holder class in the tag makes this cast throw ClassCastException.
			viewHolder = (BigMiddleRowHolder) view.getTag();
		}

		viewHolder.firstImage.setImageBitmap(data.firstMarque.smallImage);
		viewHolder.firstImage.setTag(data.firstMarque);
		
		viewHolder.secondImage.setImageBitmap(data.secondMarque.smallImage);
		viewHolder.secondImage.setTag(data.secondMarque);
		
		viewHolder.thirdImage.setImageBitmap(data.thirdMarque.smallImage);
		viewHolder.thirdImage.setTag(data.thirdMarque);
		
		viewHolder.fourthImage.setImageBitmap(data.fourthMarque.smallImage);
		viewHolder.fourthImage.setTag(data.fourthMarque);
		
		// Unlike the four small slots, the big slot displays bigImage; all five are tagged with
		// their Marque.
		viewHolder.bigImage.setImageBitmap(data.bigMarque.bigImage);
		viewHolder.bigImage.setTag(data.bigMarque);

		holder = viewHolder;
		
		// A view keeps a single click listener, so setting it on every bind moves a recycled view
		// over to this adapter's data.
		viewHolder.firstImage.setOnClickListener(this);
		viewHolder.secondImage.setOnClickListener(this);
		viewHolder.thirdImage.setOnClickListener(this);
		viewHolder.fourthImage.setOnClickListener(this);
		viewHolder.bigImage.setOnClickListener(this);
		
		viewHolder.lowerRowInfo.setOnClickListener(this);
		viewHolder.topRowInfo.setOnClickListener(this);
		viewHolder.bigRowInfo.setOnClickListener(this);
		
		
		// The same row_active_img id appears in each panel, hence the lookup within each panel.
		ImageView topRowActiveImage   = (ImageView) viewHolder.topRowInfo.findViewById(R.id.row_active_img);
		ImageView lowerRowActiveImage = (ImageView) viewHolder.lowerRowInfo.findViewById(R.id.row_active_img);
		ImageView bigRowActiveImage   = (ImageView) viewHolder.bigRowInfo.findViewById(R.id.row_active_img);
		

		// show a row's info panel only while one of its cars is selected
		if(data.firstMarque.selected == true || data.secondMarque.selected == true){
			
			viewHolder.topRowInfo.setVisibility(View.VISIBLE);
			viewHolder.topBlackView.setVisibility(View.VISIBLE);
		}else{
			
			viewHolder.topRowInfo.setVisibility(View.INVISIBLE);
			viewHolder.topBlackView.setVisibility(View.INVISIBLE);
		}
		
		
		
		if(data.thirdMarque.selected == true || data.fourthMarque.selected == true){
			
			viewHolder.lowerRowInfo.setVisibility(View.VISIBLE);
			viewHolder.lowerBlackView.setVisibility(View.VISIBLE);
		}else{
			
			// INVISIBLE keeps the panel's layout space, so toggling it leaves the row's geometry
			// unchanged.
			viewHolder.lowerRowInfo.setVisibility(View.INVISIBLE);
			viewHolder.lowerBlackView.setVisibility(View.INVISIBLE);
		}
		if(data.bigMarque.selected == true){
			
			viewHolder.bigRowInfo.setVisibility(View.VISIBLE);
			viewHolder.bigBlackView.setVisibility(View.VISIBLE);
		}else{
		
			viewHolder.bigRowInfo.setVisibility(View.INVISIBLE);
			viewHolder.bigBlackView.setVisibility(View.INVISIBLE);
		}

		// If both top cars are selected, secondMarque's image is set last and wins in the top panel;
		// the same holds for the lower pair.
		if(data.firstMarque.selected == true){
			
			// For an unselected pair the active image keeps whatever bitmap it had, hidden behind
			// an INVISIBLE panel.
			topRowActiveImage.setImageBitmap(data.firstMarque.smallImage);
		}else{
			
			// Only unselected slots get 0.0F through ViewHelper.setTranslationX, so a selected slot on a recycled view
			// keeps its earlier value.
			ViewHelper.setTranslationX(viewHolder.firstImage, 0.0F);
		}
		if(data.secondMarque.selected == true){
			
			topRowActiveImage.setImageBitmap(data.secondMarque.smallImage);
		}else{
			
			ViewHelper.setTranslationX(viewHolder.secondImage, 0.0F);
		}
		
		if(data.thirdMarque.selected == true){
			
			lowerRowActiveImage.setImageBitmap(data.thirdMarque.smallImage);
		}else{
			
			ViewHelper.setTranslationX(viewHolder.thirdImage, 0.0F);
		}
		// Example: first selected, second not: top panel VISIBLE with first's smallImage, and
		// secondImage put back to 0.0F.
		if(data.fourthMarque.selected == true){
			
			lowerRowActiveImage.setImageBitmap(data.fourthMarque.smallImage);
		}else{
			
			ViewHelper.setTranslationX(viewHolder.fourthImage, 0.0F);
		}
		
		if(data.bigMarque.selected == true){
			
			bigRowActiveImage.setImageBitmap(data.bigMarque.smallImage);
		}else{
			
			ViewHelper.setTranslationX(viewHolder.bigImage, 0.0F);
		}
		
	return view;
	}

	@Override
	public void onClick(View btn) {
		
		
		// Dispatch is by resource id; the Marque is read from data, never from the clicked view's
		// tag.
		if(btn.getId() == R.id.row_img1){
			
			clickedCarId = data.firstMarque.serverId;
			clickedPrice = data.firstMarque.carsCount;
			// Top slots share one panel and overlay and pass position 0 or 3; the lower pair
			// repeats these two values.
			RowAnimator.animateTransition(holder.topRowInfo, holder.topBlackView, holder.firstImage, data.firstMarque, 0, context);

		}else if(btn.getId() == R.id.row_img2){
			
			clickedCarId = data.secondMarque.serverId;
			clickedPrice = data.secondMarque.carsCount;
			RowAnimator.animateTransition(holder.topRowInfo, holder.topBlackView, holder.secondImage, data.secondMarque, 3, context);

		}else if(btn.getId() == R.id.row_img3){
			
			clickedCarId = data.thirdMarque.serverId;
			clickedPrice = data.thirdMarque.carsCount;
			RowAnimator.animateTransition(holder.lowerRowInfo, holder.lowerBlackView, holder.thirdImage, data.thirdMarque, 0, context);

		}else if(btn.getId() == R.id.row_img4){
			
			clickedCarId = data.fourthMarque.serverId;
			clickedPrice = data.fourthMarque.carsCount;
			RowAnimator.animateTransition(holder.lowerRowInfo, holder.lowerBlackView, holder.fourthImage, data.fourthMarque, 3, context);

		}else if(btn.getId() == R.id.row_big_img){
			
			clickedCarId = data.bigMarque.serverId;
			clickedPrice = data.bigMarque.carsCount;
			// The big slot uses its own panel and overlay and passes position 6.
			RowAnimator.animateTransition(holder.bigRowInfo, holder.bigBlackView, holder.bigImage, data.bigMarque, 6, context);

		}else if(btn.getId() == R.id.top_row_info || btn.getId() == R.id.big_row_info || btn.getId() == R.id.lower_row_info){
			
			// The panel's image carries the car RowAnimator shows in it; an info click does nothing
			// until a car with a positive car count is shown there.
			Marque shown = (Marque) btn.findViewById(R.id.row_active_img).getTag();
			// Example: a tagged Marque with carsCount 5 and serverId 9 starts ListFeedActivity
			// with carModele 9; carsCount 0 or no tag does nothing.
			if(shown != null && shown.carsCount > 0){
				Intent intent = new Intent(context, ListFeedActivity.class);
                Bundle bundle = new Bundle();
                // ListFeedActivity must unpack the Bundle from the "bundle" extra before reading
                // "carModele".
                bundle.putInt("carModele", shown.serverId);
                AppUtils.cars = null;
                intent.putExtra("bundle", bundle);
                // Without FLAG_ACTIVITY_NEW_TASK, this launch needs context to be an Activity.
                context.startActivity(intent);

			}
		}

		
	}	
}
