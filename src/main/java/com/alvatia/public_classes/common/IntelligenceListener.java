/*
 * Result callback with one method for a successful IntelligenceResponse and one for an
 * IntelligenceError.
 */
package com.alvatia.public_classes.common;

public interface IntelligenceListener {
    public void onError(IntelligenceError intelligenceError);

    public void onSuccess(IntelligenceResponse intelligenceResponse);
}
