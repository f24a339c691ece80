/*
 * Carries one widget-guide step, a text and an image resource id, through a Parcel. writeToParcel
 * writes the string and then the int, and CREATOR reads them back in that same order through the
 * constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One step of the widget guide, handed to its page in the fragment arguments.
 */
public class WidgetGuide implements Parcelable {
    public String description;
    public int imageRes;

    public WidgetGuide(String description, int imageRes) {
        this.description = description;
        this.imageRes = imageRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeInt(imageRes);
    }

    public static final Creator<WidgetGuide> CREATOR = new Creator<WidgetGuide>() {
        @Override
        public WidgetGuide createFromParcel(Parcel in) {
            // Reads the values in the order writeToParcel wrote them; swapping the two reads would
            // misread the stream.
            return new WidgetGuide(in.readString(), in.readInt());
        }

        @Override
        public WidgetGuide[] newArray(int size) {
            return new WidgetGuide[size];
        }
    };
}
