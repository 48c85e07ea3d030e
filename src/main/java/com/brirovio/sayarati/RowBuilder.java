package com.brirovio.sayarati;

import com.brirovio.sayarati.carstore.HomeRow;
import com.brirovio.sayarati.carstore.Marque;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits marques into premium and other ones, then builds HomeRow rows from them. Items must
 * be Marque objects, because the constructor takes a raw List.
 */
public class RowBuilder {
    private List<Marque> items;
    final MainActivity activity;
    private List<HomeRow> rows;
    private List<HomeRow> overflowRows;

    public RowBuilder(MainActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Get created rows built in buildRows() method
     *
     * @return List<HomeRow>
     */
    public List<HomeRow> getRows() {
        return rows;
    }

    public List<HomeRow> getOverflowRows() {
        return overflowRows;
    }

    /**
     * Build one row per premium marque, then rows of four other marques
     *
     * @return RowBuilder
     */
    public RowBuilder buildRows() {

        // Both lists are rebuilt on each call. With null or empty items they stay empty.
        rows = new ArrayList<HomeRow>();
        overflowRows = new ArrayList<HomeRow>();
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
            HomeRow row;
            int j = 0;
            int r = 0;
            // Premium marques are walked from last to first, and pageIndex is the premium index.
            // Each row takes the next four other marques only when four remain, yet j advances by
            // 4 even when a row got none.
            for (int i = premium.size() - 1; i >= 0; i--) {
                row = new HomeRow();
                row.concessionOnly = true;
                row.bigMarque = premium.get(i);
                row.pageIndex = i;
                // Example with 11 others: the first row takes others 0 to 3 (fourthMarque=0 ...
                // firstMarque=3), the second takes 4 to 7, and j ends at 8.
                if (others.size() - (j + 4) >= 0) {
                    row.firstMarque = others.get(j + 3);
                    row.secondMarque = others.get(j + 2);
                    row.thirdMarque = others.get(j + 1);
                    row.fourthMarque = others.get(j);
                }
                r++;
                j += 4;
                rows.add(row);

            }

            // Overflow rows continue from j in groups of four until 15 rows in total. Leftovers
            // fewer than four are dropped, so with 11 others and j=8 no overflow row is made.
            if (r <= 14) { //overflow
                for (; j <= others.size(); j += 4) {
                    if (others.size() - (j + 4) >= 0 && r <= 14) {
                        row = new HomeRow();
                        // For overflow rows, pageIndex is the offset of the group's first marque.
                        row.pageIndex = j;
                        row.concessionOnly=false;
                        row.firstMarque = others.get(j + 3);
                        row.secondMarque = others.get(j + 2);
                        row.thirdMarque = others.get(j + 1);
                        row.fourthMarque = others.get(j);
                        overflowRows.add(row);
                        r++;
                    }
                }
            }


        }
        return this;
    }
}
