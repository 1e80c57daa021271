/*
 * Declares the capability queries and tuning getters a device profile implements, and builds a
 * JSON report from them. The getters pick frequency, bitrate and level values by a foreground flag
 * and an index. toJsonObject combines the board, device and SDK level with the subclass's answers
 * on model, known device, support, reason and encoders.
 */
package com.norratia.android.device;

import android.os.Build;

import com.norratia.android.Norratia;
import com.norratia.android.recorder.config.Dimensions;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceProfile {

	// queries
	public abstract boolean hasHardwareEncoder();
	public abstract boolean isTablet();
	public abstract boolean isSupported();
	public abstract boolean isLowEnd();
	public abstract boolean hasCamera();
	public abstract boolean hasMicrophone();
	public abstract boolean matchesOpenGLRenderer();
	public abstract com.norratia.android.DeviceInfo getManufacturerInfo();
	public abstract boolean isKnownDevice();
	public abstract boolean matchesOpenGLVersion();
	public abstract List getSupportedSizes(Dimensions dimensions);
	public abstract boolean matchesDevice(String manufacturer, String model, String product);

	// getters
	public abstract int getBitrate(boolean foreground, int index);
	public abstract int getCoreFrequency(boolean foreground, int index);
	public abstract int getMinFrequency(boolean foreground);
	public abstract int getMaxFrequency(boolean foreground);
	public abstract String getDisabledReason();
	public abstract String getModel();
	public abstract org.json.JSONArray getEncoders();
	public abstract int getLevel(boolean foreground, int index);
	public abstract int getFrequencyAt(boolean foreground, int index);

	/**
	 * The profile as the codec report sends it: the device, this profile's model and whether it is
	 * a known one, whether recording is supported (with the reason when not) and the encoders.
	 */
	public JSONObject toJsonObject()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("board", Norratia.getBoard());
			json.put("device", Norratia.getDevice());
			json.put("sdk_int", Build.VERSION.SDK_INT);
			json.put("model", getModel());
			json.put("known_device", isKnownDevice());
			json.put("supported", isSupported());
			// A null reason leaves the "reason" key out, since org.json's put with a null value
			// removes the mapping instead of storing null.
			json.put("reason", getDisabledReason());
			json.put("encoders", getEncoders());
		}
		catch (JSONException e)
		{
			// On failure the object keeps only the fields put before the exception and is still
			// returned, so callers never get null.
			e.printStackTrace();
		}
		return json;
	}
}
