package com.alvatia.public_classes

import java.net.URL

/** A CCT upload's outcome: the HTTP status, the redirect target (301/302/307) and the next-request delay. */
class BackendResponse(val code: Int, val redirectUrl: URL?, val delay: Long)
