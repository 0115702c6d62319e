/*
 * Holds one contact's name, relation and mobile number as plain strings.
 */
package com.calletor.models

data class References(val name: String, val relation: String, val mobileNumber: String)
