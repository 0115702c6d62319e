/*
 * Reads, transforms and writes back stored data. updateDataStore loads the current value from a
 * ResultRepository, runs the transform in the given coroutine context and stores the result only
 * when it changed. writeDataFile serializes a value into the FileDataStore's file and syncs it to
 * the device.
 */
package com.alvatia.public_classes

import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlin.coroutines.CoroutineContext

//data store functions
object DataStoreLambda {
    suspend fun updateDataStore(
        dataStore: ResultRepository, context: CoroutineContext, transform: DataTransform
    ): Any? {
        val currentData = ResultRepository.load(dataStore, true)
        val newFile = CoroutineLauncher.runWithContext(context, ContinuationRunner(transform, currentData, null, 7))

        // The hash recorded at load time must still match, or the value was changed in place and
        // the update is refused with null. A null value counts as hash 0.
        return if ((currentData.value?.hashCode() ?: 0) == currentData.valueHash) {
            // The data is only stored again when the transform returned a different value.
            if (currentData.value != newFile) {
                dataStore.store(newFile, true)
            }
            newFile
        }else {
            Logger2.fail("Data in DataStore was mutated but DataStore is only compatible with Immutable types.")
            null
        }
    }

    suspend fun <T : Any?> writeDataFile(fileStore: FileDataStore, newC: T) {
        val file = fileStore.file
        try {
            io.sentry.config.a.f(FileOutputStream(file), file).use { stream ->
                fileStore.serializer.writeTo(newC, NonClosingOutputStream(stream))
                /*
                 * Forces the stream's bytes to be written to the device.
                 */
                stream.fd.sync()
            }
        } catch (e: FileNotFoundException) {
            // The parent directory is passed along so the rethrown error can name where the file
            // was expected.
            throw HashUtils.wrapFileNotFound(file.parent, e)
        }
    }
}
