package com.calletor.models

/** One of the customer's existing bank accounts. */
class BankDetails
