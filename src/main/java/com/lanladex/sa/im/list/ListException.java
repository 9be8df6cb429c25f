package com.lanladex.sa.im.list;

/**
 * Checked exception the list helpers throw when a size or piece count is not positive.
 */
public class ListException extends Exception {
	
	private static final long serialVersionUID = 72477469587075235L;
	
	/**
	 * The constructor for the ListException.
	 */
	public ListException(String message) {
		super(message);
	}

	/**
	 * The constructor for the ListException.
	 */
	public ListException(Throwable t) {
		super(t);
	}

	/**
	 * The constructor for the ListException.
	 */
	public ListException(String message, Throwable t) {
		super(message, t);
	}
}
