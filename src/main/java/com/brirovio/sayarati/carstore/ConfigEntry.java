/*
 * Holds one configuration row; parsedConfigDate is filled only when configDate is non-empty.
 */
package com.brirovio.sayarati.carstore;

import java.util.Date;

public class ConfigEntry {
	public int id;
	public String configDate;
	public Date parsedConfigDate;
	public int carReqInterval;
}
