/*
 * Provides a fixed list of debug favourite journeys through the singleton INSTANCE, whose private
 * constructor stops other code from creating copies. The list is built once when the class loads,
 * and getPairs returns that same list on every call.
 */
package se.tormevik.washington.injection;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import com.google.android.gms.maps.model.LatLng;

import se.tormevik.washington.data.model.LocationType;
import se.tormevik.washington.data.model.previousjourney.DebugFavouriteData;

@StabilityInferred(parameters = 0)
public final class JourneyPairs {
    @NotNull
    public static final JourneyPairs INSTANCE = new JourneyPairs();

    /**
     * Four pairs, each joining two stop areas given by a label and a seven-digit id; every LatLng
     * is 0.0, 0.0, so code reading positions from these entries gets one point for all of them.
     * Each first element's label has extra text before a comma, ahead of the stop name.
     */
    @NotNull
    private static final List<Pair<DebugFavouriteData, DebugFavouriteData>> pairs = CollectionsKt.listOf(new Pair[]{TuplesKt.to(new DebugFavouriteData("\"Endast\" gång, Trädgårdstorget", "5000046", LocationType.STOP_AREA, new LatLng(0.0, 0.0)), new DebugFavouriteData("Köpmansgränd", "5000425", LocationType.STOP_AREA, new LatLng(0.0, 0.0))), TuplesKt.to(new DebugFavouriteData("Byte på samma läge, Väster Tull", "5000008", LocationType.STOP_AREA, new LatLng(0.0, 0.0)), new DebugFavouriteData("Eneby centrum", "5001003", LocationType.STOP_AREA, new LatLng(0.0, 0.0))), TuplesKt.to(new DebugFavouriteData("Byte på olika läge, Norrköpings resecentrum", "5001000", LocationType.STOP_AREA, new LatLng(0.0, 0.0)), new DebugFavouriteData("Söderköpings resecentrum", "5000121", LocationType.STOP_AREA, new LatLng(0.0, 0.0))), TuplesKt.to(new DebugFavouriteData("Byte på olika stationer, Linköpings Resecentrum", "5075018", LocationType.STOP_AREA, new LatLng(0.0, 0.0)), new DebugFavouriteData("Skärblacka centrum", "5001518", LocationType.STOP_AREA, new LatLng(0.0, 0.0)))});
    public static final int STABILITY = 8;

    private JourneyPairs() {
    }

    @NotNull
    public final List<Pair<DebugFavouriteData, DebugFavouriteData>> getPairs() {
        return pairs;
    }
}
