package com.alvatia.public_classes;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Variant 0 appends the entry to the primary cache files under primaryLock. Any other variant uses
 * the secondary files under secondaryLock.
 */
public final class SaveEntryContinuation extends hb3 implements b21 {
   public final int variant;
   public final AllSensorsData entry;

   public SaveEntryContinuation(AllSensorsData entry, l90 context, int variant) {
      super(2, context);
      this.variant = variant;
      this.entry = entry;
   }

   @Override
   public final l90 create(Object value, l90 context) {
      switch (variant){
         case 0:
            return new SaveEntryContinuation(entry, context,0);
         default:
            return new SaveEntryContinuation(entry, context,1);
      }
   }

   @Override
   public final Object invoke(Object pO, Object continuationO) {
      cj3 u1;

      switch (variant){
         case 0:
               u1 = cj3.a;

            // Each call runs on a new copy bound to the given continuation, so this instance's
            // state is never advanced.
            return ((hb3)create(pO, (l90)continuationO)).invokeSuspend(u1);

         default:

               u1 = cj3.a;

            return ((hb3)create(pO, (l90)continuationO)).invokeSuspend(u1);

      }
   }

   @Override
   public final Object invokeSuspend(Object p0) {
      switch (variant){
         case 0:
            td4.t(p0);
               Object primaryLock = FileCache.primaryLock;
               AllSensorsData primaryEntry = this.entry;
               // The lock is held across the whole read, append and write, so two saves to the
               // same file cannot interleave.
               synchronized(primaryLock){
                  File nextFile;

                  if ((File) FileCache.primaryFiles().R == FileCache.primaryFiles().R) {
                     nextFile = (File) FileCache.primaryFiles().S;
                  } else {
                     nextFile = (File) FileCache.primaryFiles().R;
                  }
                  o type = FileCache.listType;

                  String jsonData = "";

                  try {
                     List entries = FileCache.readList(nextFile, type);
                     entries.add(primaryEntry);
                     // The whole list is reversed on every save. Existing [a, b] plus c is written
                     // as [c, b, a].
                     Collections.reverse(entries);
                     jsonData = FileCache.gson.toJson(entries);
                     jsonData.getClass();

                     g51.N(nextFile, jsonData);

                     // The entry is cleared only after the write succeeds. On any failure the file
                     // is reset and the entry keeps its data.
                     primaryEntry.clear();
                  } catch (Exception e) {
                     e.getMessage();
                     FileCache.resetFile(nextFile);
                  }

                  cj3 result = cj3.a;

                  return result;
               }

         default:
            td4.t(p0);
            Object secondaryLock = FileCache.secondaryLock;
            AllSensorsData secondaryEntry = this.entry;
            // Same steps as variant 0, but using the secondary lock and files.
            synchronized(secondaryLock){
               File nextFile;

               if ((File) FileCache.secondaryFiles().R == FileCache.secondaryFiles().R) {
                  nextFile = (File) FileCache.secondaryFiles().S;
               } else {
                  nextFile = (File) FileCache.secondaryFiles().R;
               }

               o type = FileCache.listType;

               String jsonData = "";

               try {
                  List entries = FileCache.readList(nextFile, type);
                  entries.add(secondaryEntry);
                  Collections.reverse(entries);
                  jsonData = FileCache.gson.toJson(entries);

                  jsonData.getClass();
                  g51.N(nextFile, jsonData);

                  secondaryEntry.clear();
               } catch (Exception e) {
                  e.getMessage();
                  FileCache.resetFile(nextFile);
               }

               cj3 result = cj3.a;

               return result;
            }

         
      }

   }
}
