/*
 * Declares a package-private class with no members, state or behavior.
 */
package com.brirovio.sayarati.animation;

class PlaceholderTwo {}
