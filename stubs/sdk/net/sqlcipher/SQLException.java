// Working replacement for SQLCipher for Android's net.sqlcipher.SQLException: thrown when the
// database (plain Android SQLite underneath) cannot be opened.
package net.sqlcipher;

public class SQLException extends RuntimeException {
	public SQLException(String message, Throwable cause) {
		super(message, cause);
	}
}
