/*
 * Packs an IntentSender launch request into a Parcel in a fixed order: sender, optional fill-in
 * intent, flag mask, then flag values. Reading is left to the creator from
 * ParcelableCreatorFactory(11).
 */
package app.ipc

import parcel.ParcelableCreatorFactory
import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

class IntentSenderRequest(
    @JvmField val sender: IntentSender, @JvmField val fillInIntent: Intent?, @JvmField val flagsMask: Int, @JvmField val flagsValues: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(sender, flags)
        // writeParcelable accepts null, so a missing fill-in intent still takes its slot in the
        // order.
        dest.writeParcelable(fillInIntent, flags)
        dest.writeInt(flagsMask)
        dest.writeInt(flagsValues)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<IntentSenderRequest> =
            ParcelableCreatorFactory(11) as Parcelable.Creator<IntentSenderRequest>
    }
}
