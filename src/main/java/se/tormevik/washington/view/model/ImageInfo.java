/*
 * Turns an optional data-layer image record into display fields that are never null. A missing
 * file path becomes an empty string, missing height and width become Integer.MIN_VALUE, and
 * missing descriptions become an empty map. Descriptions come from parsing the record's JSON text
 * with Gson into a string-to-string map.
 */
package se.tormevik.washington.view.model;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import se.tormevik.washington.data.model.InfoObjectImage;

@StabilityInferred(parameters = 0)
public final class ImageInfo {
    public static final int $stable = 8;

    private final @NotNull String filePath;
    public final @NotNull String getFilePath() {
        return filePath;
    }

    private final @NotNull Map<String, String> descriptions;
    public final @NotNull Map<String, String> getDescriptions() {
        return descriptions;
    }

    private final int height;
    public final int getHeight() {
        return height;
    }

    private final int width;
    public final int getWidth() {
        return width;
    }

    public ImageInfo(@Nullable InfoObjectImage image) {
        String filePathValue = image != null ? image.getFilePath() : null;
        this.filePath= filePathValue != null ? filePathValue : "";

        // Without an image, both dimensions are Integer.MIN_VALUE rather than 0, which keeps them
        // apart from a real zero size.
        this.height = image != null ? image.getHeight() : Integer.MIN_VALUE;
        this.width = image != null ? image.getWidth() : Integer.MIN_VALUE;

        String descriptionJson = image != null ? image.getDescriptionJson() : null;
        // Gson returns null for empty input, so missing JSON becomes the empty map on the next
        // line. The TypeToken subclass supplies the generic map type that fromJson needs.
        Map<String, String> descriptionsValue = new Gson().fromJson(descriptionJson != null ? descriptionJson : "", new DescriptionMapType().getType());
        this.descriptions = descriptionsValue != null ? descriptionsValue : MapsKt.emptyMap();
    }

    private static final class DescriptionMapType extends TypeToken<Map<String, ? extends String>> {
        DescriptionMapType() {}
    }
}
