package com.alvatia.public_classes;

/**
 * Callback2 variant that receives a RequestInfo for each request and returns an int.
 */
public interface ResultListener extends Callback2
{
    int onResult(RequestInfo requestInfo);
}
