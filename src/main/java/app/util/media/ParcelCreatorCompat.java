/*
 * Adapts ParcelableCompatCreatorCallbacks to a plain Parcelable.Creator by forwarding each call;
 * creation always gets a null class loader, since this interface supplies none.
 */
package app.util.media;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/** A Parcelable.Creator that hands the callbacks a null class loader. */
final class ParcelCreatorCompat<T> implements Parcelable.Creator<T> {
    private final ParcelableCompatCreatorCallbacks<T> callbacks;

    ParcelCreatorCompat(ParcelableCompatCreatorCallbacks<T> callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public T createFromParcel(Parcel source) {
        return callbacks.createFromParcel(source, null);
    }

    @Override
    public T[] newArray(int size) {
        return callbacks.newArray(size);
    }
}
