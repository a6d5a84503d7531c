package app.json

import org.json.JSONObject

/** The string at [key], or null when the key is absent, JSON null or blank. */
fun JSONObject.optionalString(key: String): String? =
    opt(key)?.takeUnless(JSONObject.NULL::equals)?.toString()?.takeIf(String::isNotBlank)

/** The number at [key] as a Long, or null when the key is absent, JSON null or not a number. */
fun JSONObject.optionalLong(key: String): Long? =
    (opt(key) as? Number)?.toLong()
