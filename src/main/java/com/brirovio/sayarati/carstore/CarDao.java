/*
 * Stores cars, marques, a configuration entry and car requests in the SQLite database that
 * CarDatabaseHelper provides, mapping each row to and from Car, Marque, ConfigEntry and CarRequest
 * objects. open() must run before any other method, because it sets the database field that every
 * query uses, and close() closes the helper afterwards. Each insert method builds ContentValues,
 * inserts them, then reads the new row back by its _id through the matching to* mapper. Callers
 * therefore receive the stored form, with image blobs decoded into Bitmaps. Car rows are updated
 * by originalid, marque rows by serverId, and configuration and request rows by _id.
 */
package com.brirovio.sayarati.carstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

import com.brirovio.sayarati.AppUtils;

public class CarDao {

	// Database fields
	 private SQLiteDatabase database;
	  /**
	   * Opens the database; the database field stays null until open() stores
	   * getWritableDatabase() in it.
	   */
	  private CarDatabaseHelper dbHelper;
	  /**
	   * Projection used when insertCar reads back the new row; toCar looks up each column it needs
	   * by name, so every column it reads has to stay in this list.
	   */
	  private String[] carColumns = {"_id", "isConcess",
			  "title", "description", "price",
			  "originalPrice", "date", "originalDate",
			  "imageUrl", "image2Url", "image3Url",
			  "ThumbUrl", "userName",
			  "userTel", "userTel2", "userTel3",
			  "link", "adresse", "site",
			  "kilometrage", "energie", "couleur",
			  "moteur", "transmission", "specification",
			  "puissance", "papier", "modele",
			  "originalid", "favorie", "image",
                  "image2", "image3", "bigImage", "carReqId"};
	  
	  /**
	   * Projection for the read-back in insertMarque; it includes smallImage and bigImage, which
	   * toMarque decodes.
	   */
	  private String[] marqueColumns = {"_id", "serverId", "marqueName",
			  "modeleName", "marqueOrder", "isPremium",
              "isConcessionnaire", "version",
              "date", "dateMaj", "smallImage",
              "minPrice", "maxPrice", "carsCount",
              "bigImage"};
	  
	  /**
	   * Projection for the configuration read-back and for getConfiguration.
	   */
	  private String[] configColumns = {"_id", "configDate", "carReqInterval"};
	  /**
	   * Projection for the read-back in insertRequest.
	   */
	  private String[] requestColumns = {"_id", "requestIdServer",
			  "requestDeviceId", "requestCarMarque",
			  "requestCarModele", "requestMaxPrice",
			  "requestMinPrice", "requestMaxYear",
			  "requestMinYear", "requestAcceptNullPrice",
			  "requestCarCount", "requestCarLastTimeCheck"};

	  /**
	   * Only builds the helper; no database is opened until open() is called.
	   */
	  public CarDao(Context context) {
	    dbHelper = new CarDatabaseHelper(context);
	  }

