// Stand-in for the ad SDK's download confirmation info: no ad here asks for a download, so it carries nothing.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
