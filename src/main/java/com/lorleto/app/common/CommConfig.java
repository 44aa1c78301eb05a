/*
 * Holds shared default timeout constants for connecting, reading and writing; the connect value is
 * the shorter one.
 */
package com.lorleto.app.common;

/**
 * 常量配置
 */
public class CommConfig {

    public static final int DEFAULT_CONNECT_TIMEOUT = 7000;

    public static final int DEFAULT_READ_TIMEOUT = 15000;

    public static final int DEFAULT_WRITE_TIMEOUT = 15000;



}
