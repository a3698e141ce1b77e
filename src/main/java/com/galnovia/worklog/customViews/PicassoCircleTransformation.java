package com.galnovia.worklog.customViews;

/**
 * The same circle crop as CircleTransformation, under the name the settings screen uses.
 */
public class PicassoCircleTransformation extends CircleTransformation {
}
