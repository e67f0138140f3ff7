// Stand-in for Play In-App Review's ReviewInfo (not available from Maven Central); plain, only the members this project calls.
package com.google.android.play.core.review;

public class ReviewInfo {
}
