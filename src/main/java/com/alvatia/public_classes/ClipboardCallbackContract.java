package com.alvatia.public_classes;

public interface ClipboardCallbackContract extends ContentCallbackBase {
}
