/*
 * Composite MessageFactory that hands a class to the first factory in its array that supports it.
 */
package com.alvatia.public_classes;

public final class MessageFactoryRegistry implements MessageFactory {

  public MessageFactory[] factories;

  @Override
  public final MessageSchema create(Class c) {
    for (MessageFactory factory : factories) {
      if (factory.supports(c)) {
        return factory.create(c);
      }
    }
    // With no match TagValidator.fail is called; null comes back only if that call returns
    // normally.
    TagValidator.fail("No factory is available for message type: " + c.getName());
    return null;
  }

  @Override
  public final boolean supports(Class c) {
    for (MessageFactory factory : factories) {
      if (factory.supports(c)) {
        return true;
      }
    }
    return false;
  }
}