	  /**
	   * Reads the cursor's current row; parsedConfigDate is set only when configDate is non-null
	   * and non-empty, so an empty date leaves it null.
	   */
	  private ConfigEntry toConfiguration(Cursor c){
		  ConfigEntry configuration = new ConfigEntry();
		  configuration.id = c.getInt(c.getColumnIndex("_id"));
		  configuration.carReqInterval = c.getInt(c.getColumnIndex("carReqInterval"));
		  configuration.configDate = c.getString(c.getColumnIndex("configDate"));
		  if((configuration.configDate!= null) && (!configuration.configDate.isEmpty()))
			  configuration.parsedConfigDate = AppUtils.parseDate(configuration.configDate);
		  return configuration;
	  }
	  
	  
	  /**
	   * Reads the cursor's current row without checking its position or count, so callers move the
	   * cursor onto a row first, as getMarque does with moveToFirst.
	   */
	  private Marque toMarque(Cursor c){
		  Marque marque = new Marque();
		  marque.serverId = c.getInt(c.getColumnIndex("serverId"));
		  marque.marqueOrder = c.getInt(c.getColumnIndex("marqueOrder"));
		  marque.modeleName = c.getString(c.getColumnIndex("modeleName"));
		  marque.marqueName = c.getString(c.getColumnIndex("marqueName"));
		  marque.version = c.getInt(c.getColumnIndex("version"));
		  marque.isPremium = c.getInt(c.getColumnIndex("isPremium"));
		  marque.isConcessionnaire = c.getInt(c.getColumnIndex("isConcessionnaire"));
		  marque.carsCount = c.getInt(c.getColumnIndex("carsCount"));
		  marque.minPrice = c.getString(c.getColumnIndex("minPrice"));
		  marque.maxPrice = c.getString(c.getColumnIndex("maxPrice"));
		  marque.updateDate = AppUtils.parseDate(c.getString(c.getColumnIndex("dateMaj")));
		  
		  BitmapFactory.Options options = new BitmapFactory.Options();
		  // A sample size of 1 decodes the blob at full resolution, with no subsampling.
		  options.inSampleSize=1;
		  byte[] imgBuff = c.getBlob(c.getColumnIndex("smallImage"));
		  // A null or zero-length blob leaves smallImage null instead of reaching the decoder.
		  if((imgBuff != null) && (imgBuff.length > 0))
			  marque.smallImage = BitmapFactory.decodeByteArray(imgBuff, 0, imgBuff.length, options);
		  
		  
		  // The big image is decoded only for premium rows; with isPremium 0, bigImage stays null
		  // even if the column holds bytes.
		  if(marque.isPremium > 0){
			  imgBuff = c.getBlob(c.getColumnIndex("bigImage"));
			  
			  if((imgBuff != null) && (imgBuff.length > 0))
				  marque.bigImage = BitmapFactory.decodeByteArray(imgBuff, 0, imgBuff.length, options);
		  }
		 
		  
		  return marque;
	  }
	  
	  /**
	   * Returns null for a null cursor or one with zero rows; otherwise maps the current row,
	   * decoding each of the four image blobs with default options and leaving a Bitmap null when
	   * its blob is null or empty.
	   */
	  private Car toCar(Cursor c){
		  Car car = null;
		  
		  if(c != null && c.getCount()>0){
			  car = new Car();
			  car.id = c.getInt(c.getColumnIndex("_id"));
			  car.title = c.getString(c.getColumnIndex("title"));
			  car.description = c.getString(c.getColumnIndex("description"));
			  car.price = c.getDouble(c.getColumnIndex("price"));
			  car.originalPrice = c.getString(c.getColumnIndex("originalPrice"));
			  car.date = c.getString(c.getColumnIndex("date"));
			  car.originalDate = c.getString(c.getColumnIndex("originalDate"));
			  car.imageUrl = c.getString(c.getColumnIndex("imageUrl"));
			  car.image2Url = c.getString(c.getColumnIndex("image2Url"));
			  car.image3Url = c.getString(c.getColumnIndex("image3Url"));
			  car.thumbUrl = c.getString(c.getColumnIndex("ThumbUrl"));
			  car.userName = c.getString(c.getColumnIndex("userName"));
			  car.userTel = c.getString(c.getColumnIndex("userTel"));
			  car.userTel2 = c.getString(c.getColumnIndex("userTel2"));
			  car.userTel3 = c.getString(c.getColumnIndex("userTel3"));
			  car.link = c.getString(c.getColumnIndex("link"));
			  car.adresse = c.getString(c.getColumnIndex("adresse"));
			  car.site = c.getString(c.getColumnIndex("site"));
			  car.kilometrage = c.getInt(c.getColumnIndex("kilometrage"));
			  car.energie = c.getString(c.getColumnIndex("energie"));
			  car.couleur = c.getString(c.getColumnIndex("couleur"));
			  car.moteur = c.getString(c.getColumnIndex("moteur"));
			  car.transmission = c.getString(c.getColumnIndex("transmission"));
			  car.specification = c.getString(c.getColumnIndex("specification"));
			  car.puissance = c.getString(c.getColumnIndex("puissance"));
			  car.papier = c.getString(c.getColumnIndex("papier"));
			  car.modele = c.getString(c.getColumnIndex("modele"));
			  car.originalId = c.getInt(c.getColumnIndex("originalid"));
			  car.favorite = c.getInt(c.getColumnIndex("favorie"));
              car.carReqId = c.getInt(c.getColumnIndex("carReqId"));
	      	  
			  byte[] imgBuff = c.getBlob(c.getColumnIndex("image"));
			  if((imgBuff != null) && (imgBuff.length > 0))
				  car.image = BitmapFactory.decodeByteArray(imgBuff, 0, imgBuff.length);
			  
			  imgBuff = c.getBlob(c.getColumnIndex("bigImage"));
			  if((imgBuff != null) && (imgBuff.length > 0))
				  car.bigImage = BitmapFactory.decodeByteArray(imgBuff, 0, imgBuff.length);
			  
			  imgBuff = c.getBlob(c.getColumnIndex("image2"));
			  if((imgBuff != null) && (imgBuff.length > 0))
				  car.image2 = BitmapFactory.decodeByteArray(imgBuff, 0, imgBuff.length);
			  
			  imgBuff = c.getBlob(c.getColumnIndex("image3"));
			  if((imgBuff != null) && (imgBuff.length > 0))
				  car.image3 = BitmapFactory.decodeByteArray(imgBuff, 0, imgBuff.length);
		  }
		  
		  return car;
	  }
	  
	  
	  /**
	   * Follows the same null rule as toCar; requestCarCount is read into rank and
	   * requestCarLastTimeCheck, a date string, into note.
	   */
	  private CarRequest toRequest(Cursor c){
		  CarRequest request = null;
		  
		  if(c != null && c.getCount()>0){
			  request = new CarRequest();
			  
				request.setId(c.getInt(c.getColumnIndex("_id")));
				request.setIdServer(c.getInt(c.getColumnIndex("requestIdServer")));
				request.setCarMarque(c.getString(c.getColumnIndex("requestCarMarque")));
				request.setCarModel(c.getString(c.getColumnIndex("requestCarModele")));
				request.setMinPrice(c.getDouble(c.getColumnIndex("requestMinPrice")));
				request.setMaxPrice(c.getDouble(c.getColumnIndex("requestMaxPrice")));
				request.setMaxYear(c.getInt(c.getColumnIndex("requestMaxYear")));
				request.setMinYear(c.getInt(c.getColumnIndex("requestMinYear")));
				request.setAcceptNullFlag(c.getInt(c.getColumnIndex("requestAcceptNullPrice")));
				request.setDeviceId(c.getString(c.getColumnIndex("requestDeviceId")));
				
				request.setRank(c.getInt(c.getColumnIndex("requestCarCount")));
				request.setNote(c.getString(c.getColumnIndex("requestCarLastTimeCheck")));
		  }
		  
		  return request;

	  }
	  
