/*
 * Subclass of ScalingLogic that declares no members of its own.
 */
package com.gallavik.ynt.utils;

class CROP extends ScalingLogic {
}
