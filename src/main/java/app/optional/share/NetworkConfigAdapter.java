/*
 * Adapts NetworkDependImpl to the share SDK's NetworkConfig, passing each download through and
 * letting its IOException reach the caller.
 */
package app.optional.share;

import java.io.File;
import java.io.IOException;

import core.base.ShareSdkConfig;

public class NetworkConfigAdapter implements ShareSdkConfig.NetworkConfig {
    private final NetworkDependImpl depend;

    public NetworkConfigAdapter(NetworkDependImpl depend) {
        this.depend = depend;
    }

    @Override
    public void download(String url, File file) throws IOException {
        depend.download(url, file);
    }
}
