package com.brirovio.sayarati.carstore;

/**
 * Price range and car count of one model, all kept as strings.
 */
public class ModelSummary {
	public String modelName;
	public String minPrice;
	public String maxPrice;
	public String carCount;
}
