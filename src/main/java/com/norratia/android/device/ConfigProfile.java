/*
 * Wraps a ConfigSection in the RecordingSupport profile. Support needs both the inherited checks
 * and the config's disableDevice flag to be off, the device always counts as known, and the model
 * name comes from the config.
 */
package com.norratia.android.device;

import com.norratia.android.oauth.ConfigSection;

/**
 * The profile of a device whose encoder settings are known (the override, the cached remote config
 * or the built-in table). It keeps RecordingSupport's checks, and the config can turn the device off.
 */
final class ConfigProfile extends RecordingSupport
{
    final ConfigSection config;

    ConfigProfile(ConfigSection config)
    {
        this.config = config;
    }

    @Override
    public boolean isSupported()
    {
        // The base checks run first; when they fail, the config is not consulted.
        return super.isSupported() && !config.disableDevice;
    }

    @Override
    public boolean isKnownDevice()
    {
        return true;
    }

    @Override
    public String getModel()
    {
        return config.name;
    }
}
