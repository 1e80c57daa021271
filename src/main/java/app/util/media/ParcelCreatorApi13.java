/*
 * Wraps ParcelableCompatCreatorCallbacks as a class-loader-aware Parcelable creator by forwarding
 * each call. The one-argument createFromParcel passes a null loader, and the two-argument form
 * passes the given loader through.
 */
package app.util.media;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/** A Parcelable.ClassLoaderCreator (API 13) that hands the callbacks the class loader. */
final class ParcelCreatorApi13<T> implements Parcelable.ClassLoaderCreator<T> {
    private final ParcelableCompatCreatorCallbacks<T> callbacks;

    ParcelCreatorApi13(ParcelableCompatCreatorCallbacks<T> callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public T createFromParcel(Parcel source) {
        return callbacks.createFromParcel(source, null);
    }

    @Override
    public T createFromParcel(Parcel source, ClassLoader loader) {
        return callbacks.createFromParcel(source, loader);
    }

    @Override
    public T[] newArray(int size) {
        return callbacks.newArray(size);
    }
}
