package com.google.tagmanager;

import android.text.TextUtils;

/**
 * Holds the timestamps of a cached resource and its content.
 */
class CachedResource {
  private final long timeStamp;
  private final long lifetime;
  private final long expirationTime;
  /**
   * The only mutable field; it stays null until setContent receives non-blank text.
   */
  private String content;

  long getTimeStamp() {
    return timeStamp;
  }

  long getExpirationTime() {
    return expirationTime;
  }

  CachedResource(long cachedTime, long lifetime, long expirationTime) {
    this.timeStamp = cachedTime;
    this.lifetime = lifetime;
    this.expirationTime = expirationTime;
  }

  String getContent() {
    return content;
  }

  /**
   * Set the content, when the content is not null and the length of the content after trimming of
   * leading and trailing white space is non zero.
   */
  void setContent(String content) {
    // Null or blank input such as "  " leaves the previous content in place.
    if (content != null && !TextUtils.isEmpty(content.trim())) {
      this.content = content;
    }
  }
}
