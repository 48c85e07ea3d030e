package com.brirovio.sayarati.carstore;

/**
 * Price range and car count of one model, all kept as strings. The cover-picture list fills the
 * make, the model name and the asset paths of its big and small pictures.
 */
public class ModelSummary {
	public String mark;
	public String modelName;
	public String bigPicture;
	public String smallPicture;
	public String minPrice;
	public String maxPrice;
	public String carCount;
}
