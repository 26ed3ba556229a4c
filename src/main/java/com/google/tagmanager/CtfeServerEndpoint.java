/*
 * Holds the server base address, which starts at a fixed default; setEndpoint replaces it and logs
 * the new value at info level.
 */
package com.google.tagmanager;

class CtfeServerEndpoint {
  private String endpoint = "https://www.googletagmanager.com";

  public CtfeServerEndpoint() {}

  public void setEndpoint(String endpoint) {
    this.endpoint = endpoint;
    Log.i("The Ctfe server endpoint was changed to: " + endpoint);
  }

  public String getEndpoint() {
    return endpoint;
  }
}
