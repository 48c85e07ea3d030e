package com.brirovio.sayarati;

import com.brirovio.sayarati.carstore.Car;

import java.util.Comparator;

/**
 * Ordering used by the TreeSet in CarsByModelTask to drop duplicate cars.
 */
class CarComparator implements Comparator<Car> {

    final CarsByModelTask task;

    CarComparator(CarsByModelTask task) {
        this.task = task;
    }

    // Only equal cars count as the same; any other pair is ordered after.
    @Override
    public int compare(Car c1, Car c2) {

        return c1.equals(c2) ? 0 : 1;
    }

}
