/* Stand-in for the Baidu search SDK's GeoCodeOption: the app only makes an empty one and never geocodes with it (the SDK is not served by any registry). */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
}
