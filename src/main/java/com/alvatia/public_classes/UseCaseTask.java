/*
 * Runnable that applies one change to a camera's use-case state, chosen by kind: 0 resets, 1
 * updates and any other value activates the use case. Every branch logs, stores the session
 * config, use-case config, stream spec and capture types in the camera's attach state, and then
 * calls updateSessionConfig. The reset branch also refreshes use cases and resets the session.
 */
package com.alvatia.public_classes;

import java.util.LinkedHashMap;
import java.util.List;

public final class UseCaseTask implements Runnable {
    /**
     * Picks the branch in run: 0 reset, 1 update, anything else activate.
     */
    public final int kind;
    public final CameraImpl camera;
    public final String useCaseId;
    public final SessionConfig sessionConfig;
    public final UseCaseConfig useCaseConfig;
    public final StreamSpec streamSpec;
    public final List captureTypes;

    public UseCaseTask(CameraImpl cameraImpl, String str, SessionConfig sessionConfig, UseCaseConfig useCaseConfig, StreamSpec streamSpec, List list, int i) {
        this.kind = i;
        this.camera = cameraImpl;
        this.useCaseId = str;
        this.sessionConfig = sessionConfig;
        this.useCaseConfig = useCaseConfig;
        this.streamSpec = streamSpec;
        this.captureTypes = list;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                camera.debugLog("Use case " + useCaseId + " RESET", null);
                camera.useCaseAttachState.updateUseCase(useCaseId, sessionConfig, useCaseConfig, streamSpec, captureTypes);
                camera.refreshUseCases();
                camera.resetSession();
                camera.updateSessionConfig();
                if (camera.state == 9) {
                    camera.openSession();
                    break;
                }
                break;
            case 1:
                // Unlike reset, this only stores the configs and rebuilds the session config,
                // without refreshing use cases or resetting the session.
                camera.debugLog("Use case " + useCaseId + " UPDATED", null);
                camera.useCaseAttachState.updateUseCase(useCaseId, sessionConfig, useCaseConfig, streamSpec, captureTypes);
                camera.updateSessionConfig();
                break;
            default:
                CameraImpl cameraImpl = camera;
                String str = useCaseId;
                SessionConfig config = sessionConfig;
                UseCaseConfig caseConfig = useCaseConfig;
                StreamSpec spec = streamSpec;
                List list = captureTypes;
                cameraImpl.debugLog("Use case " + str + " ACTIVE", null);

                // The attach-state map must be a LinkedHashMap or this cast throws; entries keep
                // insertion order.
                LinkedHashMap attachStates = (LinkedHashMap) cameraImpl.useCaseAttachState.attachInfoMap;

                // Create the attach info for this use case if it is not tracked yet
                UseCaseAttachInfo activeAttachState = (UseCaseAttachInfo) attachStates.get(str);
                // A use case seen for the first time gets attach info built from the same
                // arguments; an existing entry keeps its stored values until updateUseCase runs
                // below.
                if (activeAttachState == null) {
                    activeAttachState = new UseCaseAttachInfo(config, caseConfig, spec, list);
                    attachStates.put(str, activeAttachState);
                }
                // The flag is set before updateUseCase, so the update applies to an entry already
                // marked active; the reset and update branches never touch it.
                activeAttachState.active = true;

                cameraImpl.useCaseAttachState.updateUseCase(str, config, caseConfig, spec, list);
                cameraImpl.updateSessionConfig();
                break;
        }
    }
}
