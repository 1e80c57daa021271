/*
 * Wraps a stored impression JSON object as a queue notification and sends that object itself as
 * the body, stamped with a request time, to the configured impression URL. setResponse and setSent
 * set the flags that isPendingIn and shouldRetry read. AdItem.isPendingIn looks for a matching
 * Impression by impression id.
 */
package com.cyvenor.ads;

import android.net.Uri;

import com.cyvenor.common.AppLogger;
import com.cyvenor.common.AppSettings;
import com.cyvenor.common.Notification;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class Impression implements Notification {
    private JSONObject json;
    private boolean notified;
    private boolean noRetry;

    /**
     * Wraps a stored impression, as the queue loads it; an entry without impression_time (an
     * AdItem's) gives null.
     */
    public static Impression buildFromJSON(JSONObject json) {
        if (!json.has("impression_time"))
            return null;
        Impression impression = new Impression();
        // The object is held by reference, so the req_time that getBody writes into it also
        // appears in what toJson returns.
        impression.json = json;
        return impression;
    }

    private void setRequestTime(long time){
        try {
            json.put("req_time", time);
        } catch (JSONException e) {
            AppLogger.debug(Impression.class.toString(), "Failed to set request time", e);
        }
    }

    protected String getImpressionId(){
        String returnStr=null;

        if(json!=null) {
            try {
                // A missing impression_id is logged and gives null.
                returnStr=json.getString("impression_id");
            } catch (JSONException e) {
                AppLogger.debug(Impression.class.toString(),"Cannot get impression id",e);
            }
        }

        return returnStr;
    }

    @Override
    public void setResponse(JSONObject response) {
        this.notified=true;
    }

    @Override
    public void setSent(boolean sent) {
        this.noRetry = sent;
    }

    @Override
    public boolean isPendingIn(List list) {
        // Stays pending until any response arrives; the list is not consulted.
        return !notified;
    }

    @Override
    public JSONObject toJson() {
        return json;
    }

    @Override
    public long getCreatedTime() {
        if (json != null) {
            try {
                return json.getLong("impression_time");
            } catch (JSONException e) {
                AppLogger.debug(Impression.class.toString(), "Failed to get impression time from json", e);
            }
        }
        // Returns 0 when there is no JSON or it lacks impression_time.
        return 0;
    }

    @Override
    public String getBody() {
        // The request time is in seconds, so 12345678 ms becomes 12345, and it is refreshed on
        // each call.
        this.setRequestTime(System.currentTimeMillis()/1000);
        return json.toString();
    }

    @Override
    public String getDescription() {
        return Impression.class.toString();
    }

    @Override
    public boolean shouldRetry() {
        return !notified && !noRetry;
    }

    @Override
    public long getValidity() {
        return AdManager.getAdContext().getConfig().getLong("ads.notif.validity");
    }

    @Override
    public String getUrl() {
        String url = AdManager.getAdContext().getConfig().getString("impression");
        if(url!=null && url.length()>0) {
            url = url.replace("{app_key}", AppSettings.getAppKey());
            // The mere presence of fill_empty, whatever its value, adds fill_empty=1 as a query
            // parameter.
            if(json!=null && json.has("fill_empty")){
                url=Uri.parse(url).buildUpon().appendQueryParameter("fill_empty",String.valueOf(1))
                       .build().toString();
            }
        } else {
            url = null;
        }
        return url;
    }
}
