// Stand-in for the AMap SDK (search): the answer to a geocode request (the code asks for none).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
