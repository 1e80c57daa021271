package com.norratia.android.ui.social;

import android.os.AsyncTask;

import com.norratia.android.oauth.NorratiaApiClient;
import com.norratia.android.api.request.ValidatedField;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.ApiResponse;

/**
 * Sends the value of a field to the server for validation. Errors are
 * returned for the field using the callback method.
 * 
 */
public final class RequestTask extends AsyncTask<String, Void, ApiResponse> {

    private RequestCallback callback;
    private ValidatedField target;

    /**
     * Prepares {@link RequestTask} for use with the provided callback
     * parameters.
     * 
     * @param callback
     *            callback which can be used to handle results
     * @param target
     *            field to display results at
     */
    public RequestTask(RequestCallback callback, ValidatedField target){
        this.callback = callback;
        this.target = target;
    }

    @Override
    protected ApiResponse doInBackground(String... args) {
        // execute needs one non-null argument, since its length is read.
        String value = args[0];
        
        // An empty value is not sent to the server.
        return (value.length() == 0) ? null :
            NorratiaApiClient.validateField(target, value);
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        
        if (callback == null) {
            return;
        }
        
        // A SUCCESS code without data reports nothing, so the callback fires only when there is
        // something to show for the field.
        if (response != null && response.error != null &&
                response.error.equals(ApiError.SUCCESS) && response.data == null) {
            // Nothing is reported for a successful response without data.
        } else if (response != null && response.error != null) {
            // A SUCCESS code that carries data also arrives here and is passed on as SUCCESS.
            callback.onResult(target, response.error);
        } else {
            // An empty value gives a null response, so it is reported as a null error for the
            // field.
            callback.onResult(target, null);
        }
    }
}
