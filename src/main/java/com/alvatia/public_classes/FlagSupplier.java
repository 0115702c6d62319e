/*
 * A class whose int type selects which of many configuration values zza returns; it also
 * implements several unrelated callbacks. Most zza cases pass a key string and a literal of the
 * returned type to ta4.a or zb4.a and unwrap the result with get(); the rest read a static field
 * of a flag class. i turns a fetched tm4 response into an lp4 message, copying its top-level
 * fields and then every flag of every package according to the flag's declared type. c combines
 * the two int getters of a vm0 into a wm0 with a comparison result, and get hands out a newly made
 * scheduled executor.
 */
package com.alvatia.public_classes;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class FlagSupplier implements fe4, vm0, xm0, sp2, s93, m90{
   /**
    * Chooses the zza branch. The named constants carry 0 to 28 with 14 and 26 absent, and values
    * 14, 25 or above, or below 0 all reach the default branch.
    */
   public final int type;
   /**
    * Shared instances, one per type; since type is the only state, a new FlagSupplier built with
    * the same number behaves exactly like the constant.
    */
   public static final FlagSupplier ATTRIBUTION_MIN_AD_SERVICES_VERSION = new FlagSupplier(0);
   public static final FlagSupplier ATTRIBUTION_URI_SCHEME = new FlagSupplier(1);
   public static final FlagSupplier ATTRIBUTION_URI_PATH = new FlagSupplier(2);
   public static final FlagSupplier ATTRIBUTION_APP_ALLOWLIST = new FlagSupplier(3);
   public static final FlagSupplier ATTRIBUTION_EVENT_PARAMS = new FlagSupplier(4);
   public static final FlagSupplier UPLOAD_MAX_BATCH_SIZE = new FlagSupplier(5);
   public static final FlagSupplier ATTRIBUTION_MAX_RETRY_DELAY_SECONDS = new FlagSupplier(6);
   public static final FlagSupplier ATTRIBUTION_MAX_TRIGGER_URIS_AT_ONCE = new FlagSupplier(7);
   public static final FlagSupplier BUNDLE_FOR_ALL_APPS_ON_BACKGROUNDED = new FlagSupplier(8);
   public static final FlagSupplier ATTRIBUTION_NOTIFY_APP_DELAY_MILLIS = new FlagSupplier(9);
   public static final FlagSupplier CONFIG_VERSION_45769094 = new FlagSupplier(10);
   public static final FlagSupplier ATTRIBUTION_FLAG_11 = new FlagSupplier(11);
   public static final FlagSupplier ATTRIBUTION_FLAG_12 = new FlagSupplier(12);
   public static final FlagSupplier ATTRIBUTION_FLAG_13 = new FlagSupplier(13);
   public static final FlagSupplier ATTRIBUTION_FLAG_15 = new FlagSupplier(15);
   public static final FlagSupplier ATTRIBUTION_FLAG_16 = new FlagSupplier(16);
   public static final FlagSupplier ATTRIBUTION_FLAG_17 = new FlagSupplier(17);
   public static final FlagSupplier ATTRIBUTION_CLIENT2 = new FlagSupplier(18);
   public static final FlagSupplier ATTRIBUTION_ENABLE_TRIGGER_REDACTION = new FlagSupplier(19);
   public static final FlagSupplier ATTRIBUTION_FLAG_20 = new FlagSupplier(20);
   public static final FlagSupplier ATTRIBUTION_FLAG_21 = new FlagSupplier(21);
   public static final FlagSupplier UPLOAD_MAX_EVENTS_PER_DAY = new FlagSupplier(22);
   public static final FlagSupplier ATTRIBUTION_FLAG_23 = new FlagSupplier(23);
   public static final FlagSupplier ATTRIBUTION_FLAG_24 = new FlagSupplier(24);

   public static final FlagSupplier FALLBACK_FLAG_25 = new FlagSupplier(25);
   public static final FlagSupplier FALLBACK_FLAG_27 = new FlagSupplier(27);
   public static final FlagSupplier FALLBACK_FLAG_28 = new FlagSupplier(28);

   public FlagSupplier(int type) {
      this.type = type;
   }

   @Override
   public int a(Context context, String flag, boolean option) {
      return ym0.d(context, flag, option);
   }

   @Override
   public void accept(Object settingsData, Object transformedResponse) {
      yn4 settings = (yn4) settingsData;
      sc3 response = (sc3)transformedResponse;

      int triggerValue = un4.l;
   }

   @Override
   public int b(Context context, String flag) {
      return ym0.a(context, flag);
   }

   @Override
   public wm0 c(Context context, String str, vm0 getterAPI) {
      wm0 result = new wm0();
      result.a = getterAPI.b(context, str);

      int flagA = result.a;

      result.b = getterAPI.a(context, str, true);

      int flagB = result.b;

      int resultEvent = 0;

      // The both-zero test must come first, because 0 >= 0 would otherwise fall into the -1
      // branch.
      if (flagA == 0 && flagB == 0) {
          resultEvent= 0;

      } else if (flagA >= flagB) {
          resultEvent = -1;
      }
      else {
          resultEvent = 1;
      }
      
      result.c = resultEvent;

      return result;
   }


   @Override
   public Object get() {
      Object delegate = oo4.j;
      ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r5.b);
      if (executor instanceof k02) {
         return (k02) executor;
      }
      return new k02(executor);

   }

   @Override
   public Object i(rc3 configValueProvider) {
      tm4 fetchResponse = (tm4) configValueProvider.h();
      
      o84 builder = lp4.z();
      
      String appId = fetchResponse.R;
      builder.b();
      ((lp4) builder.S).A(appId);
      
      String appVersion = fetchResponse.T;
      builder.b();
      ((lp4) builder.S).C(appVersion);

      boolean flagEnabled = fetchResponse.W;
      builder.b();
      ((lp4) builder.S).F(flagEnabled);

      long longValue = fetchResponse.X;
      builder.b();
      ((lp4) builder.S).G(longValue);

      // A null byte array is skipped, so no B call is made. A non-null array is converted whole,
      // from offset 0 for its full length.
      byte[] byteses = fetchResponse.S;
      if (byteses != null) {
         int byteSize = byteses.length;
         y74 byteString = z74.i(byteses, 0, byteSize);
         builder.b();
         ((lp4) builder.S).B(byteString);
      }

      // U must be non-null, because the enhanced for loop throws NullPointerException on a null
      // list; the same holds for each package's S.
      List<rm4> packages = fetchResponse.U;

      for (rm4 configPackage : packages) {
         
         List<an4> configs = configPackage.S;
         
         for (an4 flag : configs) {
            op4 configValue;
            // X decides which an4 field is read and which op4 setter receives it: 1 reads S as a
            // long, 2 reads T as a boolean, 3 reads U as a double, 4 reads V as a String, 5 reads
            // W as bytes. Example: a flag with X=3 and U=0.25 ends with E(0.25) on a builder that
            // was given R through g.
            int flagType = flag.X;
            String flagOption = flag.R;

            switch (flagType) {
               case 1:
                  np4 configValueBuilder = op4.z();
                  configValueBuilder.g(flagOption);
                  switch (flagType) {
                     case 1:
                        long longVal = flag.S;
                        configValueBuilder.b();
                        ((op4) configValueBuilder.S).C(longVal);
                        configValue = (op4) configValueBuilder.d();
                        break;
                     default:
                        Logger2.fail("Not a long type");
                        return null;
                  }
                  break;
               case 2:
                  np4 configValueBuilder2 = op4.z();
                  configValueBuilder2.g(flagOption);

                  switch (flagType) {
                     case 2:
                        boolean boolFlag = flag.T;
                        configValueBuilder2.b();
                        ((op4) configValueBuilder2.S).D(boolFlag);
                        configValue = (op4) configValueBuilder2.d();
                        break;
                     default:
                        Logger2.fail("Not a boolean type");
                        return null;
                  }
                  break;
               case 3:
                  np4 configValueBuilder3 = op4.z();
                  configValueBuilder3.g(flagOption);

                  switch (flagType) {
                     case 3:
                        double doubleFlag = flag.U;
                        configValueBuilder3.b();
                        ((op4) configValueBuilder3.S).E(doubleFlag);
                        configValue = (op4) configValueBuilder3.d();
                        break;
                     default:
                        Logger2.fail("Not a double type");
                        return null;
                  }
                  break;
               case 4:
                  np4 configValueBuilder4 = op4.z();
                  configValueBuilder4.g(flagOption);

                  switch (flagType) {
                     case 4:
                        String strFlag = flag.V;
                        b51.n(strFlag);
                        configValueBuilder4.b();
                        ((op4) configValueBuilder4.S).F(strFlag);
                        configValue = (op4) configValueBuilder4.d();
                        break;
                     default:
                        Logger2.fail("Not a String type");
                        return null;
                  }
                  break;
               case 5:
                  np4 configValueBuilder5 = op4.z();
                  configValueBuilder5.g(flagOption);

                  switch (flagType) {
                     case 5:
                        byte[] bytesFlag = flag.W;
                        b51.n(bytesFlag);
                        y74 byteStringFlag = z74.i(bytesFlag, 0, bytesFlag.length);
                        configValueBuilder5.b();
                        ((op4) configValueBuilder5.S).G(byteStringFlag);
                        configValue = (op4) configValueBuilder5.d();
                        break;
                     default:
                        Logger2.fail("Not a bytes type");
                        return null;
                  }
                  break;
               // Any type outside 1 to 5 calls Logger2.fail and then returns null for the whole
               // conversion, dropping everything already added to the builder, so callers must
               // handle a null result.
               default:
                  Logger2.fail("Unrecognized flag type: " + flagType);
                  return null;
            }

            // Every path that reaches here has assigned configValue, because all the other paths
            // return; each flag is added in list order.
            builder.b();
            ((lp4) builder.S).D(configValue);
         }

         // The package's strings are added after all of its flags. A null array is skipped, and an
         // empty one adds nothing.
         String[] arrayOfString = configPackage.T;

         if (arrayOfString != null) {
            int length = arrayOfString.length;
            int i = 0;
            while (i < length) {
               String string = arrayOfString[i];
               builder.b();
               ((lp4) builder.S).E(string);
               i++;
            }
         }
      }
      // Reached only when every flag of every package had a type from 1 to 5.
      return (lp4) builder.d();
   }

   @Override
   public Object zza() {

      switch (type) {
         case 0:
            List config_string00 = oi4.a;
            sa4.S.get();
            // The long read through ta4.a.p is narrowed with an (int) cast, so a value outside the
            // int range wraps. Types 5, 6, 7, 9 and 22 follow the same pattern with their own keys
            // and literals.
            return Integer.valueOf((int) ((Long) ta4.a.p(26, "measurement.rb.attribution.client.min_ad_services_version", 7L).get()).longValue());
         case 1:
            List config_string01 = oi4.a;
            sa4.S.get();
            return (String) ta4.a.q(60, "measurement.rb.attribution.uri_scheme", "https").get();
         case 2:
            List config_string02 = oi4.a;
            sa4.S.get();
            return (String) ta4.a.q(58, "measurement.rb.attribution.uri_path", "privacy-sandbox/register-app-conversion").get();
         case 3:
            List config_string03 = oi4.a;
            sa4.S.get();
            return (String) ta4.a.q(32, "measurement.rb.attribution.app_allowlist", "").get();
         case 4:
            List config_string04 = oi4.a;
            sa4.S.get();
            return (String) ta4.a.q(13, "measurement.rb.attribution.event_params", "value|currency").get();
         case 5:
            List config_long05 = oi4.a;
            sa4.S.get();
            return Integer.valueOf((int) ((Long) ta4.a.p(75, "measurement.upload.max_batch_size", 65536L).get()).longValue());
         case 6:
            List config_long06 = oi4.a;
            sa4.S.get();
            return Integer.valueOf((int) ((Long) ta4.a.p(54, "measurement.rb.attribution.max_retry_delay_seconds", 16L).get()).longValue());
         case 7:
            List config_long07 = oi4.a;
            sa4.S.get();
            return Integer.valueOf((int) ((Long) ta4.a.p(25, "measurement.rb.attribution.max_trigger_uris_queried_at_once", 0L).get()).longValue());
         case 8:
            List config_boolean08 = oi4.a;
            sa4.S.get();
            // Types 8, 18 and 19 read a boolean key with the literal true, through ta4.a here and
            // through zb4.a for 18 and 19.
            return (Boolean) ta4.a.k(2, "measurement.config.bundle_for_all_apps_on_backgrounded", true).get();
         case 9:
            List config_long09 = oi4.a;
            sa4.S.get();
            return Integer.valueOf((int) ((Long) ta4.a.p(30, "measurement.rb.attribution.notify_app_delay_millis", 3000L).get()).longValue());
         case 10:
            List config_long10 = oi4.a;
            sa4.S.get();
            // Unlike the other long lookups, this value is returned as a Long without narrowing,
            // and its key is numeric rather than dotted.
            return (Long) ta4.a.p(11, "45769094", 3600000L).get();
         case 11:
            List config_core1 = oi4.a;
            // Types 11 to 13, 15 to 17, 20 and 21 take their Boolean from a static field of a flag
            // class instead of a keyed lookup. The cast throws ClassCastException if the nested R
            // object has another type.
            mb4 flags11 = (mb4) lb4.S.R.R;
            return (Boolean)mb4.b.get();
         case 12:
            List config_core2 = oi4.a;
            mb4 flags12 = (mb4) lb4.S.R.R;
            return (Boolean)mb4.c.get();
         case 13:
            List config_core3 = oi4.a;
            rc4 flags13 = (rc4) qc4.S.R.R;
            return (Boolean)rc4.a.get();
         case 15:
            List config_core5 = oi4.a;
            kb4 flags15 = (kb4) jb4.S.R.R;
            return (Boolean)kb4.a.get();
         case 16:
            List config_core6 = oi4.a;
            hc4 flags16 = (hc4) gc4.S.R.R;
            return (Boolean)hc4.a.get();
         case 17:
            List config_core7 = oi4.a;
            lc4 flags17 = (lc4) kc4.S.R.R;
            return (Boolean)lc4.a.get();
         case 18:
            List config_boolean18 = oi4.a;
            yb4.S.get();
            return (Boolean) zb4.a.k(1, "measurement.rb.attribution.client2", true).get();
         case 19:
            List config_boolean19 = oi4.a;
            yb4.S.get();
            return (Boolean) zb4.a.k(7, "measurement.rb.attribution.enable_trigger_redaction", true).get();
         case 20:
            List config_core20 = oi4.a;
            bc4 flags20 = (bc4) ac4.S.R.R;
            return (Boolean)bc4.a.get();
         case 21:
            List config_core21 = oi4.a;
            dc4 flags21 = (dc4) cc4.S.R.R;
            return (Boolean)dc4.b.get();
         case 22:
            List config_long22 = oi4.a;
            sa4.S.get();
            return Integer.valueOf((int) ((Long) ta4.a.p(71, "measurement.upload.max_events_per_day", 100000L).get()).longValue());

         // Types 23 and 24 and the default unbox the static Boolean and box it again with new
         // Boolean, so a null stored there would throw NullPointerException.
         case 23:
            qb4 flags23 = (qb4) pb4.S.R.R;
            boolean fallBackValue = (Boolean)qb4.a.get();

            return new Boolean(fallBackValue);

         case 24:
            vb4 flags24 = (vb4) tb4.S.R.R;
            boolean fallBackValue24 = (Boolean)vb4.a.get();

            return new Boolean(fallBackValue24);
         // Reached by types 14 and 25 and above, and by negative types, so FALLBACK_FLAG_25,
         // FALLBACK_FLAG_27 and FALLBACK_FLAG_28 all return the same jc4.a value.
         default:
            jc4 flagsDefault = (jc4) ic4.S.R.R;
            boolean fallBackValueDefault = (Boolean)jc4.a.get();

            return new Boolean(fallBackValueDefault);
      }

   }
}
