package com.solmeza.multi.nativedatabase;

/**
 * Version of the protocol library, filled in by the library.
 */
public class ProtocolVersion {

	public int major;
	public int minor;
	public int revision;
}
