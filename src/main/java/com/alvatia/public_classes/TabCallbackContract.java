package com.alvatia.public_classes;

public interface TabCallbackContract extends TabCallbackBase, UnaryFunction {
}
