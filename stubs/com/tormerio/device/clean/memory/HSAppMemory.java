// Stand-in: a small working replacement of the maker's device library's memory scan and boost
// (com.tormerio.device.clean.memory), which no registry serves. It lists the running apps and their
// memory from ActivityManager and kills an app's background processes.
package com.tormerio.device.clean.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Parcel;

import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppInfo;
import com.tormerio.device.common.RunningProcesses;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HSAppMemory extends HSAppInfo {
    private long size;

    public HSAppMemory(String packageName) {
        super(packageName);
    }

    protected HSAppMemory(Parcel in) {
        super(in);
        size = in.readLong();
    }

    /** The memory (PSS) of the app's running processes in bytes, 0 if it was not measured. */
    public long getSize() {
        return size;
    }

    /** The running apps that the filter keeps, each with the memory of its processes. */
    public static List<HSAppMemory> queryRunningApps(Context context, HSAppFilter filter) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<HSAppMemory> apps = new ArrayList<>();
        for (Map.Entry<String, List<int[]>> entry : RunningProcesses.byPackage(context).entrySet()) {
            if (!filter.accept(entry.getKey())) {
                continue;
            }
            HSAppMemory app = new HSAppMemory(entry.getKey());
            int[] pids = new int[entry.getValue().size()];
            for (int i = 0; i < pids.length; i++) {
                pids[i] = entry.getValue().get(i)[0];
            }
            Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(pids);
            if (infos != null) {
                for (Debug.MemoryInfo info : infos) {
                    app.size += info.getTotalPss() * 1024L;
                }
            }
            apps.add(app);
        }
        return apps;
    }

    /** Kills the app's background processes (needs KILL_BACKGROUND_PROCESSES). */
    public void kill(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(getPackageName());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(size);
    }

    public static final Creator<HSAppMemory> CREATOR = new Creator<HSAppMemory>() {
        @Override
        public HSAppMemory createFromParcel(Parcel in) {
            return new HSAppMemory(in);
        }

        @Override
        public HSAppMemory[] newArray(int size) {
            return new HSAppMemory[size];
        }
    };
}
