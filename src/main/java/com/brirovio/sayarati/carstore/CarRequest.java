/*
 * Holds one saved car search (brand, model, price range, year range and device id) with Gson
 * serialization keys. The accept-null-price choice is kept twice, as a boolean and as an int flag,
 * and each setter updates the other field.
 */
package com.brirovio.sayarati.carstore;

import com.google.gson.annotations.SerializedName;

public class CarRequest {

    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("acceptNullPrice")
    private boolean acceptNullPrice;

    private int rank;
    @SerializedName("idServer")
    private int idServer;
    private String note;

    /**
     * Prices are boxed Doubles, so a bound that is never set stays null, while the int year bounds
     * default to 0.
     */
    @SerializedName("minPrice")
    private Double minPrice;
    @SerializedName("maxPrice")
    private Double maxPrice;
    @SerializedName("carMarque")
    private String carMarque;
    @SerializedName("carModel")
    private String carModel;

    @SerializedName("minYear")
    private int minYear;
    @SerializedName("maxYear")
    private int maxYear;

    public void setMinPrice(Double minPrice) {
        this.minPrice = minPrice;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    /**
     * Keeps acceptNullFlag in step with the boolean: true stores 1 and false stores 0.
     */
    public void setAcceptNullPrice(boolean acceptNullPrice) {
        this.acceptNullPrice = acceptNullPrice;
        if( this.acceptNullPrice) {
            this.acceptNullFlag = 1;
        }
        else this.acceptNullFlag = 0;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }

    public void setMaxPrice(Double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setCarMarque(String carMarque) {
        this.carMarque = carMarque;
    }

    public String getCarMarque() {
        return carMarque;
    }

    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Double getMinPrice() {
        return minPrice ;
    }

    public void setIdServer(int idServer) {
        this.idServer = idServer;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Double getMaxPrice() {
        return maxPrice;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getMinYear() {
        return minYear;
    }

    /**
     * Carries no SerializedName, so Gson uses the field name itself as the key.
     */
    private int acceptNullFlag;

    /**
     * Any positive value counts as true; for example, 2 sets the boolean to true while the flag
     * keeps the value 2, and 0 or a negative value gives false.
     */
    public void setAcceptNullFlag(int acceptNullFlag) {
        this.acceptNullFlag = acceptNullFlag;
        if( this.acceptNullFlag > 0) {
            this.acceptNullPrice = true;
        }
        else this.acceptNullPrice = false;
    }

    public int getMaxYear() {
        return maxYear;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getIdServer() {
        return idServer;
    }

    public int getRank() {
        return rank;
    }

    public String getNote() {
        return note;
    }

    /**
     * Answers from acceptNullFlag, not from the acceptNullPrice field.
     */
    public boolean isAcceptNullPrice()
    {        if( this.acceptNullFlag > 0) return true;        else return false;    }

    public int getAcceptNullFlag() {
        return acceptNullFlag;    }
}
