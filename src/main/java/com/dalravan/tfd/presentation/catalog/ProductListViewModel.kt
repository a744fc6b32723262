package com.dalravan.tfd.presentation.catalog

/**
 * Number of products requested for each page of the catalog listing.
 */
private const val PAGE_SIZE = 20
