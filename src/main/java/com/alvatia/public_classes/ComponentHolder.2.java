package com.alvatia.public_classes;

import android.accounts.Account;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calletor.R;
import com.google.android.material.button.MaterialButton;

import io.sentry.android.core.SentryAndroidOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.AbstractQueuedSynchronizer;
import java.util.regex.Pattern;

public class ComponentHolder implements io.sentry.metrics.a {
    public final Object holder;
    public Object sink;
    public Object queue;
    public final Object executor;
    public Object flushState;
    public Object permits;


    public ComponentHolder(String name, Set images, String eventCode) {
        Set uniqueImages = (images == null) ? Collections.emptySet() : Collections.unmodifiableSet(images);

        this.sink = uniqueImages;

        Map<String, Set<String>> extras = Collections.EMPTY_MAP;

        this.holder = name;
        this.executor = eventCode;
        this.flushState = ClientDefaults.DEFAULT;

        HashSet imagesForFlutter = new HashSet<>(uniqueImages);
        Iterator iterator = extras.values().iterator();
        // The extras map is always empty here; any entry is an error.
        if (iterator.hasNext()) {
            throw StringUtils.iteratorError(iterator);
        }

        this.queue = Collections.unmodifiableSet(imagesForFlutter);
    }

    public ComponentHolder(SentryAndroidOptions options, EventClient transport) {
        this.flushState = new AtomicBoolean(false);
        this.permits = new io.sentry.v6(8);

        this.holder = options;
        this.sink = transport;
        this.queue = new ConcurrentLinkedQueue();
        this.executor = new io.sentry.i5(options);
    }

    public ComponentHolder(String colName, ByteSequence ident, MaterialType data, PrefixType group, Integer schemaId) {
        this.holder = colName;
        this.sink = AsciiBytes.toBytes(colName);
        this.queue = ident;
        this.executor = data;
        this.flushState = group;
        this.permits = schemaId;
    }

    public ComponentHolder(Context context) {
        this.sink = "files";
        this.queue = "common";
        this.executor = StorageUris.DEFAULT_ACCOUNT;
        this.flushState = "";
        ReadonlyList operations = ReadonlyListImpl.EMPTY;
        this.permits = new ReadonlyListBuilder(4);
        HashCombiner.checkArgument(context != null, "Context cannot be null");
        this.holder = context.getPackageName();
    }

    public ComponentHolder(ConstraintLayout constraintLayout, MaterialButton dateText, ConstraintLayout monthDateLayout, ImageView calc, TextView deadlineData, TextView calculationDetails, TextView leftDays) {
        this.holder = dateText;
        this.sink = monthDateLayout;
        this.queue = calc;
        this.executor = deadlineData;
        this.flushState = calculationDetails;
        this.permits = leftDays;

    }

    public ComponentHolder(Handler handler, LocationSource locationSource, LocationHolder locationHolder, MultiTypeWrapper permissionManager, MultiTypeWrapper locationMonitor, AttributionTag locationAttributionTag) {
        this.holder = locationAttributionTag;
        this.sink = locationSource;
        this.queue = handler;
        this.executor = locationHolder;
        this.flushState = permissionManager;
        this.permits = locationMonitor;
    }

    public ComponentHolder() {
        final int[] collapsibleActionProviderHeri = new int[]{
                R.drawable.abc_textfield_search_default_mtrl_alpha,
                R.drawable.abc_textfield_default_mtrl_alpha,
                R.drawable.abc_ab_share_pack_mtrl_alpha
        };
        final int[] themeIds = new int[]{
                R.drawable.abc_ic_commit_search_api_mtrl_alpha,
                R.drawable.abc_seekbar_tick_mark_material,
                R.drawable.abc_ic_menu_share_mtrl_alpha,
                R.drawable.abc_ic_menu_copy_mtrl_am_alpha,
                R.drawable.abc_ic_menu_cut_mtrl_alpha,
                R.drawable.abc_ic_menu_selectall_mtrl_alpha,
                R.drawable.abc_ic_menu_paste_mtrl_am_alpha
        };
        final int[] collapsibleActionProviderTint = new int[]{
                R.drawable.abc_textfield_activated_mtrl_alpha,
                R.drawable.abc_textfield_search_activated_mtrl_alpha,
                R.drawable.abc_cab_background_top_mtrl_alpha,
                R.drawable.abc_text_cursor_material,
                R.drawable.abc_text_select_handle_left_mtrl,
                R.drawable.abc_text_select_handle_middle_mtrl,
                R.drawable.abc_text_select_handle_right_mtrl
        };
        final int[] backgroundColorSaverStateControlList = new int[]{
                R.drawable.abc_popup_background_mtrl_mult,
                R.drawable.abc_cab_background_internal_bg,
                R.drawable.abc_menu_hardkey_panel_mtrl_mult
        };
        final int[] mask = new int[]{
                R.drawable.abc_tab_indicator_material,
                R.drawable.abc_textfield_search_material
        };
        final int[] layoutDirectionCards = new int[]{
                R.drawable.abc_btn_check_material,
                R.drawable.abc_btn_radio_material,
                R.drawable.abc_btn_check_material_anim,
                R.drawable.abc_btn_radio_material_anim
        };
        this.holder = collapsibleActionProviderHeri;
        this.sink = themeIds;
        this.queue = collapsibleActionProviderTint;
        this.executor = backgroundColorSaverStateControlList;
        this.flushState = mask;
        this.permits = layoutDirectionCards;
    }

