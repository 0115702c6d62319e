package com.alvatia.public_classes;

/** The view container an {@link ActivityPresenterFactory} hands to the presenter it builds. */
public interface ViewContainer {
}
