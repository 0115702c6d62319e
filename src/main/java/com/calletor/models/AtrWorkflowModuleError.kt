package com.calletor.models

/** The error recorded for the current workflow module. */
class AtrWorkflowModuleError
