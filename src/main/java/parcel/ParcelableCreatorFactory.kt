/*
 * One Creator class serves two Parcelable types, chosen by kind, and rebuilds each one by reading
 * fields in the order its writer wrote them.
 */
package parcel

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import app.ipc.ActivityResult
import app.ipc.IntentSenderRequest

/** The CREATOR of ActivityResult ([kind] 10) and IntentSenderRequest (11): reads what writeToParcel writes. */
class ParcelableCreatorFactory(@JvmField val kind: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(source: Parcel): Any =
        if (kind == 10) {
            // The result code comes first, then a marker that tells whether an Intent follows; a
            // marker of 0 gives null data.
            val resultCode = source.readInt()
            ActivityResult(if (source.readInt() == 0) null else Intent.CREATOR.createFromParcel(source), resultCode)
        } else {
            IntentSenderRequest(
                source.readParcelable(IntentSender::class.java.classLoader)!!,
                source.readParcelable(Intent::class.java.classLoader),
                source.readInt(),
                source.readInt(),
            )
        }

    override fun newArray(size: Int): Array<Any?> =
        if (kind == 10) arrayOfNulls<ActivityResult>(size) as Array<Any?> else arrayOfNulls<IntentSenderRequest>(size) as Array<Any?>
}
