/*
 * Holds a Google Maps geocoding reply and derives text or coordinates from it.
 * getFirstFormattedAddress and getFirstLocation read only the first result and return null when
 * there is none. getFormattedAddress walks every result's address components in order, takes the
 * first locality, first top-level administrative area and first country it meets, and joins them
 * with commas. The nested types mirror the JSON keys so that Gson can fill them.
 */
package com.galnovia.worklog.webservices.dto;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class ReverseGeoCodingDTO {
    public static final String LOCALITY = "locality";
    public static final String ADMINISTRATIVE_AREA_LEVEL_1 = "administrative_area_level_1";
    public static final String COUNTRY_KEY = "country";

    private static final String STATUS_OK = "OK";
    private List<Results> results;
    private String status;

    public String getFirstFormattedAddress() {
        if (results != null && results.size() >  0) {
            return results.get(0).formatted_address;
        } else {
            return null;
        }
    }

    public LatLng getFirstLocation() {
        if (results != null && results.size() >  0) {
            // Reads the first result's geometry. A first result that lacks geometry or location
            // makes this throw NullPointerException.
            return new LatLng(
                    results.get(0).geometry.getLocation().getLatitude(),
                    results.get(0).geometry.getLocation().getLongitude()
            );
        } else {
            return null;
        }
    }

    public String getFormattedAddress() {
        // Stays empty unless the status is OK.
        String formattedAddress = "";
        // Each part is kept on its own, so parts found in later results still land in order.
        String locality = "";
        String administrativeArea = "";
        String country = "";

        boolean isLocalitySet = false;
        boolean isAdministrativeAreaSet = false;
        boolean isCountrySet = false;

        // A reply with no status throws NullPointerException here. Any status other than OK,
        // ignoring case, returns an empty string.
        if (status.equalsIgnoreCase(STATUS_OK)) {
            for (Results result : this.results) {
                // Each flag makes its part be taken only once, even across several results.
                for (Results.AddressComponents addressComp : result.address_components) {

                    if (!isLocalitySet) {
                        for (String type : addressComp.types) {
                            if (type.equalsIgnoreCase(LOCALITY)) {
                                locality = addressComp.long_name;
                                isLocalitySet = true;
                                break;
                            }
                        }
                    }

                    if (!isAdministrativeAreaSet) {
                        for (String type : addressComp.types) {
                            if (type.equalsIgnoreCase(ADMINISTRATIVE_AREA_LEVEL_1)) {
                                // The leading comma is stored with this part, so when no locality
                                // is found the result starts with ", ".
                                administrativeArea = ", " + addressComp.long_name;
                                isAdministrativeAreaSet = true;
                                break;
                            }
                        }
                    }

                    if (!isCountrySet) {
                        for (String type : addressComp.types) {
                            if (type.equalsIgnoreCase(COUNTRY_KEY)) {
                                country = ", " + addressComp.long_name;
                                isCountrySet = true;
                                break;
                            }
                        }
                    }

                    // Stops scanning this result's components once all three parts are found. The
                    // outer loop still visits the remaining results, but each of them breaks at
                    // its first component.
                    if (isLocalitySet && isAdministrativeAreaSet && isCountrySet) {
                        break;
                    }

                }
            }
            // For example, Kathmandu (locality), Bagmati (administrative_area_level_1) and Nepal
            // (country) give "Kathmandu, Bagmati, Nepal". Without a locality the result is ",
            // Bagmati, Nepal", and when none of the parts is found it is an empty string.
            formattedAddress = locality + administrativeArea + country;
        }

        return formattedAddress;
    }

    /**
     * One result of the reply. Its public field names match the JSON keys so that Gson can fill
     * them.
     */
    public class Results {
        public String formatted_address;
        public List<AddressComponents> address_components;

        GeometryDTO geometry;

        public GeometryDTO getGeometry() {
            return geometry;
        }

        public class AddressComponents {
            public String long_name;
            public String short_name;
            public List<String> types;
        }

        public class GeometryDTO {
            /**
             * Typed as GeocodeResponseDTO.LocationDTO, so getFirstLocation reads the coordinates
             * through that class's getters.
             */
            GeocodeResponseDTO.LocationDTO location;

            public GeocodeResponseDTO.LocationDTO getLocation() {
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
}
