package co.ab180.airbridge.internal.signature

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** The SDK signature secret: once set, each recorded payload is signed with it. */
internal object SdkSignature {
    @Volatile
    private var secret: Pair<String, String>? = null

    fun setSecret(secretId: String, secretKey: String) {
        secret = secretId to secretKey
    }

    /** The secret's id and the hex HmacSHA256 of [payload] keyed by the secret's key; null while no secret is set. */
    fun sign(payload: String): Pair<String, String>? = secret?.let { (secretId, secretKey) ->
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secretKey.toByteArray(), "HmacSHA256")) }
        secretId to mac.doFinal(payload.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
