package com.solmeza.multi.nativeprotocol;

/**
 * Called after each setting request of a config sync has been answered.
 */
public interface ISynConfigCallBack {

	void synConfig();
}
