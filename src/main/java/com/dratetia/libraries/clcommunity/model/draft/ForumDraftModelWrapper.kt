/*
 * Wraps a ForumDraftModel with edit and check flags so that it can be sent through a Parcel.
 * writeToParcel stores both flags as ints and then the model. The Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.dratetia.libraries.clcommunity.model.draft

import android.os.Parcel
import android.os.Parcelable

import com.branonex.libries.send.draft.model.ForumDraftModel

data class ForumDraftModelWrapper(
    var isEdit: Boolean,
    var isCheck: Boolean,
    var model: ForumDraftModel
) : Parcelable {
    /**
     * Any int other than 1 reads as false, and a null model falls back to a new ForumDraftModel().
     */
    constructor(source: Parcel) : this(
        1 == source.readInt(),
        1 == source.readInt(),
        source.readParcelable<ForumDraftModel>(ForumDraftModel::class.java.classLoader)
            ?: ForumDraftModel()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt((if (isEdit) 1 else 0))
        dest.writeInt((if (isCheck) 1 else 0))
        dest.writeParcelable(model, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ForumDraftModelWrapper> =
            object : Parcelable.Creator<ForumDraftModelWrapper> {
                override fun createFromParcel(source: Parcel): ForumDraftModelWrapper {
                    return ForumDraftModelWrapper(source)
                }

                override fun newArray(size: Int): Array<ForumDraftModelWrapper?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
