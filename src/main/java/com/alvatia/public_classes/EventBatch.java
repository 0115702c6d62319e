/*
 * Implements a protobuf-lite style message carrying a list of EventEntry values plus optional
 * description, time, offset, duration, sequence and code fields. Each setter records field
 * presence by setting a bit in bitField, and each has-method tests that bit. dispatchMethod
 * answers numbered requests for a default instance, a new instance, a builder, schema information
 * or a lazily created parser. The static initializer builds and registers the default instance
 * that newBuilder and the parser start from.
 */
package com.alvatia.public_classes;

import androidx.datastore.preferences.protobuf.Parser;
import androidx.datastore.preferences.protobuf.Internal;
import androidx.datastore.preferences.protobuf.GeneratedMessageLite;
import java.util.List;

public final class EventBatch extends LiteMessageBase {
  /**
   * Volatile so the double-checked creation in dispatchMethod publishes a fully built parser to
   * other threads.
   */
  private static volatile Parser PARSER;
  private static final EventBatch DEFAULT_INSTANCE;
  private long durationMillis_;

  /**
   * Builders start from the shared default instance; the result is cast to MessageBuilder.
   */
  public static MessageBuilder newBuilder() {
    return (MessageBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  /**
   * Starts as the shared empty list and is swapped for a mutable copy by ensureEventsIsMutable
   * before the first change.
   */
  private Internal.ProtobufList events_;
  private long offsetMillis_;
  private long sequence_;

  private long startTimeMillis_;
  private long endTimeMillis_;

  private String description_;

  /**
   * Presence bits: 1 description, 2 start time, 4 end time, 8 code, 16 offset, 32 duration, 64
   * sequence. After setStartTimeMillis and setDurationMillis it holds 2 | 32 = 34, and 34 & 4 is
   * 0, so hasEndTimeMillis is false.
   */
  private int bitField;
  private int code_;

  public final long getStartTimeMillis() {
    return this.startTimeMillis_;
  }

  public final boolean hasEndTimeMillis() {
    return (this.bitField & 4) != 0;
  }

  public final long getEndTimeMillis() {
    return this.endTimeMillis_;
  }

  public final boolean hasCode() {
    return (this.bitField & 8) != 0;
  }

  public final int getCode() {
    return this.code_;
  }

  public final boolean hasDurationMillis() {
    return (this.bitField & 32) != 0;
  }

  public final long getDurationMillis() {
    return this.durationMillis_;
  }

  public final boolean hasSequence() {
    return (this.bitField & 64) != 0;
  }

  public final long getSequence() {
    return this.sequence_;
  }

  /**
   * The index must lie in 0 to size minus 1 of the current list; any other index fails inside the
   * list's set.
   */
  public final void setEvent(int index, EventEntry event) {
    ensureEventsIsMutable();
    events_.set(index, event);
  }

  public final void addEvent(EventEntry event) {
    // Forces a NullPointerException for a null event before the list is copied or changed.
    event.getClass();
    ensureEventsIsMutable();
    events_.add(event);
  }

  public final void addAllEvents(Iterable events) {
    ensureEventsIsMutable();
    // Hands the iterable and the now-mutable list to the inherited addAll.
    addAll(events, events_);
  }

  public final void clearEvents() {
    // Replaces the list instead of clearing it in place, so a list returned earlier by
    // getEventsList keeps its old contents.
    events_ = emptyProtobufList();
  }

  public final void removeEvent(int index) {
    ensureEventsIsMutable();
    events_.remove(index);
  }

  public final void setDescription(String description) {
    // Fails on null before touching bitField, so a rejected call leaves the presence bit unset.
    description.getClass();
    bitField |= 1;
    description_ = description;
  }

  public final void setStartTimeMillis(long value) {
    // Sets the bit even for a value of 0, so hasStartTimeMillis can tell an explicit zero from an
    // unset field.
    bitField |= 2;
    startTimeMillis_ = value;
  }

  public final void setEndTimeMillis(long value) {
    bitField |= 4;
    endTimeMillis_ = value;
  }

  public final void setOffsetMillis(long value) {
    bitField |= 16;
    offsetMillis_ = value;
  }

  public final void setDurationMillis(long value) {
    bitField |= 32;
    durationMillis_ = value;
  }

  @Override
  public final Object dispatchMethod(int method) {
    // Shifts the request number down by one: method 1 gives index 0 (a byte 1), 3 the schema info,
    // 4 a new message, 5 a builder, 6 the default instance and 7 the parser.
    int index = method - 1;
    Object result;
    if (index != 0) {
      if (index != 2) {
        if (index != 3) {
          if (index != 4) {
            if (index != 5) {
              if (index != 6) {
                // Request 2 and any number outside 1 to 7 throw a NullPointerException.
                throw null;
              } else {
                Parser parser = PARSER;
                if (parser == null) {
                  // Second check under the class lock, so concurrent first calls create only one
                  // parser.
                  synchronized (EventBatch.class) {
                    Parser current = PARSER;
                    result = current;
                    if (current == null) {
                      result = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                      PARSER = (Parser) result;
                    }
                  }

                  parser = (Parser) result;
                }

                return parser;
              }
            } else {
              return DEFAULT_INSTANCE;
            }
          } else {
            return new MessageBuilder(DEFAULT_INSTANCE);
          }
        } else {
          return new EventBatch();
        }
      } else {
        // The object list includes EventEntry.class as the element type for the events list.
        Object[] objects = new Object[]{"", "", EventEntry.class, "", "", "", "", "", "", ""};
        return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objects);
      }
    } else {
      return (byte) 1;
    }
  }

  /**
   * Default state: empty shared event list and empty description, with all presence bits clear.
   */
  public EventBatch() {
    events_ = emptyProtobufList();
    description_ = "";
  }

  /**
   * Plain public fields outside bitField, so no has-method reports whether they are set.
   */
  public Object payload;
  public Object tag;

  public EventBatch(Object payload, Object tag) {
    // Runs the no-argument constructor first so events_ and description_ receive their defaults.
    this();
    this.payload = payload;
    this.tag = tag;
  }

  public final void setSequence(long value) {
    bitField |= 64;
    sequence_ = value;
  }

  /**
   * Copy-on-write: the shared empty list is never modified; the first change works on a mutable
   * copy.
   */
  public final void ensureEventsIsMutable() {
    Internal.ProtobufList current = events_;
    if (!current.isModifiable()) {
      events_ = mutableCopy(current);
    }
  }

  public final List getEventsList() {
    // Returns the internal list itself, not a copy, so the caller sees later in-place changes.
    return this.events_;
  }

  public final int getEventsCount() {
    return this.events_.size();
  }

  public final EventEntry getEvent(int index) {
    return (EventEntry) this.events_.get(index);
  }

  public final String getDescription() {
    return this.description_;
  }

  public final boolean hasStartTimeMillis() {
    return (this.bitField & 2) != 0;
  }

  static {
    // Builds the default instance with the no-argument constructor and registers it with
    // GeneratedMessageLite so lookups by class find it.
    EventBatch instance = new EventBatch();
    DEFAULT_INSTANCE = instance;
    GeneratedMessageLite.registerDefaultInstance(EventBatch.class, instance);
  }
}
