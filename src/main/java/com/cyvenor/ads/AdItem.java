/*
 * Represents a stored ad conversion as a queue notification. buildFromJSON and toJson round-trip
 * its fields through the persisted keys, and getBody and getUrl give the request to send.
 * setResponse and setSent record outcomes in the notified and noRetry flags, which isPendingIn and
 * shouldRetry read. The URL template and validity come from the shared AdContext obtained through
 * AdManager.
 */
package com.cyvenor.ads;

import com.cyvenor.common.AppLogger;
import com.cyvenor.common.AppSettings;
import com.cyvenor.common.Notification;
import com.cyvenor.common.SdkInfo;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdItem implements Notification {
    private int adType;
    private String code;
    private int conversionAction;
    private int detectVia;
    private int creativeId;
    private String detectValue;

    private String impressionId;

    private String deviceId;
    private String deviceIdType;

    private String click;
    private String spotCode;
    private int creativeType;

    private boolean notified;

    private long creationTime;
    private boolean fillEmpty;

    private boolean noRetry = false;

    private AdItem(){}

    /**
     * Rebuilds an item from toJson's keys, as the queue loads it; an entry without detect_via
     * (an Impression's) gives null.
     */
    public static AdItem buildFromJSON(JSONObject json) throws JSONException {
        if (!json.has("detect_via"))
            return null;
        AdItem item = new AdItem();
        item.adType = json.getInt("ad_type");
        // optString with a null fallback returns null for keys that toJson leaves out, so absent
        // optional fields come back as null rather than as empty strings.
        item.code = json.optString("code", null);
        item.conversionAction = json.getInt("conversion_action");
        item.detectVia = json.getInt("detect_via");
        item.creativeId = json.getInt("creative_id");
        item.detectValue = json.optString("detect_value", null);
        item.impressionId = json.optString("impression_id", null);
        item.creationTime = json.getLong("creation_time");
        item.click = json.optString("click", null);
        item.deviceId = json.optString("device_id", null);
        item.deviceIdType = json.optString("device_id_type", null);
        item.spotCode = json.optString("spot_code", null);
        item.creativeType = json.getInt("creative_type");
        // optBoolean gives false when the key is absent, which matches toJson writing fill_empty
        // only when it is true.
        item.fillEmpty = json.optBoolean("fill_empty");
        return item;
    }

    // True if the list holds an Impression with the same impression id
    private boolean hasImpression(List list){
        for (Object o : list) {
            // Only Impression entries are compared; other notification types in the list are
            // skipped.
            if (o instanceof Impression)
                if (impressionId.equals(((Impression) o).getImpressionId())) {
                    AppLogger.debug(AdItem.class.toString(), "Found the Impression corresponding to this instance " + impressionId);
                    return true;
                }
        }
        return false;
    }

    protected int getAdType() {
        return adType;
    }

    /**
     * Any response marks the item notified, which makes both isPendingIn and shouldRetry false.
     */
    @Override
    public void setResponse(JSONObject response) {
        // Response is already handled
        this.notified=true;
    }

    /**
     * A true value sets noRetry, which makes shouldRetry false but leaves isPendingIn unaffected.
     */
    @Override
    public void setSent(boolean sent) {
        this.noRetry = sent;
    }

    @Override
    public boolean isPendingIn(List list) {
        // The checks stop at the first false one, so the package manager is queried only when the
        // flag tests pass and no Impression with this impression id remains in the list. For
        // example, fillEmpty false, detectVia 2, conversionAction 2 and a matching Impression
        // present give false without a package lookup.
        return !fillEmpty &&
               detectVia==2 &&
               conversionAction==2 &&
               !hasImpression(list) &&
               AdManager.getAdContext().isPackageInstalled(detectValue) &&
               !notified;
    }

    protected String getCode() {
        return code;
    }

    protected int getConversionAction() {
        return conversionAction;
    }

    protected int getDetectVia() {
        return detectVia;
    }

    protected int getCreativeId() {
        return creativeId;
    }

    protected String getDetectValue() {
        return detectValue;
    }

    protected String getImpressionId() {
        return impressionId;
    }

    protected boolean isFillEmpty() {
        return fillEmpty;
    }

    protected String getClick() {
        return click;
    }

    protected String getDeviceId() {
        return deviceId;
    }

    protected String getDeviceIdType() {
        return deviceIdType;
    }

    protected String getSpotCode() {
        return spotCode;
    }

    protected int getCreativeType() {
        return creativeType;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("ad_type",getAdType());
            json.put("code",getCode());
            json.put("conversion_action",getConversionAction());
            json.put("detect_via",getDetectVia());
            json.put("creative_id",getCreativeId());
            json.put("detect_value",getDetectValue());
            json.put("impression_id",getImpressionId());
            // buildFromJSON reads creation_time with getLong, so an entry lacking it fails to load
            // with a JSONException.
            json.put("creation_time",getCreatedTime());

            // Optional strings are written only when non-null, and optString reads them back as
            // null.
            if(getClick()!=null)
                json.put("click",getClick());
            if(getDeviceId()!=null)
                json.put("device_id",getDeviceId());
            if(getDeviceIdType()!=null)
                json.put("device_id_type",getDeviceIdType());
            if(getSpotCode()!=null)
                json.put("spot_code",getSpotCode());
            json.put("creative_type",getCreativeType());

            if(isFillEmpty()==true)
                json.put("fill_empty",true);

        } catch (JSONException e) {
            // On failure the partly filled object is returned rather than null.
            AppLogger.debug(AdItem.class.toString(),"Failed to build json object",e);
        }
        return json;
    }

    @Override
    public long getCreatedTime() {
        return creationTime;
    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("device_id",getDeviceId());
            json.put("device_id_type",getDeviceIdType());
            json.put("imp",getImpressionId());
            json.put("click",getClick());
            // ad_type and creative_type are sent as strings here, while toJson stores them as
            // numbers; pkg_id is the host app's own package name.
            json.put("ad_type",String.valueOf(getAdType()));
            json.put("spot_code",getSpotCode());
            json.put("pkg_id",AdManager.getAdContext().getPackageName());
            json.put("locale", Locale.getDefault().toString());
            json.put("os_name","Android");
            json.put("sdk", SdkInfo.getVersion());
            json.put("creative_type",String.valueOf(getCreativeType()));
        } catch (JSONException e) {
            AppLogger.error(AdItem.class.toString(),"Error while getting Ad query content");
        }

        return json.toString();
    }

    @Override
    public String getDescription() {
        return AdItem.class.toString();
    }

    @Override
    public boolean shouldRetry() {
        AppLogger.debug("Ad","toSave? detectVia:"+detectVia +" conversionAction:"+conversionAction+" !notified:"+(!notified)+" !noRetry:"+(!noRetry)+" result:"+(detectVia==2 &&
                conversionAction==2 &&
                !notified &&
                !noRetry));
        // Uses the same flag tests as isPendingIn without the impression and package checks, plus
        // noRetry, so setSent(true) or any response makes it false.
        return !fillEmpty &&
               detectVia==2 &&
               conversionAction==2 &&
               !notified &&
               !noRetry;
    }

    @Override
    public long getValidity() {
        // getConfig waits on the AdContext lock until the init thread has assigned the config.
        return AdManager.getAdContext().getConfig().getLong("ads.notif.validity");
    }

    @Override
    public String getUrl() {
        String url = AdManager.getAdContext().getConfig().getString("install");
        // Both placeholders in the install template are replaced, so a/{app_key}/{ad_code} with
        // key K and code C becomes a/K/C; a missing or empty template gives null.
        return (url!=null && url.length()>0)?url.replace("{app_key}", AppSettings.getAppKey()).replace("{ad_code}",getCode()):null;
    }
}
