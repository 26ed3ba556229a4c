/*
 * Receives the file-search result, which may be a null token.
 */
package com.cylevik.device;

public interface TokenCallback{
    void onToken(String token);
}
