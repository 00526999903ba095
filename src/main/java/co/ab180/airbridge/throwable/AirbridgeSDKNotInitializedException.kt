/*
 * Thrown by SDK calls made before Airbridge.init has run.
 */
package co.ab180.airbridge.throwable

class AirbridgeSDKNotInitializedException : IllegalStateException("Airbridge SDK is not initialized: call Airbridge.init first")
