package co.ab180.airbridge

import android.util.Log

/**
 * The settings `Airbridge.init` starts the SDK with: the app's name and token, and the switches that
 * AirbridgeInstance reads at init and setup.
 */
class AirbridgeConfig @JvmOverloads constructor(
    val name: String,
    val token: String,
    val logLevel: Int = Log.INFO,
    val isSdkEnabled: Boolean = true,
    val isAutoStartTrackingEnabled: Boolean = true,
    val isInAppPurchaseTrackingEnabled: Boolean = false,
    val isResetEventBufferEnabled: Boolean = false,
    val secretId: String = "",
    val secretKey: String = "",
    val customDomains: List<String> = emptyList(),
    val lifecycleIntegration: AirbridgeLifecycleIntegration? = null,
) {
    val isSDKSignatureSecretEnabled: Boolean
        get() = secretId.isNotEmpty() && secretKey.isNotEmpty()
}
