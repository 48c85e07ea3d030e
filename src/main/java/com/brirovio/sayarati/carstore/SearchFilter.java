package com.brirovio.sayarati.carstore;

/**
 * Public mutable fields with no constructor, so a new instance starts at page 0, with every filter
 * null and concessionOnly false.
 */
public class SearchFilter {
    public int pageIndex;
    public Marque marqueFilter;
    public Marque modelFilter;
    public Marque yearFilter;
    public Marque kilometrageFilter;
    public Marque priceFilter;
    public boolean concessionOnly;
}
