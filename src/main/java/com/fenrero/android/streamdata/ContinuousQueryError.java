/*
 * Holds the query identifier, error code and message of a failed continuous query, filled either
 * by the three-argument constructor or through the setters.
 */
package com.fenrero.android.streamdata;

/**
 * Class helping to collect data about an error of a continuous query.
 *
 */
public class ContinuousQueryError {
	private int identifier;
	private int code;
	private String message; 
	
	public ContinuousQueryError() {
		super();
	}
	public ContinuousQueryError(int identifier, int code, String message) {
		this.identifier = identifier;
		this.code = code ; 
		this.message = message ; 
	}
	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public int getIdentifier() {
		return identifier;
	}
	public void setIdentifier(int identifier) {
		this.identifier = identifier;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * The text breaks the line after the code, so identifier 5, code 2 and message "x" give
	 * "[ContinuousQueryError: identifier: 5 + code: 2", a newline, then " Message: x]".
	 */
	@Override
	public String toString() {
		return new String("[ContinuousQueryError: " + "identifier: " + identifier + " + "
				+ "code: " + getCode() + "\n"
				+ " Message: " + getMessage() + "]");
	}
	
}
