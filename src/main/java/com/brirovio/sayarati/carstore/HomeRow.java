package com.brirovio.sayarati.carstore;

/**
 * One home-screen row of marques. Public mutable fields with no constructor, so a new instance
 * starts at page 0, with every marque null and concessionOnly false.
 */
public class HomeRow {
    public int pageIndex;
    public Marque firstMarque;
    public Marque secondMarque;
    public Marque fourthMarque;
    public Marque bigMarque;
    public Marque thirdMarque;
    public boolean concessionOnly;
}
