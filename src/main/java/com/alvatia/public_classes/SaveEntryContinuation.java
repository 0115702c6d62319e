/*
 * Suspend lambda that appends one AllSensorsData entry to a JSON list file held by FileCache and
 * then clears the entry. Variant 0 works on the sensorDataFiles pair under sensorDataLock, and any
 * other variant uses the alternate pair and lock. invoke builds a fresh copy through create and
 * runs invokeSuspend with Unit. invokeSuspend does all its work synchronously and returns Unit on
 * every path.
 */
package com.alvatia.public_classes;

import java.io.File;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class SaveEntryContinuation extends SuspendLambda2 implements Function2<Object, Object, Object> {
   /**
    * 0 selects the primary files and lock. create turns any other value into 1, which behaves the
    * same as any nonzero value.
    */
   public final int variant;
   /**
    * The same object is handed to every copy made by create, so clearing it after a successful
    * write is visible to whoever built this lambda.
    */
   public final AllSensorsData entry;

   public SaveEntryContinuation(AllSensorsData entry, Continuation context, int variant) {
      // Arity 2 matches Function2, and context is the continuation passed to the superclass.
      super(2, context);
      this.variant = variant;
      this.entry = entry;
   }

   @Override
   public final Continuation create(Object value, Continuation context) {
      switch (variant){
         case 0:
            return new SaveEntryContinuation(entry, context,0);
         default:
            return new SaveEntryContinuation(entry, context,1);
      }
   }

   @Override
   public final Object invoke(Object pO, Object continuationO) {
      Unit u1;

      switch (variant){
         case 0:
               u1 = Unit.INSTANCE;

            return ((SaveEntryContinuation)create(pO, (Continuation)continuationO)).invokeSuspend(u1);

         default:

               u1 = Unit.INSTANCE;

            return ((SaveEntryContinuation)create(pO, (Continuation)continuationO)).invokeSuspend(u1);

      }
   }

   @Override
   public final Object invokeSuspend(Object p0) {
      switch (variant){
         case 0:
            ExceptionHelper.throwOnFailure(p0);
               Object primaryLock = FileCache.sensorDataLock;
               AllSensorsData primaryEntry = this.entry;
               // Holding the lock across read, append and write keeps two saves of the same
               // variant from interleaving and losing an entry; the other variant uses its own
               // lock and can run at the same time.
               synchronized(primaryLock){
                  File nextFile;

                  // nextFile is the second file when both getFirst() calls return the same File
                  // object, and the first file otherwise.
                  if ((File) FileCache.sensorDataFiles().getFirst() == FileCache.sensorDataFiles().getFirst()) {
                     nextFile = (File) FileCache.sensorDataFiles().getSecond();
                  } else {
                     nextFile = (File) FileCache.sensorDataFiles().getFirst();
                  }
                  java.lang.reflect.Type type = FileCache.listType;

                  String jsonData = "";

                  try {
                     // Reads the whole list, appends the entry and reverses the list before
                     // writing it. Example: a file holding [A, B] plus C is written as [C, B, A],
                     // and a later save of D writes [D, A, B, C].
                     List entries = FileCache.readList(nextFile, type);
                     entries.add(primaryEntry);
                     Collections.reverse(entries);
                     jsonData = FileCache.gson.toJson(entries);
                     jsonData.getClass();

                     FilesKt.writeText(nextFile, jsonData, Charsets.UTF_8);

                     // Clearing only after writeText succeeds means a failed save leaves the
                     // entry's data in place.
                     primaryEntry.clear();
                  } catch (Exception e) {
                     e.getMessage();
                     FileCache.discardFile(nextFile);
                  }

                  Unit result = Unit.INSTANCE;

                  return result;
               }

         default:
            // Same steps as variant 0, on the alternate file pair under alternateSensorDataLock.
            ExceptionHelper.throwOnFailure(p0);
            Object secondaryLock = FileCache.alternateSensorDataLock;
            AllSensorsData secondaryEntry = this.entry;
            synchronized(secondaryLock){
               File nextFile;

               if ((File) FileCache.alternateSensorDataFiles().getFirst() == FileCache.alternateSensorDataFiles().getFirst()) {
                  nextFile = (File) FileCache.alternateSensorDataFiles().getSecond();
               } else {
                  nextFile = (File) FileCache.alternateSensorDataFiles().getFirst();
               }

               java.lang.reflect.Type type = FileCache.listType;

               String jsonData = "";

               try {
                  List entries = FileCache.readList(nextFile, type);
                  entries.add(secondaryEntry);
                  Collections.reverse(entries);
                  jsonData = FileCache.gson.toJson(entries);

                  jsonData.getClass();
                  FilesKt.writeText(nextFile, jsonData, Charsets.UTF_8);

                  secondaryEntry.clear();
               } catch (Exception e) {
                  e.getMessage();
                  FileCache.discardFile(nextFile);
               }

               Unit result = Unit.INSTANCE;

               return result;
            }

         
      }

   }
}
