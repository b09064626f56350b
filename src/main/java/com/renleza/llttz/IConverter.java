/*
 * Maps a latitude/longitude pair to the time zone there.
 */
package com.renleza.llttz;

import java.util.TimeZone;

public interface IConverter {
    TimeZone getTimeZone(double latitude, double longitude);
}
