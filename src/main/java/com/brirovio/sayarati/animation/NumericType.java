package com.brirovio.sayarati.animation;

import java.math.BigDecimal;

/**
 * The Number types a RangeSeekBar range can have. toNumber gives back exactly the boxed type of the
 * range, because the listeners take that type.
 */
enum NumericType {
    LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

    static <E extends Number> NumericType fromNumber(E value) throws IllegalArgumentException {
        if (value instanceof Long) {
            return LONG;
        }
        if (value instanceof Double) {
            return DOUBLE;
        }
        if (value instanceof Integer) {
            return INTEGER;
        }
        if (value instanceof Float) {
            return FLOAT;
        }
        if (value instanceof Short) {
            return SHORT;
        }
        if (value instanceof Byte) {
            return BYTE;
        }
        if (value instanceof BigDecimal) {
            return BIG_DECIMAL;
        }
        throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
    }

    Number toNumber(double value) {
        switch (this) {
            case LONG:
                return (long) value;
            case DOUBLE:
                return value;
            case INTEGER:
                return (int) value;
            case FLOAT:
                return (float) value;
            case SHORT:
                return (short) value;
            case BYTE:
                return (byte) value;
            case BIG_DECIMAL:
                return BigDecimal.valueOf(value);
        }
        throw new InstantiationError("can't convert " + this + " to a Number object");
    }
}
