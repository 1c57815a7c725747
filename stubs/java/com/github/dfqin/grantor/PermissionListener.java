// Stand-in for grantor (com.github.dfqin.grantor): the served 2.5 needs the old support library at run time.
package com.github.dfqin.grantor;

import androidx.annotation.NonNull;

public interface PermissionListener {
    void permissionGranted(@NonNull String[] permission);

    void permissionDenied(@NonNull String[] permission);
}
