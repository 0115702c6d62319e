/*
 * Runs one of three consent actions on a ConsentManager, chosen by the int passed at construction:
 * 0 refreshes, 1 sends Dma consent settings and any other value sends storage consent settings.
 * Both send paths read the manager's service field. When that field is null, or when the call
 * throws RemoteException, they log an error through the measurement service's logger. Otherwise
 * they call markSent. Both sends use buildSettings(false) as the payload.
 */
package com.alvatia.public_classes;

import android.os.RemoteException;

public final class ConsentSettingsRunnable implements Runnable {
    /**
     * Picks the branch in run: 0 and 1 have their own cases, and every other value takes the
     * storage consent branch.
     */
    public final int action;
    public final ConsentManager settings;

    public ConsentSettingsRunnable(ConsentManager consentManager, int i) {
        this.action = i;
        this.settings = consentManager;
    }

    @Override
    public final void run() {
        int i = this.action;
        ConsentManager consentManager = this.settings;
        switch (i) {
            case 0:
                consentManager.refresh();
                return;
            case 1: {
                MeasurementService measurementService = (MeasurementService) consentManager.measurementService;
                RemoteMeasurementService consentRemoteService = consentManager.service;
                // With no service, nothing is sent and markSent is skipped, so the manager's sent
                // state is left as it was.
                if (consentRemoteService == null) {
                    MeasurementLogger logger = measurementService.logger;
                    // Called on the logger before its error channel is written to, as in each
                    // other error path here.
                    MeasurementService.ensureInitialized(logger);
                    logger.error.log("Failed to send Dma consent settings to service");
                } else {
                    try {
                        // Lets the checked RemoteException be caught below
                        if (false) {
                            throw (RemoteException) null;
                        }
                        consentRemoteService.setDmaConsent(consentManager.buildSettings(false));
                        // Reached only when setDmaConsent returns without throwing, so a failed
                        // send is never marked as sent.
                        consentManager.markSent();
                    } catch (RemoteException e) {
                        MeasurementLogger logger = measurementService.logger;
                        MeasurementService.ensureInitialized(logger);
                        logger.error.logWithCause(e, "Failed to send Dma consent settings to the service");
                    }
                }
                return;
            }
            // Any action other than 0 or 1, for example 2 or -1, lands here.
            default: {
                MeasurementService measurementService2 = (MeasurementService) consentManager.measurementService;
                RemoteMeasurementService consentRemoteService2 = consentManager.service;
                if (consentRemoteService2 == null) {
                    MeasurementLogger logger2 = measurementService2.logger;
                    MeasurementService.ensureInitialized(logger2);
                    logger2.error.log("Failed to send storage consent settings to service");
                } else {
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        consentRemoteService2.setStorageConsent(consentManager.buildSettings(false));
                        // As in the Dma branch, markSent runs only after setStorageConsent returns
                        // normally.
                        consentManager.markSent();
                    } catch (RemoteException e2) {
                        MeasurementLogger logger2 = measurementService2.logger;
                        MeasurementService.ensureInitialized(logger2);
                        logger2.error.logWithCause(e2, "Failed to send storage consent settings to the service");
                    }
                }
                return;
            }
        }
    }
}
