/*
 * Shows one stored car in detail. onCreate builds a CarDao and binds every view to its field, then
 * populateCar reads the car id from the intent's "bundle" extra, loads that car and fills the
 * views. A row whose value is missing is hidden rather than left empty. Up to three phone numbers
 * are shown, each tagged with a space-free copy for the call and SMS handlers. showImage opens
 * ImageViewerActivity for the same car, the load-more and favorite buttons get listeners built
 * from the car and its id, and the database opened in populateCar is closed in onStop.
 */
package com.brirovio.sayarati;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brirovio.sayarati.carstore.Car;
import com.brirovio.sayarati.carstore.CarDao;

import java.sql.SQLException;

public class DetailFeedActivity extends Activity {
	
	/**
	 * déclarations des composants graphiques
	 */

	private ImageView bigImage;	
	private ImageView detailImage;
	private TextView siteText;
	private TextView titleText;
	private TextView priceText;
	private TextView mileageText;
	private TextView powerText;
	private TextView energyText;
	private TextView engineText;
	private TextView colorText;
	private TextView transmissionText;
	private TextView addressText;
	private TextView descriptionText;
	private TextView specificationText;
	private TextView feedLinkText;
	private TextView tel1Text;
	private TextView tel2Text;
	private TextView tel3Text;
	private TextView titleMarkModelText;
	private Button addFavoriteButton;
	private LinearLayout mileageContainer;
	private LinearLayout engineContainer;
	private LinearLayout energyContainer;
	private LinearLayout powerContainer;
	private LinearLayout transmissionContainer;
	private LinearLayout colorContainer;
	private LinearLayout addressContainer;
	private LinearLayout callContainer;
	private LinearLayout detailTelContainer;
	private LinearLayout telContainer;
	private LinearLayout telOneContainer;
	private LinearLayout telTwoContainer;
	private LinearLayout telThreeContainer;	
	
	private Button loadMoreButton;	
	private ImageView sms1Button;
	private ImageView sms2Button;
	private ImageView sms3Button;
	private ProgressBar bigImageProgress;
	
	/**
	 * Created in onCreate, opened in populateCar and closed in onStop.
	 */
	CarDao database;
	/**
	 * Set by populateCar and later handed to DetailCarClickListener and openImageViewer.
	 */
	Car car;

	
	/**
	 * Must run after setContentView and before populateCar, which writes into these fields.
	 */
	private void bindViews() {
		bigImage = (ImageView) findViewById(R.id.big_image);
		loadMoreButton = (Button) findViewById(R.id.load_more_image);
		bigImageProgress = (ProgressBar) findViewById(R.id.progress_big_image_detail);
		
		callContainer = (LinearLayout) findViewById(R.id.detail_call_container);
		
		specificationText =(TextView) findViewById(R.id.specification);
		addressText = (TextView) findViewById(R.id.addresse);
		
		titleMarkModelText = (TextView) findViewById(R.id.title_mark_model);
		// The title text gets a DetailBackClickListener bound to this activity.
		titleMarkModelText.setOnClickListener(new DetailBackClickListener(this));
		
		titleText = (TextView) findViewById(R.id.title_detail);
		priceText = (TextView) findViewById(R.id.prix_detail);
		siteText = (TextView) findViewById(R.id.site_detail);
		
		colorText = (TextView) findViewById(R.id.couleur);
		transmissionText = (TextView) findViewById(R.id.transmission);
		mileageText = (TextView) findViewById(R.id.kilometrage);
		powerText = (TextView) findViewById(R.id.puissance);
		engineText = (TextView) findViewById(R.id.moteur);
		energyText = (TextView) findViewById(R.id.energie);
		descriptionText = (TextView) findViewById(R.id.descriptionDetail);
		
		addFavoriteButton = (Button) findViewById(R.id.add_fav_btn);
		detailImage = (ImageView) findViewById(R.id.image_detail);		
		feedLinkText = (TextView) findViewById(R.id.feed_link);
	
		mileageContainer = (LinearLayout) findViewById(R.id.kilometrage_container);
		engineContainer = (LinearLayout) findViewById(R.id.moteur_container);
		energyContainer = (LinearLayout) findViewById(R.id.energie_container);
		powerContainer = (LinearLayout) findViewById(R.id.puissance_container);
		transmissionContainer = (LinearLayout) findViewById(R.id.transmission_container);
		colorContainer = (LinearLayout) findViewById(R.id.color_container);
		addressContainer = (LinearLayout) findViewById(R.id.address_container);
		telContainer = (LinearLayout) findViewById(R.id.tel_container);
		
		detailTelContainer = (LinearLayout) findViewById(R.id.detail_tel_container);
		
		tel1Text = (TextView) findViewById(R.id.tel1);
		tel2Text = (TextView) findViewById(R.id.tel2);
		tel3Text = (TextView) findViewById(R.id.tel3);
		
		sms1Button = (ImageView) findViewById(R.id.sms1);
		sms2Button = (ImageView) findViewById(R.id.sms2);
		sms3Button = (ImageView) findViewById(R.id.sms3);
		telOneContainer = (LinearLayout) findViewById(R.id.detail_tel_one);
		telTwoContainer = (LinearLayout) findViewById(R.id.detail_tel_two);
		telThreeContainer = (LinearLayout) findViewById(R.id.detail_tel_three);
	}
	
