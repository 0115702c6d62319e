package com.calletor.models

/** The customer's bank accounts (customer/bank-accounts). */
data class BankAccountsResponse(val bankAccounts: List<AccountDetails>?)
