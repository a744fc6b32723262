package com.dalravan.tfd.core.util

import java.text.NumberFormat
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Between 0 and 2 fraction digits, so whole amounts drop ".00": 1234.0 gives "₹1,234" and 19.5
 * gives "₹19.5".
 */
private val rupeeFormat: NumberFormat =
    NumberFormat.getCurrencyInstance(Locale("en", "IN")).apply {
        maximumFractionDigits = 2
        minimumFractionDigits = 0
    }

/** "₹1,234" / "₹19.5" formatting for prices. */
fun formatRupees(amount: Double): String = rupeeFormat.format(amount)

private val dateFormatter =
    DateTimeFormatter.ofPattern("d MMM yyyy, h:mm a", Locale.ENGLISH)

/**
 * Formats an ISO-8601 instant in the device time zone as "d MMM yyyy, h:mm a".
 * Returns "" for null/blank input and the input unchanged if it can't be parsed.
 */
fun String?.formatTimestamp(): String {
    if (this.isNullOrBlank()) return ""
    // Parse failures are caught, so a malformed timestamp is shown as it came rather than
    // throwing.
    return runCatching {
        Instant.parse(this).atZone(ZoneId.systemDefault()).format(dateFormatter)
    }.getOrElse { this }
}
