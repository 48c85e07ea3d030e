package com.brirovio.sayarati.carstore;

import android.graphics.Bitmap;

import org.apache.http.util.ByteArrayBuffer;

/**
 * One car ad. The fields carry the car table's column names (see CarDao); id is the local _id and
 * originalId the server's id.
 */
public class Car {
	public int id;
	public int isConcess;
	public String title;
	public String description;
	public Double price;
	public String originalPrice;
	public String date;
	public String originalDate;
	public String imageUrl;
	public String image2Url;
	public String image3Url;
	public String thumbUrl;
	public String userName;
	public String userTel;
	public String userTel2;
	public String userTel3;
	public String link;
	public String adresse;
	public String site;
	public int kilometrage;
	public String energie;
	public String couleur;
	public String moteur;
	public String transmission;
	public String specification;
	public String puissance;
	public String papier;
	public String modele;
	public int originalId;
	public int favorite;
	public int carReqId;
	public Bitmap image;
	public Bitmap image2;
	public Bitmap image3;
	public Bitmap bigImage;
	public ByteArrayBuffer imageBuffer;
	public String year;
}
