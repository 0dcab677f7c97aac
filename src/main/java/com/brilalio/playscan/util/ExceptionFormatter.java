/*
 * Builds a one-line summary of a Throwable from its message, its cause's toString and its top
 * stack frame, joined by " : ", returning an empty string for null.
 */
package com.brilalio.playscan.util;

public class ExceptionFormatter {

	public static String formatThrowable(Throwable throwable) {
		StringBuilder errorMessage = new StringBuilder(256);

		if (throwable != null) {
			if (throwable.getMessage() != null
					&& throwable.getMessage().length() > 0) {
				errorMessage.append(throwable.getMessage() + " : ");
			}

			if (throwable.getCause() != null) {
				errorMessage.append(throwable.getCause().toString() + " : ");
			}

			StackTraceElement[] stackTrace = throwable.getStackTrace();
			if (stackTrace != null && stackTrace.length > 0) {
				// Only the innermost frame is used, printed as "class - method - line".
				errorMessage.append(stackTrace[0].getClassName() + " - "
						+ stackTrace[0].getMethodName() + " - "
						+ stackTrace[0].getLineNumber());
			}
		}

		return errorMessage.toString();
	}
}
