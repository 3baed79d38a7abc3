package se.tormevik.washington.injection;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import se.tormevik.washington.data.model.previousjourney.FavouriteData;

/**
 * Singleton holding fixed pairs of stops; each Pair is a from-stop and a to-stop with its numeric
 * id.
 */
@StabilityInferred(parameters = 0)
public final class JourneyPairs {
    @NotNull
    public static final JourneyPairs INSTANCE = new JourneyPairs();

    /**
     * Built once at class load as an immutable list of four pairs; the label text on each first
     * stop describes the kind of journey that pair exercises.
     */
    @NotNull
    private static final List<Pair<FavouriteData, FavouriteData>> pairs = CollectionsKt.listOf(new Pair[]{TuplesKt.to(new FavouriteData("\"Endast\" gång, Trädgårdstorget", "5000046", null, null, 12, null), new FavouriteData("Köpmansgränd", "5000425", null, null, 12, null)), TuplesKt.to(new FavouriteData("Byte på samma läge, Väster Tull", "5000008", null, null, 12, null), new FavouriteData("Eneby centrum", "5001003", null, null, 12, null)), TuplesKt.to(new FavouriteData("Byte på olika läge, Norrköpings resecentrum", "5001000", null, null, 12, null), new FavouriteData("Söderköpings resecentrum", "5000121", null, null, 12, null)), TuplesKt.to(new FavouriteData("Byte på olika stationer, Linköpings Resecentrum", "5075018", null, null, 12, null), new FavouriteData("Skärblacka centrum", "5001518", null, null, 12, null))});
    /**
     * Stability marker for the Compose compiler; keep it unchanged.
     */
    public static final int STABILITY = 8;

    private JourneyPairs() {
    }

    @NotNull
    public final List<Pair<FavouriteData, FavouriteData>> getPairs() {
        return pairs;
    }
}