	  /**
	   * Reads the row with this local _id; when no row matches, toCar sees a count of zero and the
	   * result is null.
	   */
	  public Car getCar(int id)
	  {
		  Car car = new Car();
		  String query = "Select * from car Where _id = " + id + ";";
		  Cursor c = database.rawQuery(query, null);
		  
		  if(c != null)
		  {
			  c.moveToFirst();
			  car = toCar(c);
			  c.close();
		  }
		  
		  return car;
	  }

	  /**
	   * Writes every scalar column but only the image blob among the pictures; image2, image3 and
	   * bigImage are left empty here and can be filled later through updateCarField, which is
	   * keyed by originalid.
	   */
	  public Car insertCar(Car car) {
		  ContentValues values = new ContentValues();
		  
		  values.put("isConcess", car.isConcess);
		  values.put("title", car.title);
		  values.put("description", car.description);
		  values.put("price", car.price);
		  values.put("originalPrice", car.originalPrice);
		  values.put("date", car.date);
		  values.put("originalDate", car.originalDate);
		  values.put("imageUrl", car.imageUrl);
		  values.put("image2Url", car.image2Url);
		  values.put("image3Url", car.image3Url);
		  values.put("ThumbUrl", car.thumbUrl);
		  values.put("userName", car.userName);
		  values.put("userTel", car.userTel);
		  values.put("userTel2", car.userTel2);
		  values.put("userTel3", car.userTel3);
		  values.put("link", car.link);
		  values.put("adresse", car.adresse);
		  values.put("site", car.site);
		  values.put("kilometrage", car.kilometrage);
		  values.put("energie", car.energie);
		  values.put("couleur", car.couleur);
		  values.put("moteur", car.moteur);
		  values.put("transmission", car.transmission);
		  values.put("specification", car.specification);
		  values.put("puissance", car.puissance);
		  values.put("papier", car.papier);
		  values.put("modele", car.modele);
		  values.put("originalid", car.originalId);
		  values.put("favorie", car.favorite);
          values.put("carReqId", car.carReqId);
		  
			if(car.imageBuffer != null){
				values.put("image", car.imageBuffer.toByteArray());
				Log.i("imageBuffer", "image size = " + car.imageBuffer.length());
			}

		    // insert returns -1 when the row can't be written; the read-back for _id = -1 then
		    // matches no row, so toCar gets a zero count and the method returns null.
		    long insertId = database.insert("car", null, values);
		    
		    Cursor cursor = database.query("car", carColumns, "_id = " + insertId, null, null, null, null);
		    cursor.moveToFirst();
		    Car newCar = toCar(cursor);
		    cursor.close();
		    
		    return newCar;
	  } 
	  
