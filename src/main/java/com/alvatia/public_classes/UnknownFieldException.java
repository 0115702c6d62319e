package com.alvatia.public_classes;

public final class UnknownFieldException extends IndexException {
    public UnknownFieldException(int index) {
        super(StringUtils.appendNumber(index, "An unknown field for index "));
    }
}
