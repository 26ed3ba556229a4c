/*
 * Contract for sending a single hit string and returning a boolean result.
 */
package com.google.tagmanager;

interface HitSender {

  boolean sendHit(String hit);
}
