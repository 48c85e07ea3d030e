/*
 * Empty package-private class with no fields or methods.
 */
package com.brirovio.sayarati.animation;

class RowPlaceholder {}
