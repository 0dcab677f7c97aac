/*
 * Converts hex strings to byte arrays, and splits hex text into colon-separated pairs.
 */
package com.briraro.releveCompteur.util;

import android.util.Log;

public class HexUtils {

	public static byte[] hexToBytes(String hex) {
		byte[] res = new byte[hex.length() / 2];
		char[] hexes = hex.toUpperCase().toCharArray();
		try {

			int i = 0, n = 0;
			while (n < hexes.length) {
				// A parse error, such as a non-hex character or an odd trailing character, ends
				// the loop. The array keeps the bytes already parsed and zeros after them. For
				// example, "0aFF" gives {10, -1}.
				String pair = "" + String.valueOf(hexes[n]) + String.valueOf(hexes[n + 1]);
				res[i++] = (byte) Integer.parseInt(pair, 16);
				n += 2;
			}
		} catch (Exception e) {

			Log.e("TraceBriraro", "error : " + e.getMessage());
		}
		return res;
	}

	public static String insertColons(String str) {
		String result = "";
		int i = 0;
		// The input is expected to have an even length. For example, "A1B2" becomes "A1:B2".
		while (i < str.length()) {
			result += str.substring(i, i + 2) + ":";
			i += 2;
		}
		if (result.length() > 0)
			result = result.substring(0, result.length() - 1);
		return result;
	}

}