	  /**
	   * Returns null when carDate is null or empty; when several rows match, the loop keeps
	   * overwriting car, so the last row the cursor yields is returned.
	   */
	  public Car findCarByDateTitleModel(String carDate, String carTitle, String carModel){
		  Car car = null;
		  
		  if((carDate == null) || (carDate.isEmpty()))
			  return null;
		  
		  String query = "Select * from car Where date = ? and title = ? and modele = ?;";
		  // String.valueOf turns a null title or model into the text "null", so such an argument
		  // only matches rows holding that literal text.
		  Cursor c = database.rawQuery(query, new String[] {carDate, String.valueOf(carTitle), String.valueOf(carModel)});
		  
		  if(c != null){
			  c.moveToFirst();
			  while(!c.isAfterLast()){
				car = toCar(c);
				c.moveToNext();
			  }
			  c.close();
		  }
		  return car;
	  }
	  
	  /**
	   * A usable link wins: the lookup is by link alone unless carLink is null or the text "null".
	   * In that case date, title and model are matched instead, and if the date is also null or
	   * "null" the result is null. The last matching row is returned, and an empty date is not
	   * rejected here.
	   */
	  public Car findCarByLinkOrDate(String carLink, String carDate, String carTitle, String carModel){
		  Car car = null;
		  if((carLink == null) || (carLink.equals("null"))){
			  if((carDate != null) && (!carDate.equals("null"))){
				  String query = "Select * from car Where date = ? and title = ? and modele = ?;";
				  Cursor c = database.rawQuery(query, new String[] {carDate, String.valueOf(carTitle), String.valueOf(carModel)});
				  
				  if(c != null){
					  c.moveToFirst();
					  while(!c.isAfterLast()){
						car = toCar(c);
						c.moveToNext();
					  }
					  c.close();
				  }
			  }else
				  return null;
			  
		  }else{
			  String query = "Select * from car Where link = ?;";
			  Cursor c = database.rawQuery(query, new String[] {carLink});
			  
			  if(c != null){
				  c.moveToFirst();
				  
				  while(!c.isAfterLast()){
					car = toCar(c);
					c.moveToNext();
				  }
				  c.close();
			  }
		 }
		  
		  return car;
	  }
	  
	  /**
	   * Inserts a marque, then reads it back by _id through toMarque, so the returned bigImage is
	   * decoded only for premium marques.
	   */
	  public Marque insertMarque(Marque marque){
		  ContentValues values = new ContentValues();
		  
		  values.put("serverId", marque.serverId);
		  values.put("marqueOrder", marque.marqueOrder);
		  values.put("modeleName", marque.modeleName);
		  values.put("marqueName", marque.marqueName);
		  values.put("isPremium", marque.isPremium);
          values.put("isConcessionnaire", marque.isConcessionnaire);
          values.put("version", marque.version);
          values.put("carsCount", marque.carsCount);
          // updateDate is written as a string via AppUtils.formatDate and parsed back from dateMaj
          // by toMarque.
          values.put("dateMaj", AppUtils.formatDate(marque.updateDate));
          values.put("minPrice", marque.minPrice);
          values.put("maxPrice", marque.maxPrice);
	      values.put("date", marque.date);
		 		  
		    if(marque.smallImageBuffer != null)
		    	values.put("smallImage", marque.smallImageBuffer.toByteArray());
		    if(marque.bigImageBuffer != null)
		    	values.put("bigImage", marque.bigImageBuffer.toByteArray());
		    
		    // These puts come after the buffer puts and replace the same keys, so when both forms
		    // are set the raw byte arrays are stored; with smallImageBuffer and smallImageBytes
		    // both non-null, smallImage receives smallImageBytes.
		    if(marque.smallImageBytes != null)
		    	values.put("smallImage", marque.smallImageBytes);
		    if(marque.bigImageBytes != null)
		    	values.put("bigImage", marque.bigImageBytes);

		    long insertId = database.insert("marque", null, values);
		    
		    
		    
		    Cursor cursor = database.query("marque", marqueColumns, "_id = " + insertId, null, null, null, null);
		    cursor.moveToFirst();
		    Marque newMarque = toMarque(cursor);
		    cursor.close();
		    
		    return newMarque;
	  }
	  

