// Stand-in for the Facebook SDK's ShareContent (not available from Maven Central); plain, only the members this project calls.
package com.facebook.share.model;

public abstract class ShareContent {
}
