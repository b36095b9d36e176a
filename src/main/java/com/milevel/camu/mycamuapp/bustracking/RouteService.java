/*
 * Declares an empty RouteService class with no fields or methods.
 */
package com.milevel.camu.mycamuapp.bustracking;

public class RouteService {
}
