/*
 * Maps a geocoding JSON reply down to each result's coordinates: a result holds a geometry, which
 * holds a location with lat and lng. The field names match the JSON keys, which is how Gson fills
 * them.
 */
package com.galnovia.worklog.webservices.dto;

import java.util.List;

public class GeocodeResponseDTO {
    List<Result> results;

    public List<Result> getResults() {
        return results;
    }

    public class Result {
        GeometryDTO geometry;

        public GeometryDTO getGeometry() {
            return geometry;
        }
    }

    public class GeometryDTO {
        LocationDTO location;

        public LocationDTO getLocation() {
            return location;
        }
    }

    public class LocationDTO {
        double lat;
        double lng;

        public double getLatitude() {
            return lat;
        }

        public double getLongitude() {
            return lng;
        }
    }
}
