/*
 * Holds one static flag, false at start, shared by the whole process.
 */
package com.veltedor.layout;

/**
 * 登录状态: read by every screen that talks to the server, loaded by UserInfor at start.
 */
public class MainRight {
	public static boolean bLoginstate = false;
}
