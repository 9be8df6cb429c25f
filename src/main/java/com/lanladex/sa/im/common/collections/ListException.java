/*
 * Checked exception carrying a message, a cause or both; ListUtils.batch and split throw it when
 * their size argument is zero or less.
 */
package com.lanladex.sa.im.common.collections;

public class ListException extends Exception {
	
	private static final long serialVersionUID = 72477469587075235L;

	public ListException(String message) {
		super(message);
	}

	public ListException(Throwable cause) {
		super(cause);
	}

	public ListException(String message, Throwable cause) {
		super(message, cause);
	}
}
