/*
 * Holds one image result: id, image string, language, format, pixel size and descriptions map.
 */
package se.tormevik.washington.data.model;

import java.util.Map;

public class ImageAsset extends BaseResultDataModel {
    public int id;
    public String image;
    public String language;
    public String format;
    public int width;
    public int height;
    public Map<String, String> descriptions;
}
