/*
 * Creates the ingestion API once, on the first read of api, from DependencyProvider kind 14; later
 * reads return the same object.
 */
package com.alvatia.public_classes

object RetroFitInstance {
    val api: IngestionApi by lazy { DependencyProvider(14).invoke() as IngestionApi }
}
