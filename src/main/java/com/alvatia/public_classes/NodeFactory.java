package com.alvatia.public_classes;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;

public interface NodeFactory extends Flow {
  /**
   * An implementation derives a new Flow from a parent continuation. The factory is itself
   * also a Flow.
   */
  Flow forkAt(CoroutineContext parent, int i, BufferOverflow context);
}
