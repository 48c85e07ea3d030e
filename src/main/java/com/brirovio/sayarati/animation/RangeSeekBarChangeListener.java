/*
 * Callback that RangeSeekBar uses to report its selected min and max values.
 */
package com.brirovio.sayarati.animation;

public interface RangeSeekBarChangeListener<T> {
    void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
}
