/*
 * Receives the setup result of the helper created in IapAndroidStore.setupStore and tells native
 * code whether billing setup succeeded. On failure, it passes the result's a() and b() as the
 * error code and message.
 */
package jp.jalrito.cocos2dx.store;

import android.util.Log;

import com.b.a.b.n;
import com.b.a.b.p;

class SetupListener implements n {
    final IapAndroidStore store;
    SetupListener(IapAndroidStore cb) {
        store = cb;
    }
    @Override
    public void a(p result) {
        Log.d(IapAndroidStore.TAG, "Setup finished.");

        if (result.d()) {
            Log.e(IapAndroidStore.TAG, "Problem setting up in-app billing: " + result);
            store.nativeSetupStoreFailure(result.a(),result.b());
        } else {
            Log.d(IapAndroidStore.TAG, "Setup successful.");
            store.nativeSetupStoreSuccess();
        }
    }
}
