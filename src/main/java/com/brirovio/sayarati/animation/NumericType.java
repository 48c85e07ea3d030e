package com.brirovio.sayarati.animation;

/**
 * The Number types a RangeSeekBar range can have: the app's bars are all Integer ranges. toNumber
 * gives back exactly the boxed type of the range, because the listeners take that type.
 */
enum NumericType {
    INTEGER;

    static <E extends Number> NumericType fromNumber(E value) throws IllegalArgumentException {
        if (value instanceof Integer) {
            return INTEGER;
        }
        throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
    }

    Number toNumber(double value) {
        return (int) value;
    }
}
