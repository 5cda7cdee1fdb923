/*
 * Appends a Modbus CRC16 to a hex string, reading two characters per byte. A trailing odd
 * character is left out of the sum but kept in the returned string.
 */
package com.gallavik.ynt.utils;

/**
 * Modbus RTU 校验：给十六进制报文加上 CRC16（低字节在前）。
 */
public class CRC16M {
	public static String main(String hex) {
		int crc = 0xFFFF;
		for (int i = 0; i + 1 < hex.length(); i += 2) {
			crc ^= Integer.parseInt(hex.substring(i, i + 2), 16);
			for (int b = 0; b < 8; b++) {
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
			}
		}
		return hex + String.format("%02X%02X", crc & 0xFF, (crc >> 8) & 0xFF);
	}
}
