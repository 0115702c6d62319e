package com.alvatia.public_classes

/** An Indian mobile number: 10 digits, the first 6 to 9. */
fun String.isValidMobile(): Boolean = matches(Regex("[6-9][0-9]{9}"))
