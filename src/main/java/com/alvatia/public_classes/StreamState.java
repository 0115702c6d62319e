/*
 * Two states: IDLE and STREAMING.
 */
package com.alvatia.public_classes;

public enum StreamState {
  IDLE,
  STREAMING,
}
