/*
 * Holds a settable global debug flag and three fixed connect, read and write timeout values.
 */
package com.sollenia.art.exam;

public class ProConfig {
	public static boolean DEBUG;
	public final static int CONNECT_TIMEOUT = 5000;
	public final static int READ_TIMEOUT = 15000;
	public final static int WRITE_TIMEOUT = 15000;
}
