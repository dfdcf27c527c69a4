/*
 * Carries an activity result code and an optional Intent across a Parcel. Writing stores the code,
 * then a 0/1 presence flag, then the intent. Reading comes from the creator built by
 * ParcelableCreatorFactory(10), which has to follow that same order.
 */
package app.ipc

import parcel.ParcelableCreatorFactory
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

class ActivityResult(
    @JvmField val data: Intent?,
    @JvmField val resultCode: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * RESULT_OK and RESULT_CANCELED print by name, and any other code prints as its number, so 5
     * prints as resultCode=5.
     */
    override fun toString() = "ActivityResult{resultCode=${
        when (resultCode) {
            RESULT_OK -> "RESULT_OK"
            RESULT_CANCELED -> "RESULT_CANCELED"
            else -> resultCode.toString()
        }
    }, data=$data}"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        val data = this.data
        // Presence flag, then the intent itself when present
        dest.writeInt(if (data == null) 0 else 1)
        data?.writeToParcel(dest, flags)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResult> =
            ParcelableCreatorFactory(10) as Parcelable.Creator<ActivityResult>
    }
}
