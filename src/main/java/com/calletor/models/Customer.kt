package com.calletor.models

/** The customer profile. */
class Customer
