/*
 * Sort orders for CatalogRepository.getProducts, where popularity is the default.
 */
package com.dalravan.tfd.domain.repository

enum class ProductSort { POPULARITY, PRICE_LOW_HIGH, PRICE_HIGH_LOW }
