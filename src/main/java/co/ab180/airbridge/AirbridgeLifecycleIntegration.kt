package co.ab180.airbridge

/** An app's own hook into the SDK's lifecycle handling, handed in through [AirbridgeConfig.lifecycleIntegration]. */
interface AirbridgeLifecycleIntegration