    public static boolean contains(int[] array, int value) {
        boolean found = false;
        for (int id : array) {
            if (id == value) {
                found = true;
                break;
            }
        }
        return found;
    }

    public static ComponentHolder newKey(
            String name,
            ByteSequence ident,
            MaterialType data,
            PrefixType outputPrefixType,
            Integer idRequirement) {
        if (outputPrefixType == PrefixType.RAW) {
            if (idRequirement != null) {
                ErrorLog.fail("Keys with output prefix type raw should not have an id requirement.");
                return null;
            }
        } else {
            if (idRequirement == null) {
                ErrorLog.fail(
                        "Keys with output prefix type different from raw should have an id requirement.");
                return null;
            }
        }
        return new ComponentHolder(name, ident, data, outputPrefixType, idRequirement);
    }



    public static ColorStateList createColorStateListWithEnabledStateProvider(Context context,
                                                                                       int accentColor) {
        final int[][] states = new int[4][];
        final int[] colors = new int[4];
        final int colorControlHighlight = ThemeColors.getThemeColor(context, R.attr.colorControlHighlight);

        final int disabledColor = ThemeColors.getDisabledThemeColor(context, R.attr.colorButtonNormal);

        // Disabled state
        states[0] = ThemeColors.DISABLED_STATE;
        colors[0] = disabledColor;

        states[1] = ThemeColors.PRESSED_STATE;
        colors[1] = ColorMixer.composite(colorControlHighlight, accentColor);

        states[2] = ThemeColors.FOCUSED_STATE;
        colors[2] = ColorMixer.composite(colorControlHighlight, accentColor);

        // Default enabled state
        states[3] = ThemeColors.EMPTY_STATE;
        colors[3] = accentColor;

        return new ColorStateList(states, colors);
    }

