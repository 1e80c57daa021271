package com.norratia.net.request;

import com.norratia.net.oauth.model.RequestOption;
import com.norratia.net.oauth.model.RequestWriter;

import java.util.concurrent.TimeUnit;

final class TimeoutOption extends RequestOption {
    private final TimeUnit timeUnit;

    public TimeoutOption(final TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
    }

    @Override
    public final void apply(final RequestWriter requestWriter) {
        // The amount is always 2; only the unit comes from the constructor, so SECONDS means a
        // two-second timeout.
        requestWriter.setTimeout(2, timeUnit);
    }
}
