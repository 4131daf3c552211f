// Stand-in for the mobile ads SDK's initialization status: it tells nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