	  /**
	   * Inserts configDate and carReqInterval and returns the row read back through
	   * toConfiguration, carrying its new _id.
	   */
	  public ConfigEntry insertConfiguration(ConfigEntry configuration){
		  ContentValues values = new ContentValues();
		  
		  values.put("configDate", configuration.configDate);
		  values.put("carReqInterval", configuration.carReqInterval);
		  
		  long insertId = database.insert("configuration", null, values);
		    
		  Cursor cursor = database.query("configuration", configColumns, "_id = " + insertId, null, null, null, null);
		  cursor.moveToFirst();
		  ConfigEntry newConfiguration = toConfiguration(cursor);
		  cursor.close();
		  
		  return newConfiguration;
	  }

	 /**
	  * A null request is returned unchanged, so the result is null; otherwise the new row is read
	  * back through toRequest with its assigned _id.
	  */
	 public CarRequest insertRequest(CarRequest request){
		 
		 if(request != null){
			 ContentValues values = new ContentValues();
			
			 values.put("requestDeviceId", request.getDeviceId());
			 values.put("requestIdServer", request.getIdServer());
			 values.put("requestMaxPrice", request.getMaxPrice());
			 values.put("requestMinPrice", request.getMinPrice());
			 values.put("requestMaxYear", request.getMaxYear());
			 values.put("requestMinYear", request.getMinYear());
			 values.put("requestCarMarque", request.getCarMarque());
			 values.put("requestCarModele", request.getCarModel());
			 values.put("requestAcceptNullPrice", request.getAcceptNullFlag());
			 // rank is stored in requestCarCount and note in requestCarLastTimeCheck, the pairing
			 // that toRequest reverses.
			 values.put("requestCarCount", request.getRank());
			 values.put("requestCarLastTimeCheck", request.getNote());
			 
			 long insertId = database.insert("requestTable", null, values);
				    
			 Cursor cursor = database.query("requestTable", requestColumns, "_id = " + insertId, null, null, null, null);
			 cursor.moveToFirst();
			 CarRequest newRequest = toRequest(cursor);
			 cursor.close();
			  
			 return newRequest;
		  } else
			  return request;
		 
	 }	
	 
	 /**
	  * Matches modele either as given or with only its first letter in upper case, and compares
	  * isConcess as text such as "1". For "PEUGEOT" the second form is "Peugeot". modele must be
	  * non-null and non-empty, since substring(0, 1) needs at least one character. The distinct
	  * query grouped by _id returns each row once.
	  */
	 public List<Car> getCarsByModel(String modele, int isConcess){
		  List<Car> cars = new ArrayList<Car>();
		  String capitalizedModele = modele.toUpperCase().substring(0, 1) + modele.substring(1).toLowerCase();
		  
		  Cursor cursor = database.query(true, "car", carColumns, "(modele=?" +
		  " or modele=?)" + " and " +
				  "isConcess=?",
		                new String[] {modele, capitalizedModele, isConcess + ""},
		                
		                "_id" , "", "", "");
		  
		  cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		    	Car car = toCar(cursor);
		        cars.add(car);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return cars;
		  }

	  /**
	   * Must be called before any query or update, since every other method uses the database
	   * field set here.
	   */
	  public void open() throws java.sql.SQLException {
	    database = dbHelper.getWritableDatabase();
	  }
	  
	  /**
	   * Stores the buffer's bytes in the column named by fieldName for every row with this
	   * originalid, not the local _id; nothing is put into values when the buffer is null.
	   */
	  public void updateCarField(int originalId, String fieldName, ByteArrayBuffer imageBuffer){
		  ContentValues values = new ContentValues();
		  
		  if(imageBuffer != null){
			  values.put(fieldName, imageBuffer.toByteArray());
		  }
		  database.update("car", values,
			        "originalid = " + originalId, null);
	  }
	  
