/*
 * Transforming future whose transform step is chosen by kind. Kind 7 expects a List and returns
 * the PayloadEncoder encoding of it wrapped in a PayloadList. Every other kind returns
 * Payloads.DEFAULT after casting the input to ResponseRecord, or to Void for kind 8 and unknown
 * kinds.
 */
package com.alvatia.public_classes;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.Executor;

public final class PayloadTransform extends TransformingFuture {

  public final int kind;

  public PayloadTransform(Executor executor, TransformSource data, ListenableFuture future, int kind) {
    super(executor, data, future);
    this.kind = kind;
  }

  @Override
  public final byte[] transform(Object input) {
    switch (kind) {
      case 1:
        // The cast still checks the input type, so a value of another type throws
        // ClassCastException before the default payload is returned.
        ResponseRecord record1 = (ResponseRecord) input;
        return Payloads.DEFAULT;

      case 2:
        ResponseRecord record2 = (ResponseRecord) input;
        return Payloads.DEFAULT;

      case 3:
        ResponseRecord record3 = (ResponseRecord) input;
        return Payloads.DEFAULT;

      case 4:
        ResponseRecord record4 = (ResponseRecord) input;
        return Payloads.DEFAULT;

      case 5:
        ResponseRecord record5 = (ResponseRecord) input;
        return Payloads.DEFAULT;

      case 6:
        ResponseRecord record6 = (ResponseRecord) input;
        return Payloads.DEFAULT;

      case 7:
        List list = (List) input;
        return PayloadEncoder.encode(new PayloadList(list));

      case 8:
        Void nothing = (Void) input;
        return Payloads.DEFAULT;

      case 0:
        ResponseRecord record0 = (ResponseRecord) input;
        return Payloads.DEFAULT;

      default:
        Void nothingElse = (Void) input;
        return Payloads.DEFAULT;
    }
  }
}
