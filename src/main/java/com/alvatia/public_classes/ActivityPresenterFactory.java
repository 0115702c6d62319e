package com.alvatia.public_classes;

import com.calletor.ui.SecureBaseActivity;

/** An interface for creating {@link ActivityPresenter} objects. */
public interface ActivityPresenterFactory {

    /**
     * Builds a presenter for the given activity and its view container.
     */
    ActivityPresenter create(SecureBaseActivity secureBaseActivity, ViewContainer container);
}
