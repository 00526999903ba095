/*
 * Decodes a bid response JSON string into the BidResponse model on the IO dispatcher, reporting
 * any decoding error as a failure message instead of throwing.
 */
package com.moloco.sdk.internal.ortb

import com.moloco.sdk.internal.DispatcherProvider
import com.moloco.sdk.internal.Result
import com.moloco.sdk.internal.ortb.model.BidResponse
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal class BidResponseParserImpl(
    private val json: Json
) : BidResponseParser {
    private val dispatchers = DispatcherProvider()

    override suspend operator fun invoke(bidResponseJson: String): Result<BidResponse, String> {
        return withContext(dispatchers.io) {
            try {
                Result.Success(json.decodeFromString<BidResponse>(bidResponseJson))
            } catch (ex: Exception) {
                // Any exception, such as malformed JSON or a missing required field, becomes the
                // exception's text.
                Result.Failure(ex.toString())
            }
        }
    }
}
