package com.obratix.android.uo.utils;

/**
 * Request signature: MD5 of the data followed by the app key, as the mini-program launcher signs
 * (MPMD5.sign).
 */
public class MD5 extends com.base.minilauncher.MPMD5 {
}
