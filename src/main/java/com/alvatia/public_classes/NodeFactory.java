package com.alvatia.public_classes;

public interface NodeFactory extends DataFlow {
  /**
   * An implementation derives a new DataFlow from a parent continuation. The factory is itself
   * also a DataFlow.
   */
  DataFlow forkAt(ContinuationBase parent, int i, DispatchContext context);
}
