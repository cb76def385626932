// Stands in for the Kuaishou ad SDK's privacy controller.
package com.kwad.sdk.api;

public abstract class KsCustomController {
    public abstract boolean canReadLocation();

    public abstract boolean canUseMacAddress();

    public abstract boolean canReadInstalledPackages();
}
