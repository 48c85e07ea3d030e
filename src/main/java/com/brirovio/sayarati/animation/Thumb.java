/*
 * Names the two handles of RangeSeekBar, so it can track which one a touch holds.
 */
package com.brirovio.sayarati.animation;

enum Thumb {MIN, MAX}
