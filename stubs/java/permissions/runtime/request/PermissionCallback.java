// Stand-in for the runtime-permission library's result callback.
package permissions.runtime.request;

import java.util.List;

public interface PermissionCallback {

    void onGranted(List<String> granted, boolean all);

    void onDenied(List<String> denied, boolean never);
}
