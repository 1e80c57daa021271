/*
 * Carries one HttpClient reply as mutable public fields that request fills in; noRetry is derived
 * from status.
 */
package com.cyvenor.common;

import org.json.JSONObject;

/**
 * What the ad server answered: HTTP status, the body's JSON and its "code".
 */
public final class HttpResult {
    public int status;
    /** The body's "code" field, "" when there is none. */
    public String code = "";
    /** The body as JSON, null when it is empty or not JSON. */
    public JSONObject json;
    /** True when the server refused the request itself (4xx): sending it again will not help. */
    public boolean noRetry;
}