	/**
	 * du cliquage de l'image on obtient une autre activity dont le layout est occupé par un 
	 * pageview indiquant toutes les images de l'annonce
	 * @param view
	 * @param car
	 */
	final void openImageViewer(View view, Car car) {
		// The viewer opens only when a car and its first image exist. An empty string or the text
		// "null" counts as no image.
		if(car != null && car.imageUrl != null && !car.imageUrl.isEmpty() && !car.imageUrl.equals("null")) {
			Intent intent = new Intent(view.getContext(), ImageViewerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("carId", car.id);
			Log.i(getPackageName(), "click car id= "+car.id);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}
	}
	
	/**
	 * carId stays 0 when the intent has no bundle or no positive id; car then stays a new empty
	 * Car, nothing is read and only the two button listeners are set.
	 */
	private void populateCar() 
	{
		int carId = 0;
		Intent intent = getIntent();
		car = new Car();
		if(intent != null && intent.getBundleExtra("bundle") != null) 
		{
			carId = intent.getBundleExtra("bundle").getInt("carId");
			if(carId > 0)
			{
				try {
					// Only onStop closes the connection, so it stays open while the screen is
					// shown.
					database.open();
					car = database.getCar(carId);
					
					if (car != null) 
					{
						if(car.title != null && car.title.length() > 0) 
						{
							titleMarkModelText.setText(car.title);
							titleText.setText(car.title);
						}
						
						if (car.price > 0.0) 
						{
							// The price is cut to its whole part before formatting: 1250000.75
							// becomes "1250000" for AppUtils.formatPrice. A price of zero or less
							// leaves the price text unchanged.
							String price =  AppUtils.formatPrice(""+ car.price.longValue());
							priceText.setText(price);
						}
						
						// Color is hidden when stored as the text "null", while most other rows
						// test for a Java null.
						if(!car.couleur.equals("null")) 
						{
							colorText.setText(car.couleur);
						} else {
							colorContainer.setVisibility(View.GONE);
						}
						
						if(car.transmission != null) 
						{
							transmissionText.setText(car.transmission);
						} else {
							transmissionContainer.setVisibility(View.GONE);
						}
						
						if (car.site != null && !car.site.isEmpty()) 
						{
							siteText.setText("sur "+car.site);
						}
	
						// A mileage of 0 or less hides the row.
						if(car.kilometrage > 0) 
						{
							mileageText.setText(""+car.kilometrage);
						} else {
							mileageContainer.setVisibility(View.GONE);
						}
						
						if(car.puissance != null) 
						{
							powerText.setText(car.puissance);
						} else {
							powerContainer.setVisibility(View.GONE);
						}
											
						if(car.energie != null) 
						{
							energyText.setText(car.energie);
						} else {
							energyContainer.setVisibility(View.GONE);
						}
						
						if(car.moteur != null) 
						{
							engineText.setText(car.moteur);
						} else {
							engineContainer.setVisibility(View.GONE);
						}
	
						if(car.description != null) 
						{
							descriptionText.setText(car.description.toLowerCase());
						}
						
						if(car.specification != null) 
						{
							specificationText.setText(car.specification);
						}
						
						if(car.adresse != null) 
						{
							addressText.setText(car.adresse);	
						} else {
							addressContainer.setVisibility(View.GONE);
						}
						
						// car.image is a Bitmap when present; otherwise the no-photo drawable is
						// shown.
						if(car.image != null) 
						{
							detailImage.setImageBitmap(car.image);
						} else {
							detailImage.setImageResource(R.drawable.ic_nophoto);	
						}
																	
						if(car.link != null) 
						{
							feedLinkText.setText(car.link);
						}
						
						// several numbers may be stored in the first field, separated by "/"
						String[] phoneNums;
						// The split below only sets the phone fields it has parts for. Any part
						// after the third is ignored. For example, "0550 11 22 33/0661 44 55 66"
						// sets userTel and userTel2 and leaves userTel3 as stored.
						if(car.userTel != null && !car.userTel.isEmpty()  && !car.userTel.equals("null")) 
						{
							if(car.userTel.contains("/")) {
								phoneNums = car.userTel.split("/");
								if(phoneNums.length >0) {
									car.userTel = phoneNums[0];
								}
								if(phoneNums.length >1) {
									car.userTel2 = phoneNums[1];
								}
								if(phoneNums.length >2) {
									car.userTel3 = phoneNums[2];
								}
							}
							tel1Text.setText(car.userTel);
							// The tag holds the trimmed number with spaces removed, so " 0550 11
							// 22 33" becomes "0550112233", the form onCallPressed and onSmsPressed
							// put into a URI.
							tel1Text.setTag(car.userTel.trim().replace(" ", ""));
							sms1Button.setTag(car.userTel.trim().replace(" ", ""));
							telOneContainer.setVisibility(View.VISIBLE);							
							// Any number shown also reveals the shared phone section.
							detailTelContainer.setVisibility(View.VISIBLE);
							
						} else {
							telOneContainer.setVisibility(View.GONE);
						}
						// userTel2 and userTel3 come either from the split above or from the
						// stored record.
						if(car.userTel2 != null && !car.userTel2.isEmpty()) 
						{						
							tel2Text.setText(car.userTel2);
							tel2Text.setTag(car.userTel2.trim().replace(" ", ""));
							sms2Button.setTag(car.userTel2.trim().replace(" ", ""));
							telTwoContainer.setVisibility(View.VISIBLE);
							detailTelContainer.setVisibility(View.VISIBLE);
						} else {
							telTwoContainer.setVisibility(View.GONE);
						}
						if(car.userTel3 != null && !car.userTel3.isEmpty()) 
						{
							tel3Text.setText(car.userTel3);
							tel3Text.setTag(car.userTel3.trim().replace(" ", ""));
							sms3Button.setTag(car.userTel3.trim().replace(" ", ""));
							telThreeContainer.setVisibility(View.VISIBLE);
							detailTelContainer.setVisibility(View.VISIBLE);
						} else {
							telThreeContainer.setVisibility(View.GONE);
						}
					} else {
						// No stored car has this id: a message is shown, the phone section is
						// hidden, and car is now null for the listeners below.
						Toast.makeText(this, getString(R.string.no_car_selected), Toast.LENGTH_SHORT).show();
						detailTelContainer.setVisibility(View.GONE);
					}
					
					
				} catch (SQLException e) {
				}
			}
		}
		// Both listeners are set in every case, including an empty car with carId 0 or a null car
		// after a failed lookup.
		loadMoreButton.setOnClickListener(new DetailCarClickListener(this, car));
		addFavoriteButton.setOnClickListener(new DetailFavoriteToggleListener(this,carId));
	}
	
	
	/**
	 * on redirige vers l'application d'envoi de SMS pré-remplie avec le numéro du téléphone 
	 * @param view
	 */
	public void onSmsPressed(View view) {
		// A view without a tag does nothing.
		if (view.getTag() != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("sms_body", "");
			intent.setType("vnd.android-dir/mms-sms");
			// The activity started views an sms: URI built from the tag, e.g. sms:0550112233, and
			// the system picks the app.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.fromParts("sms", (String) view.getTag(), null)));
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.browser_activity);

		// The DAO is created before populateCar, which opens it, and the views are bound before
		// populateCar fills them.
		this.database = new CarDao(this);	
		bindViews();
		populateCar();
	}
	
	/**
	 * Uses the car set by populateCar: an empty Car when no id was passed, null when the id matched
	 * no stored car.
	 */
	public void showImage(View view) {
		openImageViewer(view, car);
	}

	@Override
	protected void onStop() {
		// Closes the connection populateCar opened; since only onCreate calls populateCar, nothing
		// reopens it when the activity returns.
		if (database != null) {
			database.close();
		}
		super.onStop();
	}

	/**
	 * Permet de faire l'appel téléphonique en un seul clic
	 * il faut juste initialiser le tag avec le NUMERO
	 * @param view
	 */
	public void onCallPressed(View view) {
		if (view.getTag() != null) {
			// ACTION_DIAL opens the dialer with the number filled in, e.g. tel:0550112233, without
			// placing the call.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + view.getTag()));
			startActivity(intent);
		}
	}
}
