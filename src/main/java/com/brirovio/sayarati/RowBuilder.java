package com.brirovio.sayarati;

import com.brirovio.sayarati.carstore.Marque;
import com.brirovio.sayarati.carstore.SearchFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits marques into premium and other ones, then builds SearchFilter rows from them. Items must
 * be Marque objects, because the constructor takes a raw List.
 */
public class RowBuilder {
    private List<Marque> items;
    final MainActivity activity;
    private List<SearchFilter> rows;
    private List<SearchFilter> overflowRows;

    public RowBuilder(MainActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Get created rows built in buildRows() method
     *
     * @return List<SearchFilter>
     */
    public List<SearchFilter> getRows() {
        return rows;
    }

    public List<SearchFilter> getOverflowRows() {
        return overflowRows;
    }

    /**
     * Build one row per premium marque, then rows of four other marques
     *
     * @return RowBuilder
     */
    public RowBuilder buildRows() {

        // Both lists are rebuilt on each call. With null or empty items they stay empty.
        rows = new ArrayList<SearchFilter>();
        overflowRows = new ArrayList<SearchFilter>();
        if (items != null && items.size() > 0) {

            List<Marque> premium = new ArrayList<Marque>();
            List<Marque> others = new ArrayList<Marque>();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isPremium == 1) {
                    premium.add(items.get(i));
                } else {
                    others.add(items.get(i));
                }
            }
            SearchFilter filter;
            int j = 0;
            int r = 0;
            // Premium marques are walked from last to first, and pageIndex is the premium index.
            // Each row takes the next four other marques only when four remain, yet j advances by
            // 4 even when a row got none.
            for (int i = premium.size() - 1; i >= 0; i--) {
                filter = new SearchFilter();
                filter.concessionOnly = true;
                filter.kilometrageFilter = premium.get(i);
                filter.pageIndex = i;
                // Example with 11 others: the first row takes others 0 to 3 (yearFilter=0 ...
                // marqueFilter=3), the second takes 4 to 7, and j ends at 8.
                if (others.size() - (j + 4) >= 0) {
                    filter.marqueFilter = others.get(j + 3);
                    filter.modelFilter = others.get(j + 2);
                    filter.priceFilter = others.get(j + 1);
                    filter.yearFilter = others.get(j);
                }
                r++;
                j += 4;
                rows.add(filter);

            }

            // Overflow rows continue from j in groups of four until 15 rows in total. Leftovers
            // fewer than four are dropped, so with 11 others and j=8 no overflow row is made.
            if (r <= 14) { //overflow
                for (; j <= others.size(); j += 4) {
                    if (others.size() - (j + 4) >= 0 && r <= 14) {
                        filter = new SearchFilter();
                        // For overflow rows, pageIndex is the offset of the group's first marque.
                        filter.pageIndex = j;
                        filter.concessionOnly=false;
                        filter.marqueFilter = others.get(j + 3);
                        filter.modelFilter = others.get(j + 2);
                        filter.priceFilter = others.get(j + 1);
                        filter.yearFilter = others.get(j);
                        overflowRows.add(filter);
                        r++;
                    }
                }
            }


        }
        return this;
    }
}
