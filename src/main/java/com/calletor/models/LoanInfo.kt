package com.calletor.models

/** The loan details of loan/get-loan-details. */
typealias LoanInfo = LoanRepaymentModel
