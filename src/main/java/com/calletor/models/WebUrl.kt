package com.calletor.models

/** One in-app web URL. */
class WebUrl
