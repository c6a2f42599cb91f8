/*
 * Supplies a user profile for an account; it is called on a background thread.
 */
package com.library.cache;

public interface QUserProcess {

    public QUser process(String account);

}
