// Stand-in for the Facebook share SDK's content models: what a stand-in dialog hands to the app,
// as the text of a share intent.
package com.facebook.share.model;

public abstract class ShareModel {
    public abstract String getSharedText();
}
