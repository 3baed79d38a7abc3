/*
 * Declares the Retrofit endpoints for lines. One posts a CombinedLinePaths body and gets the same
 * type back, and the other lists the lines passing a stop area.
 */
package se.tormevik.washington.net

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import se.tormevik.washington.data.model.CombinedLinePaths
import se.tormevik.washington.data.model.LinesPassing
import se.tormevik.washington.injection.AppContainer

interface LineApi {
    companion object {
        /**
         * {stopId} is filled from getLinesPassing's stopId argument, and
         * vehiclePositionSupportedLinesOnly is a non-null Boolean, so that query value is always
         * sent.
         */
        const val LINES_PASSING_PATH = "v2/StopAreas/{stopId}/LinesPassing"
        const val COMBINED_LINE_PATH_VARIANTS_PATH = "v1/Line/CombinedLinePathVariants"
    }

    @POST(value = COMBINED_LINE_PATH_VARIANTS_PATH)
    suspend fun postCombinedLinePathVariants(@Body combinedLinePathVariantModel: CombinedLinePaths): Response<CombinedLinePaths>

    /**
     * Here darkTheme is non-null, so it is always sent. Its default is read from isDarkModeEnabled at
     * each call.
     */
    @GET(LINES_PASSING_PATH)
    suspend fun getLinesPassing(
        @Path("stopId") stopId: String,
        @Query("vehiclePositionSupportedLinesOnly") vehiclePositionSupportedLinesOnly: Boolean,
        @Query("darkTheme") darkTheme: Boolean = AppContainer.appDataStorageProvider.isDarkModeEnabled
    ): Response<LinesPassing>
}
