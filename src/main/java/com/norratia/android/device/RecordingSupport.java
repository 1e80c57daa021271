package com.norratia.android.device;

import android.media.CamcorderProfile;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.norratia.android.Norratia;
import com.norratia.android.DeviceInfo;
import com.norratia.android.recorder.config.Dimensions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers device-profile queries for any device, since matchesDevice accepts every input. Most
 * answers are fixed constants or hand their input back, while recording support, capture sizes and
 * encoder details are worked out from the running system. isSupported decides once, from the SDK
 * level and CodecManager's whitelist, whether recording is enabled and records why not.
 * getDisabledReason returns that text, which stays null until a check has failed.
 * getSupportedSizes builds candidate sizes from CamcorderProfile or the given screen size, and
 * getEncoders lists the platform encoders as JSON.
 */
class RecordingSupport extends DeviceProfile
{
	private String reason;
	private boolean checked;
	private boolean allowed;
	
	/**
	 * Each call replaces the stored reason, so when several checks fail the last one's text is
	 * what getDisabledReason returns.
	 */
	private void setDisabledReason(String reason)
	{
		this.reason = reason;
		this.allowed = false;
	}

	@Override
	public boolean matchesDevice(String board, String device, String sdk)
	{
		return true;
	}

	@Override
	public int getMinFrequency(boolean force60fps) {
		return 0;
	}

	@Override
	public int getMaxFrequency(boolean force60fps) {
		return 0;
	}

	@Override
	public int getCoreFrequency(boolean force60fps, int coreFrequency) {
		return coreFrequency;
	}

	@Override
	public int getFrequencyAt(boolean force60fps, int frequency) {
		return frequency;
	}
	
	private static boolean isJellyBeanOrNewer()
	{
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN;
	}