	  /**
	   * Works like updateCarField but is fixed to the image column and takes raw bytes.
	   */
	  public void updateCarImage(int originalId, byte[] imageBytes){
		  ContentValues values = new ContentValues();
		  
		  if(imageBytes != null){
			  values.put("image", imageBytes);
		  }
		  database.update("car", values,
			        "originalid = " + originalId, null);
	  }
	  
	  
	  
	  /**
	   * True when at least one marque row has exactly this modeleName; null or empty names give
	   * false without a query.
	   */
	  public boolean marqueExists(String modeleName){
		  
		  boolean exists = false;
		  
		  if((modeleName == null) || (modeleName.isEmpty()))
			  return false;
		  
		  String query = "Select _id from marque Where modeleName = ?;";
		  Cursor c = database.rawQuery(query, new String[] {modeleName});
		  
		  if(c != null){
			  if(c.getCount() > 0)
				  exists = true;
			  
			  c.close();
		  }
		  
		  return exists;
	  }
	  
	  
	  /**
	   * Updates rows by serverId and returns how many changed, 0 when none match. marqueOrder is
	   * not written, and of the images only the buffer forms are, so smallImageBytes and
	   * bigImageBytes have no effect here.
	   */
	  public int updateMarque(Marque marque){
		  ContentValues values = new ContentValues();
		  
		  values.put("serverId", marque.serverId);
		  values.put("modeleName", marque.modeleName);
		  values.put("marqueName", marque.marqueName);
		  values.put("isPremium", marque.isPremium);
          values.put("isConcessionnaire", marque.isConcessionnaire);
          values.put("carsCount", marque.carsCount);
          values.put("version", marque.version);
          values.put("dateMaj", AppUtils.formatDate(marque.updateDate));
          values.put("minPrice", marque.minPrice);
          values.put("maxPrice", marque.maxPrice);
		 		  
		    if(marque.smallImageBuffer != null)
		    	values.put("smallImage", marque.smallImageBuffer.toByteArray());
		    if(marque.bigImageBuffer != null)
		    	values.put("bigImage", marque.bigImageBuffer.toByteArray());
		    
		    values.put("date", marque.date);
		    
		    return database.update("marque", values, "serverId = " + marque.serverId, null);
		    
	  }
	  
	  
	  /**
	   * Returns -1 for a null request, otherwise the number of rows updated by _id. Device id and
	   * server id are left as stored, and the last-check column is set to the current time rather
	   * than to the request's note.
	   */
	  public int updateRequest(CarRequest request){
		  if(request == null)
			  return -1;
		  
		  ContentValues values = new ContentValues();
		  
         values.put("requestMaxPrice", request.getMaxPrice());
		 values.put("requestMinPrice", request.getMinPrice());
		 values.put("requestMaxYear", request.getMaxYear());
		 values.put("requestMinYear", request.getMinYear());
		 values.put("requestCarMarque", request.getCarMarque());
		 values.put("requestCarModele", request.getCarModel());
		 values.put("requestAcceptNullPrice", request.getAcceptNullFlag());
		 values.put("requestCarCount", request.getRank());
		 values.put("requestCarLastTimeCheck", AppUtils.formatDate(new Date()));
		 
		    
		    return database.update("requestTable", values, "_id = " + request.getId(), null);
		    
	  }
	  
	  
	  
	  /**
	   * Looked up by server id, not the local _id. Returns null when no row has this id.
	   */
	  public Marque getMarque(int marqueServerId)
	  {
		  Marque marque = new Marque();
		  String query = "Select * from marque Where serverId = " + marqueServerId + ";";
		  Log.i("query", query);
		  Cursor c = database.rawQuery(query, null);
		  
		  if(c != null)
		  {
			  marque = c.moveToFirst() ? toMarque(c) : null;
			  c.close();
		  }
		  
		  
		  return marque;
	  }
	  

	  /**
	   * Closes the helper and with it the database from open(), so open() has to be called again
	   * before further use.
	   */
	  public void close() {
	    dbHelper.close();
	  }
	  
