package com.brirovio.sayarati;

import android.text.TextUtils;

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

    // Cars with the same link, date and title are the same ad; the others keep the order in which
    // the task's list holds them.
    @Override
    public int compare(Car c1, Car c2) {

        return Integer.compare(firstIndex(c1), firstIndex(c2));
    }

    private int firstIndex(Car car) {
        for (int i = 0; i < task.cars.size(); i++) {
            Car c = task.cars.get(i);
            if (TextUtils.equals(c.link, car.link) && TextUtils.equals(c.date, car.date)
                    && TextUtils.equals(c.title, car.title))
                return i;
        }
        return -1;
    }

}
