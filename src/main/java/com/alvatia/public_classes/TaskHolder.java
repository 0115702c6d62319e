/*
 * Holds a ProtoTask, fixed at construction and stored under its ProtoMessage type.
 */
package com.alvatia.public_classes;

public final class TaskHolder {
    public final ProtoMessage task;

    public TaskHolder(ProtoTask protoTask) {
        this.task = protoTask;
    }
}
