package com.alvatia.public_classes;

/** A presenter that an {@link ActivityPresenterFactory} builds for a secure activity. */
public interface ActivityPresenter {
}
