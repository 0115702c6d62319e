package com.alvatia.public_classes;

public abstract class JsonOptions {
    /**
     * Built once when the class loads, from these four names in this order.
     */
    public static final LoadingDialog NAMES = LoadingDialog.of("nm", "ind", "ks", "hd");
}
