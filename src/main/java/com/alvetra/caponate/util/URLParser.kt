package com.alvetra.caponate.util

import java.net.URI
import java.net.URL

object URLParser {

    /**
     * The address as java.net.URL takes it: its parts rebuilt with the characters that a URL may
     * not hold (spaces, non-ASCII) percent-encoded.
     */
    fun parse(url: String?): String {
        val parts = URL(url)
        // An address with no protocol throws MalformedURLException; "/a b" comes back as "/a%20b".
        return URI(parts.protocol, parts.userInfo, parts.host, parts.port, parts.path, parts.query, parts.ref)
            .toASCIIString()
    }
}
