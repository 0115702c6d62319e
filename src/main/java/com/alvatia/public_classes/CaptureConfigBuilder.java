/*
 * Turns use-case options and an output size into a session configuration builder, which then
 * collects output surfaces and capture callbacks until build turns them into SessionSettings.
 * createFromOptions layers settings in a fixed order. The template session's callbacks and capture
 * options come first, then a device quirk may add preview tone-map parameters. After that come the
 * template type, state and capture callbacks, modes, label and id, and last the interop options.
 */
package com.alvatia.public_classes;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.util.Rational;
import android.util.Size;

import androidx.camera.camera2.internal.compat.quirk.PreviewPixelHDRnetQuirk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class CaptureConfigBuilder extends BaseConfigBuilder {

    /**
     * Callers must handle a null result, which is returned whenever the options lack a session
     * unpacker; the resolution is read only for preview options.
     */
    public static CaptureConfigBuilder createFromOptions(UseCaseOptions options,
                                                         Size resolution) {
        // Without a session unpacker no builder can be created
        if (options.getOption(UseCaseOptions.SESSION_UNPACKER_OPTION, null) != null) {
            CaptureConfigBuilder builder = new CaptureConfigBuilder();
            SessionSettings templateConfig = (SessionSettings) options.getOption(
                    UseCaseOptions.DEFAULT_SESSION_OPTION, null);

            ImmutableOptions baseConfig = ImmutableOptions.EMPTY;
            // Without a template session, the template type falls back to the default settings'
            // value and the base capture options stay empty.
            int templateType = SessionSettings.defaultSettings().captureSettings.templateType;
            if (templateConfig != null) {
                templateType = templateConfig.captureSettings.templateType;
                // A callback is copied only if it is not already present, so one listed twice in
                // the template ends up once in the builder.
                for (CameraDevice.StateCallback cb : (List<CameraDevice.StateCallback>) templateConfig.deviceStateCallbacks) {
                    if (!builder.deviceStateCallbacks.contains(cb)) {
                        builder.deviceStateCallbacks.add(cb);
                    }
                }
                for (CameraCaptureSession.StateCallback cb : (List<CameraCaptureSession.StateCallback>) templateConfig.sessionStateCallbacks) {
                    if (!builder.sessionStateCallbacks.contains(cb)) {
                        builder.sessionStateCallbacks.add(cb);
                    }
                }

                builder.captureBuilder.addAllCallbacks(templateConfig.captureSettings.cameraCallbacks);
                baseConfig = templateConfig.captureSettings.options;
            }
            // The capture options become a mutable copy of the base here; the later mode writes
            // cast the options to MutableOptions and depend on this assignment coming first.
            builder.captureBuilder.options = MutableOptions.fromOptions(baseConfig);

            // Non-default preview resolutions on affected devices get tone map mode 2
            if (options instanceof PreviewUseCaseOptions) {
                if (DeviceQuirks.instance.get(PreviewPixelHDRnetQuirk.class) != null) {
                    // Rational equality compares reduced fractions, so 1920x1080 and 1280x720 both
                    // count as 16/9, and the parameters are added only when that ratio differs
                    // from DEFAULT_RATIO.
                    if (!PreviewRatios.DEFAULT_RATIO.equals(new Rational(resolution.getWidth(), resolution.getHeight()))) {
                        MutableOptions toneMapOptions = MutableOptions.create();
                        toneMapOptions.put(CaptureRequestOptions.createOption(CaptureRequest.TONEMAP_MODE), 2);
                        builder.captureBuilder.applyParameters(
                                new CaptureRequestOptions(8, ImmutableOptions.copyOf(toneMapOptions)));
                    }
                }
            }

            // Sets the templateType with capture builder options
            int builderOptionsTemplate =
                    (Integer) options.getOption(CaptureRequestOptions.TEMPLATE_TYPE_OPTION, templateType);
            // An explicit template type option wins; otherwise the type derived from the template
            // or the defaults above is used.
            builder.captureBuilder.templateType = builderOptionsTemplate;

            // Sets the callbacks to the camera.
            CameraDevice.StateCallback deviceStateCallback =
                    (CameraDevice.StateCallback) options.getOption(CaptureRequestOptions.DEVICE_STATE_CALLBACK_OPTION,
                            new DefaultDeviceStateCallback());
            // When no option is set, a fresh DefaultDeviceStateCallback is used; contains relies
            // on equals, so a callback already copied from the template is not added twice.
            if (!builder.deviceStateCallbacks.contains(deviceStateCallback)) {
                builder.deviceStateCallbacks.add(deviceStateCallback);
            }

            CameraCaptureSession.StateCallback sessionStateCallback =
                    (CameraCaptureSession.StateCallback) options.getOption(
                            CaptureRequestOptions.SESSION_STATE_CALLBACK_OPTION, new DefaultSessionStateCallback());
            if (!builder.sessionStateCallbacks.contains(sessionStateCallback)) {
                builder.sessionStateCallbacks.add(sessionStateCallback);
            }

            CameraCaptureSession.CaptureCallback captureCallback =
                    (CameraCaptureSession.CaptureCallback) options.getOption(
                            CaptureRequestOptions.CAPTURE_CALLBACK_OPTION, new DefaultCaptureCallback());
            // The chosen capture callback is wrapped in a new adapter, which goes both to the
            // request builder through addUnique and to the session-level list.
            CaptureCallbackAdapter cameraCaptureCallback = new CaptureCallbackAdapter(
                    captureCallback);
            builder.captureBuilder.addUnique(cameraCaptureCallback);
            if (!builder.cameraCaptureCallbacks.contains(cameraCaptureCallback)) {
                builder.cameraCaptureCallbacks.add(cameraCaptureCallback);
            }

            OptionKey requestedModeKey = UseCaseOptions.REQUESTED_MODE_OPTION;
            Integer requestedMode = (Integer) options.getOption(requestedModeKey, 0);
            int requestedModeValue = requestedMode;
            // Zero means no requested mode, so only non-zero values are written into the capture
            // options; the secondary mode below follows the same rule.
            if (requestedModeValue != 0) {
                CaptureRequestBuilder captureConfigBuilder = builder.captureBuilder;
                if (requestedModeValue != 0) {
                    ((MutableOptions) captureConfigBuilder.options).put(requestedModeKey, requestedMode);
                }
            }
            int secondaryMode = options.getSecondaryMode();
            if (secondaryMode != 0) {
                CaptureRequestBuilder captureConfigBuilder = builder.captureBuilder;
                if (secondaryMode != 0) {
                    ((MutableOptions) captureConfigBuilder.options).put(UseCaseOptions.SECONDARY_MODE_OPTION, (Integer) secondaryMode);
                }
            }

            MutableOptions mutableConfig = MutableOptions.create();
            mutableConfig.put(CaptureRequestOptions.LABEL_OPTION,
                    (String) options.getOption(CaptureRequestOptions.LABEL_OPTION, null));
            // A missing id is recorded as -1 and a missing label as null.
            Long requestId = (Long) options.getOption(CaptureRequestOptions.ID_OPTION, -1L);
            mutableConfig.put(CaptureRequestOptions.ID_OPTION, requestId);
            builder.captureBuilder.applyParameters(mutableConfig);

            // Interop options are applied after every other parameter set in this method.
            ImmutableOptions requestOptions = ImmutableOptions.copyOf(InteropOptions.from(options).options);
            OptionsUpdate optionsUpdate = new OptionsUpdate(8, requestOptions);
            builder.captureBuilder.applyParameters(optionsUpdate);

            return builder;

        }

        // The error names the use case by its NAME_OPTION when set, falling back to the options'
        // toString.
        String fallbackName = options.toString();
        OptionErrors.report((String) options.getOption(TargetOptions.NAME_OPTION, fallbackName),
                "Implementation is missing option unpacker for ");
        return null;
    }

    /** Adds an output surface with its dynamic range and stream value. */
    public final void addSurface(DeferredSurface surface, DynamicRangeSpec dynamicRange, int stream) {
        ActivityBinding builder = OutputSettings.builder(surface);
        // Without a dynamic range, nothing is added: the null is reported and neither
        // outputConfigs nor the surface set changes.
        if (dynamicRange != null) {
            builder.dynamicRange = dynamicRange;
            builder.stream = stream;
            OutputSettings outputConfig = builder.build();
            outputConfigs.add(outputConfig);
            ((HashSet) captureBuilder.surfaces).add(surface);
        } else {
            ErrorLog.reportNull("Null dynamicRange");
        }
    }

    public final void addCaptureCallback(ConfigSource cameraCaptureCallback) {
        // The source goes straight to the capture builder's applyParameters; this builder's own
        // callback lists are not touched.
        captureBuilder.applyParameters(cameraCaptureCallback);
    }

    /** Creates the {@link SessionSettings} from the {@link CaptureConfigBuilder}. */
    public final SessionSettings build() {
        // Each list is copied into a new ArrayList, so later changes to this builder do not alter
        // the lists held by the built SessionSettings.
        return new SessionSettings(new ArrayList<>(outputConfigs),
                new ArrayList<>(deviceStateCallbacks),
                new ArrayList<>(sessionStateCallbacks),
                new ArrayList<>(cameraCaptureCallbacks), captureBuilder.build(), inputSetting, typeSetting, handlerSetting);
    }
}
