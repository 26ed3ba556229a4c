/*
 * Keeps outgoing guaranteed messages, numbered in order, until the server acknowledges them, and
 * resends the unacknowledged ones whenever a connection is attached. Element i of the vector holds
 * sequence ackLow + i; acknowledge drops elements from the front, and sendCursor marks where the
 * next resend starts. readAckSeq separately tracks the next incoming sequence, which the channel
 * reports in handshakes and heartbeats. The methods that change this state are synchronized on the
 * queue.
 */
package com.fenrero.android.network.clientchannel.internal;

import static com.google.common.base.Preconditions.checkNotNull;

import com.fenrero.android.protocol.message.DataMessage;

import java.util.Vector;

/**
 * A thread safe structure describing the messages queue to send or to 
 * delete (in order to assure reliable delivery in both sides).
 */
public final class GuaranteedDeliveryQueue implements GuaranteedQueue {
  private final Vector<DataMessage> messages;
  private boolean connected;
  /**
   * Next incoming guaranteed sequence expected from the server, sent in CONNECT and heartbeat
   * messages.
   */
  private long readAckSeq;
  private long nextSeq;
  /**
   * Sequence of the first element still held; all lower sequences have been acknowledged and
   * removed.
   */
  private long ackLow;
  private long ackHigh;
  /**
   * First sequence the next attach considers resending; it never stays below ackHigh after an
   * acknowledge.
   */
  private long sendCursor;
  private Connection connection;

  public GuaranteedDeliveryQueue() {
    this.messages = new Vector<DataMessage>(10);
    this.readAckSeq = 1;
    this.nextSeq = 1;
    this.ackLow = 1;
    this.ackHigh = 1;
    this.sendCursor = 1;
    this.connected = false;
  }

  @Override
  public final void enqueue(DataMessage aMessage) {
    checkNotNull(aMessage, "aMessage cannot be null");
    append(aMessage);
  }

  private synchronized void append(DataMessage message) {
    checkNotNull(message);
    message.setSequence(nextSeq);
    messages.add(message);
    nextSeq++;
    // While attached, a new message is sent at once; otherwise it waits in the vector for the next
    // attach.
    if (connected) {
      connection.send(message);
    }
  }

  @Override
  public final synchronized void attach(Connection aConnection) {
    checkNotNull(aConnection, "aConnection cannot be null");
    this.connection=aConnection;
    // Replays every held message from sendCursor up to nextSeq - 1, skipping expired ones. Because
    // append uses the same lock, no message is appended between this replay and connected becoming
    // true.
    for (DataMessage mes = nextPending(); mes != null; mes = nextPending()) {
      this.connection.send(mes);
    }
    connected = true;
  }

  @Override
  public final synchronized void detach() {
    this.connected = false;
  }

  private synchronized DataMessage nextPending() {
    DataMessage result = null;
    // Loops past expired entries, which peekAt returns as null, so the result is the next live
    // message or null at the end.
    while ((result == null) && (sendCursor < nextSeq)) {
      result = peekAt(sendCursor++);
    }
    return result;
  }

  /**
   * Returns the message with the given sequence, or null when its TTL has expired.
   */
  private synchronized DataMessage peekAt(long aSeq) {
    long now = System.currentTimeMillis();

    // Position comes from the sequence offset: with ackLow 5, sequence 7 is at index 2.
    int index = (int) (aSeq - ackLow);
    DataMessage result = messages.elementAt(index);
    if ((result != null) && (result.getSequence() != aSeq)) {
      throw new RuntimeException("Queue inconsistency");
    } else if ((result == null) || ((result.getTtl() <= 0) || ((result.getTimestamp() + result.getTtl()) >= now))) {
      return result;
    }
    return null;
  }

  @Override
  public final void markSent(long aSeq) {
    // Used on READY without reset: drops acknowledged messages, then points the resend at the
    // server's ack so the next attach starts there.
    acknowledge(aSeq);
    this.sendCursor = aSeq;
  }

  @Override
  public final synchronized void acknowledge(long aSeq) {
    // The ack is the first sequence the server has not received, from ackLow to nextSeq inclusive.
    // With ackLow 3 and ack 6, sequences 3, 4 and 5 are removed and ackLow becomes 6.
    if ((aSeq < ackLow) || (aSeq > nextSeq)) {
      throw new RuntimeException(String.format("Queue consistency problem with ack=%s, upFirst=%s, upLast=%s", aSeq, ackLow, nextSeq));
    }
    long myUpFirst = ackLow;
    ackHigh = aSeq;
    ackLow = aSeq;
    int cpt = 0;
    while (cpt < (aSeq - myUpFirst)) {
      messages.removeElementAt(0);
      cpt++;
    }
    if (sendCursor < ackHigh) {
      sendCursor = ackHigh;
    }
  }

  @Override
  public final long getReadAckSeq() {
    return this.readAckSeq;
  }

  @Override
  public final synchronized void reset(long aFirst, long aReadAckSeq) {
    this.nextSeq = aFirst;
    this.ackHigh = aFirst;
    this.ackLow = aFirst;
    this.readAckSeq = aReadAckSeq;
    this.messages.clear();
    this.sendCursor = aFirst;
  }

  @Override
  public final synchronized void setReadAckSeq(long aSeq) {
    // Stores the next expected sequence, one past the message just read.
    this.readAckSeq = (aSeq + 1);
  }
}
