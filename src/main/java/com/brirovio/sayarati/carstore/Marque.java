/*
 * Holds one marque row. CarDao fills smallImage and bigImage by decoding stored blobs, while the
 * buffer and byte-array fields carry image data to be written, and on insert the byte arrays
 * override the buffers.
 */
package com.brirovio.sayarati.carstore;

import android.graphics.Bitmap;

import java.util.Date;

import org.apache.http.util.ByteArrayBuffer;

public class Marque {
	public int serverId;
	public int marqueOrder;
	public String modeleName;
	public String marqueName;
	public Bitmap smallImage;
	public ByteArrayBuffer smallImageBuffer;
	public byte[] smallImageBytes;
	public Bitmap bigImage;
	public ByteArrayBuffer bigImageBuffer;
	public byte[] bigImageBytes;
	public int version;
	public String date;
	public int isPremium;
	public int isConcessionnaire;
	public int carsCount;
	public boolean selected;
	public Date updateDate;
	public String minPrice;
	public String maxPrice;
}
