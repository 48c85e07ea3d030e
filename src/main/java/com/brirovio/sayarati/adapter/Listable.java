/*
 * Empty marker interface that adds no methods or behaviour.
 */
package com.brirovio.sayarati.adapter;

public interface Listable {
}
