package com.alvatia.public_classes;

public abstract class AbstractBinding implements Interceptor2 {
}
