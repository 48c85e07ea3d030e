/*
 * Empty package-private class declaring no fields or methods.
 */
package com.brirovio.sayarati.carstore;

 class Placeholder{
}
