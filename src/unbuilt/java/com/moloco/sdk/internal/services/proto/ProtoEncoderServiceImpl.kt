/*
 * Serializes a user ad interaction message to bytes and returns them Base64-encoded, passing the
 * Android Base64 flags through unchanged.
 */
package com.moloco.sdk.internal.services.proto

import android.util.Base64
import com.moloco.sdk.UserIntent

internal class ProtoEncoderServiceImpl : ProtoEncoderService {
    override fun encodeUserAdInteractionExt(
        input: UserIntent.UserAdInteractionExt,
        flags: Int,
    ): String {
        return Base64.encodeToString(input.toByteArray(), flags)
    }
}
