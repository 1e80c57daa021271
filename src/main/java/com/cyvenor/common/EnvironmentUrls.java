/*
 * Maps the integer keys 0, 1 and 2, autoboxed to Integer, to three bootstrap JSON URLs.
 */
package com.cyvenor.common;

import java.util.HashMap;

final class EnvironmentUrls extends HashMap {
    EnvironmentUrls() {
        super();
        this.put(0, "https://api-analytics-bootstrap.vendor.example/1_1_0.json");
        this.put(1, "https://api-analytics-bootstrap-stg.vendor.example/1_1_0.json");
        this.put(2, "https://api-analytics-bootstrap-dev.vendor.example/1_1_0.json");
    }
}
