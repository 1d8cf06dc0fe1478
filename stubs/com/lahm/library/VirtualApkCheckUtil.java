// Stand-in for EasyProtector (com.lahm.library), a library no registry serves here: environment checks made from Android's
// own build and process information.
package com.lahm.library;

import android.net.LocalServerSocket;
import android.os.Process;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class VirtualApkCheckUtil {

    private static final VirtualApkCheckUtil INSTANCE = new VirtualApkCheckUtil();
    private LocalServerSocket socket;

    private VirtualApkCheckUtil() {
    }

    public static VirtualApkCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    /**
     * True when another app's process runs under this app's uid, as in a multi-open container: the processes
     * in /proc with this uid whose names are other package names.
     */
    public boolean checkByHasSameUid(VirtualCheckCallback callback) {
        String own = commandLine(Process.myPid());
        File[] procs = new File("/proc").listFiles();
        if (own == null || procs == null) {
            return false;
        }
        String base = own.split(":")[0];
        for (File proc : procs) {
            if (!proc.getName().matches("\\d+") || Integer.parseInt(proc.getName()) == Process.myPid()) {
                continue;
            }
            if (uidOf(proc) != Process.myUid()) {
                continue;
            }
            String name = commandLine(Integer.parseInt(proc.getName()));
            if (name != null && !name.startsWith(base) && name.matches("[a-zA-Z]\\w*(\\.\\w+)+(:.*)?")) {
                if (callback != null) {
                    callback.findSuspect();
                }
                return true;
            }
        }
        return false;
    }

    /** True when another copy of the app already holds the local socket named after uniqueMsg. */
    public boolean checkByCreateLocalServerSocket(String uniqueMsg, VirtualCheckCallback callback) {
        if (socket != null) {
            return false;
        }
        try {
            socket = new LocalServerSocket(uniqueMsg);
            return false;
        } catch (IOException e) {
            if (callback != null) {
                callback.findSuspect();
            }
            return true;
        } catch (RuntimeException | LinkageError e) {
            return false;
        }
    }

    private static String commandLine(int pid) {
        try {
            byte[] raw = Files.readAllBytes(new File("/proc/" + pid + "/cmdline").toPath());
            String text = new String(raw, StandardCharsets.UTF_8);
            int nul = text.indexOf('\u0000');
            return nul < 0 ? text : text.substring(0, nul);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static int uidOf(File proc) {
        try {
            for (String line : Files.readAllLines(new File(proc, "status").toPath(), StandardCharsets.UTF_8)) {
                if (line.startsWith("Uid:")) {
                    return Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
                }
            }
        } catch (IOException | RuntimeException e) {
            return -1;
        }
        return -1;
    }
}
