/*
 * Immutable triple of strings that can be passed as a Parcelable. writeToParcel and CREATOR must
 * agree on field order.
 */
package jp.co.jalmevik.android.sangoku;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 各ヒットに付けるパラメータ (名前, URLパラメータ, 値)。値が null のもの (キュー時間とID) は送信時に付く。
 */
final class Endpoint implements Parcelable {

    final String name;
    final String param;
    final String value;

    Endpoint(String name, String param, String value) {
        this.name = name;
        this.param = param;
        this.value = value;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Written as name, param, value. createFromParcel reads them back in that order, because
        // Java evaluates constructor arguments left to right.
        out.writeString(name);
        out.writeString(param);
        out.writeString(value);
    }

    public static final Parcelable.Creator<Endpoint> CREATOR = new Parcelable.Creator<Endpoint>() {
        @Override
        public Endpoint createFromParcel(Parcel in) {
            return new Endpoint(in.readString(), in.readString(), in.readString());
        }

        @Override
        public Endpoint[] newArray(int size) {
            return new Endpoint[size];
        }
    };
}
