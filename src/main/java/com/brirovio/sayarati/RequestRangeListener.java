/*
 * Mirrors a price range slider into RequestActivity. On each change it shows both ends as
 * formatted prices and stores them in minPrice and maxPrice.
 */
package com.brirovio.sayarati;

import com.brirovio.sayarati.animation.RangeSeekBar;
import com.brirovio.sayarati.animation.RangeSeekBarChangeListener;

class RequestRangeListener implements RangeSeekBarChangeListener<Integer> {

    final RequestActivity activity;

    RequestRangeListener(RequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
        // Both ends are rewritten on every change, even when only one thumb moved, so each label
        // matches its stored value.
        activity.minPriceText.setText(AppUtils.formatPrice(minValue.toString()));
        activity.minPrice = minValue;

        activity.maxPriceText.setText(AppUtils.formatPrice(maxValue.toString()));
        activity.maxPrice = maxValue;

    }
}
