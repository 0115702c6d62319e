/*
 * Continuation for the suspending DeviceInfoProvider.collectDeviceInfo. Its fields hold values
 * kept between suspensions, and invokeSuspend re-enters that method with this object when the
 * coroutine resumes.
 */
package com.alvatia.public_classes;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation3 extends ContinuationImpl {
    public DeviceInfoProvider provider;
    public Object firstValue;
    public Object secondValue;
    public Object thirdValue;
    public DeviceInfo2 deviceInfo;
    public boolean firstFlag;
    public boolean secondFlag;
    public long savedLong;
    public int savedInt;
    public Object result;
    public int label;
    public final DeviceInfoProvider owner;

    public SuspendContinuation3(DeviceInfoProvider obj, ContinuationImpl continuation) {
        super(continuation);
        this.owner = obj;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORs in the sign bit and leaves the lower bits of label unchanged; for example, label 2
        // becomes Integer.MIN_VALUE + 2.
        this.label |= Integer.MIN_VALUE;
        return this.owner.collectDeviceInfo(null, false, false, this);
    }
}
