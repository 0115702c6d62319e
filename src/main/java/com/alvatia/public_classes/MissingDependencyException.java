package com.alvatia.public_classes;

public final class MissingDependencyException extends UnsupportedOperationException {
    public final MissingKey missingKey;

    public MissingDependencyException(MissingKey missingKey) {
        this.missingKey = missingKey;
    }

    @Override
    public final String getMessage() {
        return "Missing ".concat(String.valueOf(this.missingKey));
    }
}
