// Stand-in for the analytics SDK: its store, in the app's files (cached message, saved envelope) and
// shared preferences (settings left by the online config).
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public final class h {
    private final File cache, envelope;
    private final SharedPreferences settings;

    private h(Context context) {
        cache = new File(context.getFilesDir(), "mobclick_agent_cached");
        envelope = new File(context.getFilesDir(), "mobclick_agent_envelope");
        settings = context.getSharedPreferences("mobclick_agent_online_setting", Context.MODE_PRIVATE);
    }

    public static h a(Context context) {
        return new h(context);
    }

    public void a(byte[] message) throws IOException {
        Files.write(cache.toPath(), message);
    }

    public byte[] f() throws IOException {
        return cache.exists() ? Files.readAllBytes(cache.toPath()) : null;
    }

    public void g() {
        cache.delete();
    }

    public void b(byte[] data) {
        try {
            Files.write(envelope.toPath(), data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean h() {
        return envelope.exists();
    }

    /** The saved envelope. */
    public byte[] i() throws IOException {
        return Files.readAllBytes(envelope.toPath());
    }

    /** Drops the saved envelope. */
    public void j() {
        envelope.delete();
    }

    /** {policy mode, its parameter}; mode 1 (at launch) until the server sets one. */
    public int[] c() {
        return new int[]{settings.getInt("report_policy", 1), settings.getInt("report_interval", 0)};
    }

    public int d() {
        return settings.getInt("debug_level", 0);
    }

    public int d(int dflt) {
        return settings.getInt("encrypt_mode", dflt);
    }

    public int e() {
        return settings.getInt("latent_window", 0);
    }
}
