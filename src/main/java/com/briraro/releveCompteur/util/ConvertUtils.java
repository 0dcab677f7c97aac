/*
 * Formats numbers as plain decimal strings with a '.' separator, and formats dates with a pattern
 * the caller supplies.
 */
package com.briraro.releveCompteur.util;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConvertUtils {
	/** format numbers (double or int) in a proper way **/
	public static String formatNumber(int numberOfDecimals, double value) {
		DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
		df.setGroupingUsed(false);
		// Allowing up to 100 fraction digits keeps the fraction from being rounded. For example,
		// 3.5 with two decimals gives "3.50", and with zero decimals gives "3.5".
		df.setMaximumFractionDigits(100);
		if (numberOfDecimals > 0)
			df.setMinimumFractionDigits(numberOfDecimals);

		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);
		return df.format(value);
	}

	public static String formatDate(Date date, String format) {
		String result = null;
		// If the pattern is invalid or formatting fails, the exception is caught here and null is
		// returned.
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(format);
			result = dateFormat.format(date);
		} catch (Exception e) {
			Log.e("ConvertUtils", "{stringToDateTime} Exception occured, returning null. ");
		} // end try
		return result;

	}

}
