/*
 * Result model of a route map with a bounding box from minimum and maximum coordinates and colored
 * paths of lat/lon points, all as public fields.
 */
package se.tormevik.washington.data.model;

public class RouteMapData extends BaseResultDataModel {

    public double minLat;
    public double minLon;
    public double maxLat;
    public double maxLon;

    public RoutePath[] paths;

    public static class RoutePath {

        public String color;
        public RouteCoordinate[] coordinates;

        public static class RouteCoordinate {

            public double lat;
            public double lon;

        }

    }

}
