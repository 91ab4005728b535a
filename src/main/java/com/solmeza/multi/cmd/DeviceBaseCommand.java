package com.solmeza.multi.cmd;

/**
 * Base of the command facade (ProtocolUtils); it holds nothing of its own.
 */
public class DeviceBaseCommand {
}
