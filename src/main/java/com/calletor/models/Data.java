/*
 * Gson model for the customer state payload: state and journey type strings, a workflow module
 * status with an AtrWorkflowModuleError, a reapply eligibility flag and the current Module. Every
 * field is a reference, so absent JSON keys leave null. In particular, isEligibleToReapply returns
 * a Boolean that may be null rather than false.
 */
package com.calletor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Data {

    public static final int $stable = 8;

    @Expose
    @SerializedName("atrWorkflowModuleError")
    private AtrWorkflowModuleError atrWorkflowModuleError;

    @Expose
    @SerializedName("atrWorkflowModuleStatus")
    private String atrWorkflowModuleStatus;

    @Expose
    @SerializedName("customerJourneyType")
    private String customerJourneyType;

    @Expose
    @SerializedName("isEligibleToReapply")
    private Boolean isEligibleToReapply;

    /**
     * Module carries its own KYCData, ErrorData, name and timeout.
     */
    @Expose
    @SerializedName("module")
    private Module module;

    @Expose
    @SerializedName("state")
    private String state;

    public final AtrWorkflowModuleError getAtrWorkflowModuleError() {
        return atrWorkflowModuleError;
    }

    public final String getAtrWorkflowModuleStatus() {
        return atrWorkflowModuleStatus;
    }

    public final String getCustomerJourneyType() {
        return customerJourneyType;
    }

    public final Module getModule() {
        return module;
    }

    public final String getState() {
        return state;
    }

    /**
     * The getter keeps the is prefix and the setter drops it. Gson maps the field through its
     * SerializedName, so these accessor names do not change the JSON key.
     */
    public final Boolean isEligibleToReapply() {
        return isEligibleToReapply;
    }

    public final void setAtrWorkflowModuleError(final AtrWorkflowModuleError atrWorkflowModuleError) {
        this.atrWorkflowModuleError = atrWorkflowModuleError;
    }

    public final void setAtrWorkflowModuleStatus(final String atrWorkflowModuleStatus) {
        this.atrWorkflowModuleStatus = atrWorkflowModuleStatus;
    }

    public final void setCustomerJourneyType(final String customerJourneyType) {
        this.customerJourneyType = customerJourneyType;
    }

    public final void setEligibleToReapply(final Boolean eligibleToReapply) {
        isEligibleToReapply = eligibleToReapply;
    }

    public final void setModule(final Module module) {
        this.module = module;
    }

    public final void setState(final String state) {
        this.state = state;
    }
}
