package io.tellaria.scan;

import java.util.Set;

/**
 * What a package download needs: the download URL, which ends with "/", the server token, the
 * folder the packages are unpacked into and the packages, in download order.
 */
public class ModularSyncOpts {

    private final String url;
    private final String token;
    private final String coronaHome;
    private final Set<Package> packages;

    public ModularSyncOpts(String url, String token, String coronaHome, Set<Package> packages) {
        this.url = url;
        this.token = token;
        this.coronaHome = coronaHome;
        this.packages = packages;
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }

    public String getCoronaHome() {
        return coronaHome;
    }

    public Set<Package> getPackages() {
        return packages;
    }
}
