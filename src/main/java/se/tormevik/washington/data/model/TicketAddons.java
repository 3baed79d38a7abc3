/*
 * Add-on data for a ticket: lists of available and unavailable add-ons and of intersecting city
 * zones, each item identified by id.
 */
package se.tormevik.washington.data.model;

import java.util.ArrayList;
import java.util.List;

public class TicketAddons extends BaseResultDataModel {
    /**
     * The lists start empty rather than null, so a new instance can be iterated at once.
     * intersectingCityZonesText starts as null.
     */
    public List<AvailableAddon> availableAddons = new ArrayList<>();
    public List<UnavailableAddon> unavailableAddons = new ArrayList<>();
    public String intersectingCityZonesText;
    public List<CityZone> intersectingCityZones = new ArrayList<>();

    public static class CityZone {
        public String id;
    }

    public static class AvailableAddon {
        public String id;
    }

    public static class UnavailableAddon {
        public String id;
        public boolean showOneTextForAddonType;
        public String infoText;
    }
}
