/*
 * Carries one picked picture between activities as a Parcelable. writeToParcel and CREATOR handle
 * filePath and then uri in the same order, and the two must stay in step; either field may be
 * null.
 */
package common.picture.selector;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The picture PictureSelector hands back under "picture_result": a file path, or else a Uri.
 */
public class PictureResult implements Parcelable {
    public String filePath;
    public Uri uri;

    public PictureResult(String filePath, Uri uri) {
        this.filePath = filePath;
        this.uri = uri;
    }

    /**
     * Checks only filePath; PictureSelector sets both fields, so isFile is true for its results.
     */
    public boolean isFile() {
        return filePath != null;
    }

    public String getFilePath() {
        return filePath;
    }

    public Uri getUri() {
        return uri;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeParcelable(uri, flags);
    }

    public static final Creator<PictureResult> CREATOR = new Creator<PictureResult>() {
        @Override public PictureResult createFromParcel(Parcel in) {
            // Uri's class loader lets readParcelable rebuild the Uri; readString returns null when
            // a null path was written.
            return new PictureResult(in.readString(), (Uri) in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override public PictureResult[] newArray(int size) {
            return new PictureResult[size];
        }
    };
}
