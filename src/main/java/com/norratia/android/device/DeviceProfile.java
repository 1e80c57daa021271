package com.norratia.android.device;

import com.norratia.android.recorder.config.Dimensions;

import java.util.List;

import org.json.JSONArray;

/**
 * Abstract description of one device's recording capabilities and tuning values. Getters that take
 * a foreground flag can give different values for foreground and background use, and the index
 * picks an entry within that set.
 */
public abstract class DeviceProfile {

	// queries
	public abstract boolean hasHardwareEncoder();
	public abstract boolean isTablet();
	public abstract boolean isSupported();
	public abstract boolean isLowEnd();
	public abstract boolean hasCamera();
	public abstract boolean hasMicrophone();
	public abstract boolean hasGpu();
	public abstract com.norratia.android.core.DeviceInfo getManufacturerInfo();
	public abstract boolean isKnownDevice();
	public abstract boolean isEmulator();
	public abstract List getSupportedCodecs(Dimensions dimensions);
	/**
	 * Takes the same three identifying strings that DeviceKey compares.
	 */
	public abstract boolean matchesDevice(String manufacturer, String model, String product);

	// getters
	public abstract int getBitrate(boolean foreground, int index);
	public abstract int getCoreFrequency(boolean foreground, int index);
	public abstract int getMinFrequency(boolean foreground);
	public abstract int getMaxFrequency(boolean foreground);
	public abstract String getOsVersion();
	public abstract String getModel();
	public abstract org.json.JSONArray getProperties();
	public abstract int getLevel(boolean foreground, int index);
	public abstract int getFrequencyAt(boolean foreground, int index);
}
