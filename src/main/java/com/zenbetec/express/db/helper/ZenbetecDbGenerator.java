/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenbetec.express.db.helper;

public class ZenbetecDbGenerator {}
