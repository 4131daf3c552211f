// Stand-in for Play asset delivery, which is not served here. The store is the folder named by the
// system property assetpacks.dir (default: the working folder); it holds each pack as
// <pack>/src/main/assets/..., the layout of an asset-pack module. fetch copies a pack's files into
// the app's files folder, telling the registered listeners on the main looper how it goes.
package com.google.android.play.core.assetpacks;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import app.tasks.TaskException;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class AssetPackManager {
    /**
     * The error code of a pack that the store does not have.
     */
    private static final int PACK_UNAVAILABLE = -2;
    /**
     * The error code of a copy that failed.
     */
    private static final int INTERNAL_ERROR = -100;

    private final Context context;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final Set<AssetPackStateUpdateListener> listeners = new LinkedHashSet<>();
    private boolean cellularDataConfirmed;

    AssetPackManager(Context context) {
        this.context = context;
    }

    public void registerListener(AssetPackStateUpdateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(AssetPackStateUpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Downloads the packs later on the main looper; the Task holds their states as they are now.
     */
    public Task<AssetPackStates> fetch(List<String> packNames) {
        for (String name : packNames) {
            mainThread.post(() -> download(name));
        }
        return getPackStates(packNames);
    }

    /**
     * Fails with a TaskException for a pack the store does not have, and for one not installed
     * while there is no connected network to look it up.
     */
    public Task<AssetPackStates> getPackStates(List<String> packNames) {
        Map<String, AssetPackState> states = new HashMap<>();
        for (String name : packNames) {
            File source = source(name);
            if (!source.isDirectory()) {
                return Tasks.forException(new TaskException("No asset pack " + name + " in " + source));
            }
            boolean installed = installed(name).isDirectory();
            NetworkInfo network = network();
            if (!installed && (network == null || !network.isConnected())) {
                return Tasks.forException(new TaskException("No network to look up asset pack " + name));
            }
            long total = size(files(source));
            int status = installed ? AssetPackStatus.COMPLETED
                    : waitsForWifi() ? AssetPackStatus.WAITING_FOR_WIFI : AssetPackStatus.NOT_INSTALLED;
            states.put(name, new AssetPackState(name, status, 0,
                    status == AssetPackStatus.COMPLETED ? total : 0, total));
        }
        return Tasks.forResult(new AssetPackStates(states));
    }

    /**
     * The installed pack's folder, or null while it is not completely downloaded.
     */
    public AssetPackLocation getPackLocation(String packName) {
        File folder = installed(packName);
        return folder.isDirectory() ? new AssetPackLocation(folder.getPath()) : null;
    }

    /**
     * Shows no dialog: the user is taken to agree, and fetch then goes ahead on mobile data.
     */
    public Task<Integer> showCellularDataConfirmation(Activity activity) {
        cellularDataConfirmed = true;
        return Tasks.forResult(Activity.RESULT_OK);
    }

    private void download(String name) {
        File source = source(name);
        File target = installed(name);
        if (!source.isDirectory()) {
            tell(name, AssetPackStatus.FAILED, PACK_UNAVAILABLE, 0, 0);
            return;
        }
        List<File> files = files(source);
        long total = size(files);
        if (target.isDirectory()) {
            tell(name, AssetPackStatus.COMPLETED, 0, total, total);
            return;
        }
        if (waitsForWifi()) {
            tell(name, AssetPackStatus.WAITING_FOR_WIFI, 0, 0, total);
            return;
        }
        tell(name, AssetPackStatus.PENDING, 0, 0, total);
        // Copied beside the target first, so that an unfinished pack has no location.
        File partial = new File(target.getPath() + ".part");
        long copied = 0;
        try {
            for (File file : files) {
                Path to = partial.toPath().resolve(source.toPath().relativize(file.toPath()));
                Files.createDirectories(to.getParent());
                Files.copy(file.toPath(), to, StandardCopyOption.REPLACE_EXISTING);
                copied += file.length();
                tell(name, AssetPackStatus.DOWNLOADING, 0, copied, total);
            }
            Files.move(partial.toPath(), target.toPath());
        } catch (IOException e) {
            tell(name, AssetPackStatus.FAILED, INTERNAL_ERROR, copied, total);
            return;
        }
        tell(name, AssetPackStatus.COMPLETED, 0, total, total);
    }

    private void tell(String name, int status, int errorCode, long bytes, long total) {
        AssetPackState state = new AssetPackState(name, status, errorCode, bytes, total);
        for (AssetPackStateUpdateListener listener : new ArrayList<>(listeners)) {
            listener.onResult(state);
        }
    }

    private boolean waitsForWifi() {
        NetworkInfo network = network();
        boolean wifi = network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
        return !wifi && !cellularDataConfirmed;
    }

    private NetworkInfo network() {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    private static File source(String name) {
        String store = System.getProperty("assetpacks.dir", System.getProperty("user.dir"));
        return new File(store, name + "/src/main/assets");
    }

    private File installed(String name) {
        return new File(context.getFilesDir(), "assetpacks/" + name);
    }

    private static List<File> files(File folder) {
        try (Stream<Path> walk = Files.walk(folder.toPath())) {
            return walk.filter(Files::isRegularFile).sorted().map(Path::toFile)
                    .collect(Collectors.toList());
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    private static long size(List<File> files) {
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        return total;
    }
}
