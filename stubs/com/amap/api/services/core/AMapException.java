// Stands in for the AMap search SDK's AMapException (checked, as the callers catch it).
package com.amap.api.services.core;

public class AMapException extends Exception {
}
