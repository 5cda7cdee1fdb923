/*
 * Adds nothing to ScalingLogic; it only gives the FIT constant its own type.
 */
package com.gallavik.ynt.utils;

class Fit extends ScalingLogic {

}
