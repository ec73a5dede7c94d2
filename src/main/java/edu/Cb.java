/*
 * One-method callback interface that takes no arguments and returns nothing.
 */
package edu;

/**
 * 回调接口
 */
public interface Cb {
	void callback();
}
