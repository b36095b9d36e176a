/*
 * Computes a point part way between two map positions for a fraction, where 0 gives the first
 * point, 1 the second, and values above 1 run past it. Three nested implementations, usable
 * through the interface, offer different methods. Spherical follows the great circle on a unit
 * sphere, Linear blends degrees directly, and LinearFixed blends degrees but crosses the ±180
 * meridian the short way. Each call is stateless and returns a new LatLng or, in one case, the
 * input point.
 */
package com.milevel.camu.mycamuapp.bustracking;

import com.google.android.gms.maps.model.LatLng;

public interface LatLngInterpolator {
    /**
     *
     * @param fraction : the estimated fraction between previous and current. between 0 to 1, can greater than 1
     * @param previous : last point
     * @param current : new point
     * */
    public LatLng interpolate(float fraction, LatLng previous, LatLng current);


    public class Spherical implements LatLngInterpolator{

        /* Haversine formula: central angle between two points given in radians */
        private double computeAngleBetween(double fromLat, double fromLng, double toLat, double toLng) {
            double sindLat1 = Math.sin((fromLat - toLat) / 2.0);
            double sindLng1 = Math.sin((fromLng - toLng) / 2.0);
            double x = Math.pow(sindLat1, 2.0) + Math.cos(fromLat) * Math.cos(toLat) * Math.pow(sindLng1, 2.0);
            // Returns radians from 0 to π; for two equator points 90° apart, x is 0.5 and the
            // result is 2·asin(√0.5) = π/2.
            return 2.0 * Math.asin(Math.sqrt(x));
        }

        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            double fromLatRadians = Math.toRadians(from.latitude);
            double fromLngRadians = Math.toRadians(from.longitude);
            double toLatRadians = Math.toRadians(to.latitude);
            double toLngRadians = Math.toRadians(to.longitude);
            // Cartesian coordinates of both points on the unit sphere
            double fromX = Math.cos(fromLatRadians) * Math.cos(fromLngRadians);
            double fromY = Math.cos(fromLatRadians) * Math.sin(fromLngRadians);
            double toX = Math.cos(toLatRadians) * Math.cos(toLngRadians);
            double toY = Math.cos(toLatRadians) * Math.sin(toLngRadians);
            double angle = this.computeAngleBetween(fromLatRadians, fromLngRadians, toLatRadians, toLngRadians);
            double sinAngle = Math.sin(angle);
            // The sine of the angle is near zero both for nearly identical and for nearly opposite
            // points, and dividing by it below would blow up, so the start point is returned
            // whatever the fraction.
            if(sinAngle < 1E-6D) {
                return from;
            } else {
                // Great-circle weights: fraction 0 gives a=1, b=0 (the start), fraction 1 gives
                // a=0, b=1 (the end).
                double a = Math.sin((double)(1.0F - fraction) * angle) / sinAngle;
                double b = Math.sin((double)fraction * angle) / sinAngle;
                double x = a * fromX + b * toX;
                double y = a * fromY + b * toY;
                double z = a * Math.sin(fromLatRadians) + b * Math.sin(toLatRadians);
                double lat = Math.atan2(z, Math.sqrt(x * x + y * y));
                double lng = Math.atan2(y, x);
                return new LatLng(Math.toDegrees(lat), Math.toDegrees(lng));
            }
        }
    }

    public class Linear implements LatLngInterpolator{

        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            // Plain degree blend: going from 170 to -170 at 0.5 gives 0, passing through the prime
            // meridian rather than across ±180.
            double lat = (b.latitude - a.latitude)*fraction + a.latitude;
            double lng = (b.longitude - a.longitude)*fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }

    public class LinearFixed implements LatLngInterpolator{
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            // Latitude never wraps, so it is blended directly in both linear variants.
            double lat = (b.latitude - a.latitude)*fraction + a.latitude;
            double lngDelta = b.longitude - a.longitude;

            // Take the short way around the antimeridian
            if (Math.abs(lngDelta) > 180)  {
                // Example: 170 to -170 gives a delta of -340, rewritten as -(-360 + 340) = 20, so
                // fraction 0.5 yields 180; results past 180 rely on LatLng wrapping longitude back
                // into range.
                lngDelta = -1 * (Math.signum(lngDelta)*360 - lngDelta);
            }

            double lng = lngDelta*fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }
}
