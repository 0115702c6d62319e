/*
 * Declares the contract for a camera capture session setup. Implementers supply the executor,
 * state callback, targets, session type and output. They also hold a settable preview input
 * configuration and accept capture requests through submitRequest.
 */
package com.alvatia.public_classes;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import androidx.camera.camera2.internal.compat.params.InputConfigurationCompat;

import java.util.List;
import java.util.concurrent.Executor;

public interface CameraSessionConfig {

    void submitRequest(CaptureRequest invokerSignature);

    InputConfigurationCompat getPreviewConfig();

    Executor getExecutor();

    CameraCaptureSession.StateCallback getStateCallback();

    List getTargets();

    void setPreviewConfig(InputConfigurationCompat value);

    int getSessionType();

    Object getOutput();
}