	@Override
	public final boolean hasHardwareEncoder() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
	}
	
	@Override
	public int getBitrate(boolean remoteBitrate, int localBitrate)
	{
		// Integer division rounds down, so an odd value such as 5 gives 2; getLevel halves its
		// default the same way.
		return localBitrate / 2;
	}
	
	@Override
	public final boolean isLowEnd() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	@Override
	public int getLevel(boolean record1080p, int defaultLevel)
	{
		return defaultLevel / 2;
	}
	
	@Override
	public boolean isTablet()
	{
		return true;
	}

	@Override
	public boolean hasCamera()
	{
		return true;
	}

	@Override
	public boolean hasMicrophone()
	{
		return false;
	}

	@Override
	public boolean matchesOpenGLRenderer()
	{
		return true;
	}

	@Override
	public boolean matchesOpenGLVersion() {
		return false;
	}

	@Override
	public String getModel() {
		return null;
	}

	@Override
	public DeviceInfo getManufacturerInfo()
	{
		return null;
	}

	@Override
	public synchronized boolean isSupported()
	{
		// Computed on the first call only; later calls return the cached flag without rechecking
		// the SDK or the whitelist.
		// Synchronized: the unlisted-device report that the first call starts on another thread
		// reads the flag and reason once they are set.
		if (!checked)
		{
			// Starts as allowed, and each failed check below clears it through setDisabledReason.
			// The result is true only when the SDK is at least 16 and the device is whitelisted.
			allowed = true;
			
			if (!isJellyBeanOrNewer())
			{
				setDisabledReason("Android SDK version 16 required.");
			}
			
			String board = Norratia.getBoard();
			String device = Norratia.getDevice();
			// On an SDK below 16 the reason set above is overwritten here either way. A device
			// that is not whitelisted ends with the whitelist text, and a whitelisted one ends
			// with the version text.
			if (CodecManager.isDeviceWhitelisted())
			{
				if (!isJellyBeanOrNewer())
				{
					setDisabledReason("All boards whitelisted, Clipcast recording still disabled, because Android version incompatable.");
				}
				else
				{
					Norratia.NorratiaLogger.debug(new StringBuilder()
							.append("Testing on board: ")
							.append(board)
							.toString());
				}
			}
			else
			{
				setDisabledReason(new StringBuilder().append("Device not whitelisted: ").append("board = ").append(board).append(" device = ").append(device).toString());
			}
			
			checked = true;
		}
		
		return allowed;
	}

	@Override
	public final String getDisabledReason()
	{
		return reason;
	}
	
	/**
	 * Swaps width and height, in place, of each entry whose orientation differs from the
	 * default's, and equal sides count as landscape. For a 1080x1920 default an entry of 1280x720
	 * becomes 720x1280. A null default leaves the list unchanged.
	 */
	static void matchOrientation(Dimensions defaultDimensions, List<Dimensions> dimensions_list)
	{
		if (defaultDimensions == null)
		{
			return;
		}
		final boolean isPortrait = (defaultDimensions.height > defaultDimensions.width);
		for (Dimensions dim : dimensions_list)
		{
			if ((dim.height > dim.width) != isPortrait)
			{
				int height = dim.height;
				dim.height = dim.width;
				dim.width = height;
			}
		}
	}
	
	// rounds both sides down to a multiple of 16
	private static void alignTo16(List<Dimensions> dimensions_list)
	{
		for (Dimensions dim : dimensions_list)
		{
			// Masking off the low four bits turns 1080 into 1072 and 540 into 528, while 720 and
			// 1280 are kept.
			dim.width = dim.width & 0xFFFFFFF0;
			dim.height = dim.height & 0xFFFFFFF0;
		}
	}
	
	/**
	 * Returns sizes in preference order, each turned to the default's orientation and then aligned
	 * to 16. An extra 768x1280 comes first when the default is large and wide enough. 1080x1920
	 * has 2,073,600 pixels and ratio 1.78, so it takes the first branch; 1536x2048 has ratio 1.33
	 * and takes the second.
	 */
	@Override
	public List<Dimensions> getSupportedSizes(Dimensions defaultDimensions)
	{
		List<Dimensions> dimensions_list = new ArrayList<Dimensions>();
		if (defaultDimensions != null)
		{
			int actualShortest = (defaultDimensions.width > defaultDimensions.height) ? defaultDimensions.height : defaultDimensions.width;
			int actualLongest = (defaultDimensions.width > defaultDimensions.height) ? defaultDimensions.width : defaultDimensions.height;
			// Float division keeps the fraction. A zero side gives infinity or NaN instead of an
			// exception, and then neither branch below matches.
			float aspectRatio = (float) actualLongest / actualShortest;
			
			if ((defaultDimensions.width * defaultDimensions.height) > 860000 && (aspectRatio >= 1.5 && aspectRatio < 1.83))
			{
				dimensions_list.add(new Dimensions(768, 1280));
			}
			else if ((defaultDimensions.width * defaultDimensions.height) > 700000 && (aspectRatio > 1.17 && aspectRatio < 1.5))
			{
				dimensions_list.add(new Dimensions(768, 1280));
			}
		}
		// Without a high-quality camcorder profile the list is built from fixed sizes and the
		// screen size: the full default, 720x1280, the default halved (1080x1920 gives 540x960),
		// then 480x640. The default entries are skipped when it is null.
		if (CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH) == null)
		{
			if (defaultDimensions != null)
			{
				dimensions_list.add(new Dimensions(defaultDimensions.width, defaultDimensions.height));
			}
			
			dimensions_list.add(new Dimensions(720, 1280));
			
			if (defaultDimensions != null)
			{
				dimensions_list.add(new Dimensions(defaultDimensions.width / 2, defaultDimensions.height / 2));
			}
			
			dimensions_list.add(new Dimensions(480, 640));
		}
		else
		{
			// Otherwise each of the 720p, 480p, high and low profiles that exists adds its frame
			// size, in that order.
			if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P))
			{
				CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
				dimensions_list.add(new Dimensions(profile.videoFrameWidth, profile.videoFrameHeight));
			}
			if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P))
			{
				CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
				dimensions_list.add(new Dimensions(profile.videoFrameWidth, profile.videoFrameHeight));
			}
			if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH))
			{
				CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
				dimensions_list.add(new Dimensions(profile.videoFrameWidth, profile.videoFrameHeight));
			}
			if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_LOW))
			{
				CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
				dimensions_list.add(new Dimensions(profile.videoFrameWidth, profile.videoFrameHeight));
			}
		}
		matchOrientation(defaultDimensions, dimensions_list);
		alignTo16(dimensions_list);
		return dimensions_list;
	}

	/**
	 * Describes each encoder as an object with its name and, for each supported MIME type, its
	 * integer color format codes. Any exception stops the scan and is logged, and the array still
	 * holds the encoders finished before it. The result is also logged at debug level.
	 */
	@Override
	public final JSONArray getEncoders()
	{
		JSONArray detail = new JSONArray();

		try
		{
			int count = MediaCodecList.getCodecCount();
			for (int i = 0; i < count; ++i)
			{
				MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
				if (info.isEncoder())
				{
					JSONObject codec = new JSONObject();
					codec.put("name", info.getName());

					String[] types = info.getSupportedTypes();
					JSONArray typeData = new JSONArray();
					for (String type : types)
					{
						JSONObject typeInfo = new JSONObject();
						typeInfo.put("type", type);

						MediaCodecInfo.CodecCapabilities capabilities = info
								.getCapabilitiesForType(type);
						JSONArray colorFormats = new JSONArray();
						int[] actualColorFormats = capabilities.colorFormats;
						for (int j = 0; j < actualColorFormats.length; ++j)
						{
							colorFormats.put(actualColorFormats[j]);
						}
						typeInfo.put("colorFormats", colorFormats);

						typeData.put(typeInfo);
					}

					codec.put("types", typeData);
					detail.put(codec);
				}
			}
		}
		catch (Exception e)
		{
			Norratia.NorratiaLogger.error("Error creating codec info");
		}

		Norratia.NorratiaLogger.debug(detail.toString());

		return detail;
	}

	@Override
	public boolean isKnownDevice()
	{
		return false;
	}
}
