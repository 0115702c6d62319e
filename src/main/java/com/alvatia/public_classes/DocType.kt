package com.alvatia.public_classes

/** The loan documents a statement's details screen offers: key fact statement, loan agreement, sanction letter. */
enum class DocType { KFS, LOAN_AGREEMENT, APPROVAL }
