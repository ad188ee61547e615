package com.dorsavan.app

/** A snackbar message with an optional id to open. */
data class Snack(val message: String, val openId: String?)