	  /**
	   * Writes only the favorie flag, to every row sharing the car's originalid; getFavorites
	   * selects rows where it equals 1.
	   */
	  public void updateFavorite(Car car){

		     ContentValues values = new ContentValues();
		     values.put("favorie", car.favorite);
		    
		     database.update("car", 
		        values, 
		        "originalid = " + car.originalId, null);
		 
	  }
	  
	  
	  /**
	   * Updates the row whose _id equals configuration.id, so the entry should come from
	   * getConfiguration or insertConfiguration.
	   */
	  public void updateConfiguration(ConfigEntry configuration){

		     ContentValues values = new ContentValues();
		     values.put("configDate", configuration.configDate);
		     values.put("carReqInterval", configuration.carReqInterval);
		
		     database.update("configuration", 
		        values, 
		        "_id = " + configuration.id, null);
		 
	  }
	  
	  /**
	   * Returns the mapped row with this _id, or null when none exists, because the loop body
	   * never runs on an empty cursor.
	   */
	  public CarRequest getRequest(int requestId){
		 
		  CarRequest request = null;
		  String query = "Select * from requestTable where _id = " + requestId + " ;";
		  
		  Cursor cursor = database.rawQuery(query, null);
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		    	request = toRequest(cursor);
		        cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();

		  return request;
	  }
	  
	  /**
	   * An empty where clause removes every car row.
	   */
	  public void deleteCars(){
		  database.delete("car", "", null);
	  }
	  
	  /**
	   * Removes every marque row in the same way.
	   */
	  public void deleteMarques(){
		  database.delete("marque", "", null);
	  }
	  
	  
	  /**
	   * Writes only carReqId, to all rows with the car's originalid; getCarsByReqId reads it back.
	   */
	  public void updateCarReqId(Car car){
		     ContentValues values = new ContentValues();
		     values.put("carReqId", car.carReqId);
		    
		     database.update("car", values,
                     "originalid = " + car.originalId, null);
	  }	

      /**
       * Returns the number of rows deleted, 0 when no request has this _id.
       */
      public int deleteRequest(int requestId){
          return database.delete("requestTable", "_id=" + requestId, null);
      }

	  /**
	   * Returns all marques with the highest marqueOrder first; an empty table yields an empty
	   * list.
	   */
	  public List<Marque> getAllMarques() {
		    List<Marque> marques = new ArrayList<Marque>();

		    String query = "Select * from marque order by marqueOrder desc;";
		    Cursor cursor = database.rawQuery(query, null);

		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		    	Marque marque = toMarque(cursor);
		      marques.add(marque);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return marques;
		  }

	  /**
	   * A negative carReqId returns null rather than an empty list; 0 and above query the car
	   * table and return a list that may be empty.
	   */
	  public List<Car> getCarsByReqId(int carReqId) {

          List<Car> cars = null;
		    String query = null;
            if(carReqId < 0)
                return cars;

            cars = new ArrayList<Car>();
            query = "Select * from car WHERE carReqId = " + carReqId;



		    Cursor cursor = database.rawQuery(query, null);

		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
                cars.add(toCar(cursor));
			    cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return cars;
		  }

	  
	  /**
	   * Returns cars whose favorie flag is exactly 1; with no ORDER BY, the row order is left to
	   * SQLite.
	   */
	  public List<Car> getFavorites(){
		  List<Car> cars = new ArrayList<Car>();

		    String query = "Select * from car Where favorie = 1;";
		    Cursor cursor = database.rawQuery(query, null);

		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
                cars.add(toCar(cursor));
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return cars;
	  }
	  
	  /**
	   * Returns the last row the cursor yields; with an empty table it returns a new ConfigEntry
	   * with id 0, null dates and carReqInterval 0.
	   */
	  public ConfigEntry getConfiguration(){
		  ConfigEntry configuration = new ConfigEntry();
		  
		  Cursor cursor = database.query("configuration", configColumns, 
				  null, null, null, null, null);
		  cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		    	configuration = toConfiguration(cursor);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return configuration;
	  }
	  
	  /**
	   * Counts rows by fetching only _id and reading the cursor's row count.
	   */
	  public int countMarques(){
		  Cursor c = database.query("marque", new String[] {"_id"},
				  null, null, null, null, null);
		  int count = c.getCount();
		  c.close();
		  return count;
	  }
	  
	  /**
	   * Maps every request row; an empty table gives an empty list.
	   */
	  public List<CarRequest> getAllRequests(){
		  List<CarRequest> carRequests = new ArrayList<CarRequest>();

		    String query = "Select * from requestTable";
		    Cursor cursor = database.rawQuery(query, null);

		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		    	carRequests.add(toRequest(cursor));
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return carRequests;
	  }
    }
