package com.alvatia.public_classes

/** The search side of the PDF view model: the repository whose results are stepped through. */
class UriProcessor(@JvmField val searchRepository: SearchResultsRepository)
