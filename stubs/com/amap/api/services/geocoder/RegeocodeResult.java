// Stands in for the AMap search SDK's RegeocodeResult (the callers never ask for one).
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
