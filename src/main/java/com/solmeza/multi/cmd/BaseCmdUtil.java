package com.solmeza.multi.cmd;

/**
 * Frame helpers. A frame starts with its command group byte; group 0x08 carries health data and
 * goes over the health characteristic, every other group over the normal one.
 */
public class BaseCmdUtil {

	private static final byte CMD_HEALTH = 0x08;

	/**
	 * Copies as many bytes as both arrays hold; the rest of dst is left as it is.
	 */
	public static void copy(byte[] src, byte[] dst) {
		System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
	}

	public static boolean isHealthCmd(byte[] cmd) {
		return cmd.length > 0 && cmd[0] == CMD_HEALTH;
	}
}
