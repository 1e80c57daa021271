/*
 * Sets a read timeout of two units on each request it tunes, using the unit passed at
 * construction; for example, SECONDS gives two seconds.
 */
package com.norratia.net.request;

import org.scribe.model.Request;
import org.scribe.model.RequestTuner;

import java.util.concurrent.TimeUnit;

final class TimeoutOption extends RequestTuner {
    private final TimeUnit timeUnit;

    public TimeoutOption(final TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
    }

    @Override
    public final void tune(final Request request) {
        request.setReadTimeout(2, timeUnit);
    }
}
