/*
 * Binds three native methods to the Ultrasonic library, which is loaded once when the class
 * initializes.
 */
package com.norlerix.sonic;

public class SonicLib {
	static{
		System.loadLibrary("Ultrasonic");
	}
	
	public static native void push(short[] samples);
	
	public static native void initLib();
	
	public static native int getData();
}
