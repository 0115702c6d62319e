package com.alvatia.public_classes

import com.google.firebase.encoders.DataEncoder

/** The CCT backend's settings: the read timeout in ms and the encoder of the request body. */
class CctConfig(val readTimeout: Int, val encoder: DataEncoder)
