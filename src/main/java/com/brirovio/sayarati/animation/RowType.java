/*
 * The four row layouts; BigRightRowAdapter reports BIG_RIGHT's ordinal as its view type.
 */
package com.brirovio.sayarati.animation;

public enum RowType {
    ALL_SMALL, BIG_LEFT, BIG_RIGHT, BIG_MIDDLE;
}