    /**
     * Creates a layered star Drawable for a RatingBar, sized by the dimension {@code styleResId}.
     */
    public static LayerDrawable createRatingDrawable(DrawableManager drawableManager, final Context context,
                                                       final int styleResId) {
        // Calculate the size of the drawable to be used
        final int size = context.getResources().getDimensionPixelSize(styleResId);

        final Drawable star48FilledDrawable = drawableManager.getDrawable( context, R.drawable.abc_star_black_48dp);
        final Drawable star48HalfFilledDrawable = drawableManager.getDrawable(context,
                R.drawable.abc_star_half_black_48dp);
        final BitmapDrawable starFilled;
        final BitmapDrawable starSecondary;

        if ((star48FilledDrawable instanceof BitmapDrawable)
                && (star48FilledDrawable.getIntrinsicWidth() == size)
                && (star48FilledDrawable.getIntrinsicHeight() == size)) {
            starFilled = (BitmapDrawable) star48FilledDrawable;
            starSecondary = new BitmapDrawable(starFilled.getBitmap());
        } else {
            final Bitmap starFilledBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            final Canvas starFilledCanvas = new Canvas(starFilledBitmap);
            star48FilledDrawable.setBounds(0, 0, size, size);
            star48FilledDrawable.draw(starFilledCanvas);
            starFilled = new BitmapDrawable(starFilledBitmap);
            starSecondary = new BitmapDrawable(starFilledBitmap);
        }

        starSecondary.setTileModeX(Shader.TileMode.REPEAT);

        final BitmapDrawable starHalfFilled;

        if ((star48HalfFilledDrawable instanceof BitmapDrawable)
                && (star48HalfFilledDrawable.getIntrinsicWidth() == size)
                && (star48HalfFilledDrawable.getIntrinsicHeight() == size)) {
            starHalfFilled = (BitmapDrawable) star48HalfFilledDrawable;
        } else {
            final Bitmap starHalfFilledBitmap = Bitmap.createBitmap(size, size,
                    Bitmap.Config.ARGB_8888);
            final Canvas starHalfFilledCanvas = new Canvas(starHalfFilledBitmap);
            star48HalfFilledDrawable.setBounds(0, 0, size, size);
            star48HalfFilledDrawable.draw(starHalfFilledCanvas);
            starHalfFilled = new BitmapDrawable(starHalfFilledBitmap);
        }

        final LayerDrawable drawable = new LayerDrawable(new Drawable[]{
                starFilled,
                starHalfFilled,
                starSecondary});
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.secondaryProgress);
        drawable.setId(2, android.R.id.progress);
        return drawable;
    }

    public static void applyTint(Drawable drawable, int tint, PorterDuff.Mode tintMode) {
        drawable.mutate().setColorFilter(
                TintFilters.getFilter(tint, tintMode == null ? TintFilters.DEFAULT_MODE : tintMode));
    }



    @Override
    public void a(boolean isRestarting) {
        io.sentry.i5 proxy = (io.sentry.i5) executor;

        if (!isRestarting) {
            proxy.a(((SentryAndroidOptions) holder).getShutdownTimeoutMillis());

            while (!((ConcurrentLinkedQueue) queue).isEmpty()) {
                flushBatch();
            }

            return;
        }

        scheduleFlush(true);
        proxy.submit(new io.sentry.android.core.h1(11, this));
    }


    @Override
    public void b( final long timeoutMillis) {
        scheduleFlush(true);
        try {
            io.sentry.v6 latch = (io.sentry.v6) permits;
            ((io.sentry.transport.q) latch.S).tryAcquireSharedNanos(1, TimeUnit.MILLISECONDS.toNanos(timeoutMillis));
        } catch (InterruptedException e) {
            ((SentryAndroidOptions) holder).getLogger().d(io.sentry.p5.ERROR, "Failed to flush metrics events", e);
            Thread.currentThread().interrupt();
        }
    }


    public void flushBatch() {
        final ConcurrentLinkedQueue buffer = (ConcurrentLinkedQueue) queue;
        final ArrayList events = new ArrayList<>(1000);
        io.sentry.v5 item;
        do {
            item = (io.sentry.v5) buffer.poll();
            if (item != null) {
                events.add(item);
            }
        } while (!buffer.isEmpty() && events.size() < 1000);
        if (!events.isEmpty()) {
            EventClient transport = (EventClient) sink;

            final io.sentry.w5 envelope = new io.sentry.w5(events);
            try {
                // Keeps the IOException handler valid for the compiler.
                if (false) {
                    throw (IOException) null;
                }
                transport.sendEnvelope(transport.buildEnvelope(envelope), null);
            } catch (IOException e) {
                ((SentryAndroidOptions) transport.options).getLogger()
                        .b(io.sentry.p5.WARNING, e, "Capturing metrics failed.");
            }
            for (int i = 0; i < events.size(); i++) {
                AbstractQueuedSynchronizer synchronizer = (io.sentry.transport.q) ((io.sentry.v6) permits).S;
                int syncState = io.sentry.transport.q.R;
                synchronizer.releaseShared(1);
            }
        }
    }

    public ColorStateList getTintList(Context context, int resId) {
        final ColorStateList tintList;
        if (resId == R.drawable.abc_edit_text_material) {

            tintList = CoroutineLauncher.getColorStateList(
                    context, R.color.abc_tint_edittext);
        } else if (resId == R.drawable.abc_switch_track_mtrl_alpha) {

            tintList = CoroutineLauncher.getColorStateList(
                    context, R.color.abc_tint_switch_track);
        } else if (resId == R.drawable.abc_switch_thumb_material) {
            tintList = getSwitchThumbTintList(context);
        } else if (resId == R.drawable.abc_btn_default_mtrl_shape) {
            tintList = createColorStateListWithEnabledStateProvider(context,
                    ThemeColors.getThemeColor(context, R.attr.colorButtonNormal));
        } else if (resId == R.drawable.abc_btn_borderless_material) {
            tintList = createColorStateListWithEnabledStateProvider(context, Color.TRANSPARENT);
        } else if (resId == R.drawable.abc_btn_colored_material) {
            tintList = createColorStateListWithEnabledStateProvider(context,
                    ThemeColors.getThemeColor(context, R.attr.colorAccent));
        } else if (resId == R.drawable.abc_spinner_mtrl_am_alpha
                || resId == R.drawable.abc_spinner_textfield_background_material) {
            tintList = CoroutineLauncher.getColorStateList(
                    context, R.color.abc_tint_spinner);
        } else if (contains((int[]) sink, resId)) {
            tintList = ThemeColors.getThemeColorStateList(
                    context, R.attr.colorControlNormal);
        } else if (contains((int[]) flushState, resId)) {
            tintList = CoroutineLauncher.getColorStateList(
                    context, R.color.abc_tint_default);
        } else if (contains((int[]) permits, resId)) {
            tintList = CoroutineLauncher
                    .getColorStateList(context, R.color.abc_tint_btn_checkable);
        } else if (resId == R.drawable.abc_seekbar_thumb_material) {
            tintList = CoroutineLauncher
                    .getColorStateList(context, R.color.abc_tint_seek_thumb);
        } else {
            tintList = null;
        }
        return tintList;
    }

    public void scheduleFlush(boolean always) {
        AtomicBoolean flushState = (AtomicBoolean) this.flushState;
        if (always) {
            flushState.set(true);
        } else {
            if (!flushState.compareAndSet(false, true)) {
                return;
            }
        }

        final int delayMs = always ? 0 : 5000;

        try {
            io.sentry.i5 proxy = (io.sentry.i5) executor;
            proxy.b(new io.sentry.q2(9, this), delayMs);
        } catch (RejectedExecutionException e) {
            flushState.set(false);
            ((SentryAndroidOptions) holder).getLogger().d(io.sentry.p5.WARNING, "Metrics batch processor flush task rejected", e);
        }
    }

    private static ColorStateList getSwitchThumbTintList(Context context) {
        final int[][] states = new int[3][];
        final int[] colors = new int[3];
        int i = 0;
        ColorStateList thumbColor = ThemeColors.getThemeColorStateList(context,
                R.attr.colorSwitchThumbNormal);
        if (thumbColor != null && thumbColor.isStateful()) {
            // If colorSwitchThumbNormal is a stateful ColorStateList, take the disabled
            // and default thumb colors from it.
            states[i] = ThemeColors.DISABLED_STATE;
            colors[i] = thumbColor.getColorForState(states[i], 0);
            states[++i] = ThemeColors.CHECKED_STATE;
            colors[i++] = ThemeColors.getThemeColor(context, R.attr.colorControlActivated);
            states[i] = ThemeColors.EMPTY_STATE;
            colors[i] = thumbColor.getDefaultColor();
        } else {
            // Otherwise derive the disabled color from the theme attribute.
            states[i] = ThemeColors.DISABLED_STATE;
            colors[i] = ThemeColors.getDisabledThemeColor(context, R.attr.colorSwitchThumbNormal);
            states[++i] = ThemeColors.CHECKED_STATE;
            colors[i++] = ThemeColors.getThemeColor(context, R.attr.colorControlActivated);
            states[i] = ThemeColors.EMPTY_STATE;
            colors[i] = ThemeColors.getThemeColor(context, R.attr.colorSwitchThumbNormal);
        }
        return new ColorStateList(states, colors);
    }


    public void setModuleName(String name) {
        HashCombiner.checkArgument(
                StorageUris.MODULE_PATTERN.matcher(name).matches(),
                "Module must match [a-z]+(_[a-z]+)*: %s",
                name);
        HashCombiner.checkArgument(
                !StorageUris.RESERVED_MODULES.contains(name),
                "Module name is reserved and cannot be used: %s",
                name);
        queue = name;
    }

    /**
     * Sets the relative path of the storage item.
     *
     * @param path The relative path within the module.
     */
    public void setPath(String path) {
        // A single leading slash is dropped.
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        Pattern modulePattern = StorageUris.MODULE_PATTERN;

        flushState = path;
    }


    /**
     * Returns the URI for the storage item.
     */
    public Uri buildUri() {
        String module = (String) sink;
        String path = (String) queue;
        Account sharedAccount = AccountUtil.SHARED_ACCOUNT;
        Account account = (Account) executor;

        // Account parts must not contain characters that separate URI parts.
        HashCombiner.checkArgument(account.type.indexOf(':') == -1, "Account type contains ':'.");
        HashCombiner.checkArgument(account.type.indexOf('/') == -1, "Account type contains '/'.");
        HashCombiner.checkArgument(account.name.indexOf('/') == -1, "Account name contains '/'.");

        String accountPart =
                AccountUtil.SHARED_ACCOUNT.equals(account)
                        ? "shared"
                        : StringUtils.appendAndBuild(
                        new StringBuilder(
                                String.valueOf(account.type).length() + 1 + String.valueOf(account.name).length()),
                        account.type,
                        ":",
                        account.name);


        String relativePath = (String) flushState;
        StringBuilder builder =
                new StringBuilder(
                        module.length()
                                + 2
                                + path.length()
                                + 1
                                + accountPart.length()
                                + 1
                                + String.valueOf(relativePath).length());
        StringUtils.appendAll(builder, "/", module, "/", path);
        String itemPath = BuilderStrings.appendAndBuild(builder, "/", accountPart, "/", relativePath);

        return new Uri.Builder()
                .scheme("android")
                .authority((String) holder)
                .path(itemPath)
                .encodedFragment(FragmentEncoder.encode(((ReadonlyListBuilder) permits).build()))
                .build();
    }


}
